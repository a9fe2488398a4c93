/*
 * Covers AddEventActivity, the screen that switches between commemoration, birthday and schedule
 * forms, and its effect on ScheduleStore and AlarmManager. The helpers click a view or dialog
 * button and then drain the main looper, so dialogs and fragment changes settle before anything is
 * asserted. One test enters from MainActivity's reminders tab and leaves through the exit dialog.
 * Another saves a schedule and checks its id and alarm time. A third fires a weekly schedule's
 * alarm and checks that it re-arms for the next checked day.
 */
package com.ralrazo.main.ui.activity

import android.app.*
import android.content.DialogInterface.*
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.*
import app.reminder.alarm.AlarmScheduler
import app.reminder.util.alarm.ScheduleStore
import com.app.ui.MainActivity
import com.mh.clear.chenyu.R
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.util.Calendar
import java.util.SimpleTimeZone
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
class AddEventActivityTest {
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    private fun click(a: AddEventActivity, id: Int) = a.findViewById<View>(id).performClick().also { idle() }
    /**
     * Clicks a button of the most recent dialog, which must be an AlertDialog or the cast throws.
     */
    private fun tap(button: Int) = (ShadowDialog.getLatestDialog() as AlertDialog).getButton(button).performClick().also { idle() }

    @Test
    fun reminderTabOpensFormsThatSwitchAndLeaveThroughExitDialog() {
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent().putExtra("open_tab", 1)).setup().get()
        main.findViewById<View>(R.id.host_add_commemoration).performClick()
        val ctrl = Robolectric.buildActivity(AddEventActivity::class.java, shadowOf(main).nextStartedActivity).setup()
        val a = ctrl.get()
        val title = a.findViewById<TextView>(R.id.tv_title)
        assertEquals("创建纪念日", title.text)
        click(a, R.id.add_birthday)
        assertEquals("创建生日", title.text)
        // Switching forms hides the fragment tagged "2" rather than removing it, since it is still
        // found by tag.
        assertTrue(a.supportFragmentManager.findFragmentByTag("2")!!.isHidden)
        click(a, R.id.add_schedule)
        assertEquals("添加日程", title.text)
        click(a, R.id.tv_cancel)
        // tv_cancel opens the exit dialog, and its negative button keeps the form open.
        tap(BUTTON_NEGATIVE)
        assertFalse(a.isFinishing)
        // A back press opens the same exit dialog, and its positive button finishes the screen.
        a.onBackPressed()
        tap(BUTTON_POSITIVE)
        assertTrue(a.isFinishing)
        ctrl.pause().stop().destroy()
    }

    @Test
    fun rightButtonSavesScheduleUnderNextIdWithItsAlarm() {
        // With the counter at 4, the saved schedule is expected under id 5.
        AlarmScheduler.setScheduleId(4)
        val ctrl = Robolectric.buildActivity(AddEventActivity::class.java).setup()
        val a = ctrl.get()
        a.findViewById<EditText>(R.id.schedule_title).setText("开会")
        // Lead selection 5 is the one the alarm assertion below expects to mean one day early.
        a.findViewById<Spinner>(R.id.schedule_lead).setSelection(5)
        // Two days ahead at 9:30, so even a one-day lead leaves the alarm in the future.
        val day = Calendar.getInstance().apply { add(Calendar.DATE, 2); set(Calendar.HOUR_OF_DAY, 9); set(Calendar.MINUTE, 30) }
        click(a, R.id.schedule_date)
        (ShadowDialog.getLatestDialog() as DatePickerDialog).updateDate(day[Calendar.YEAR], day[Calendar.MONTH], day[Calendar.DATE])
        tap(BUTTON_POSITIVE)
        click(a, R.id.schedule_time)
        (ShadowDialog.getLatestDialog() as TimePickerDialog).updateTime(9, 30)
        tap(BUTTON_POSITIVE)
        click(a, R.id.tv_right_title)
        assertEquals("开会", ScheduleStore.findById(5)!!.title)
        assertTrue(a.isFinishing)
        val alarm = shadowOf(a.getSystemService(AlarmManager::class.java)).nextScheduledAlarm!!
        // Both sides are cut to whole minutes because day keeps the current seconds and
        // milliseconds; 86_400_000 ms is the one-day lead.
        assertEquals((day.timeInMillis - 86_400_000) / 60_000, alarm.triggerAtTime / 60_000)
        ctrl.pause().stop().destroy()
    }

    @Test
    fun weeklyScheduleArmsItsNextDayWhenItsAlarmFires() {
        val ctrl = Robolectric.buildActivity(AddEventActivity::class.java).setup()
        val a = ctrl.get()
        val days = (1..2).map { Calendar.getInstance().apply { add(Calendar.DATE, it); set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0) } }
        // Maps Calendar's DAY_OF_WEEK to a checkbox index: Monday (2) gives (2+5)%7 = 0, and
        // Sunday (1) gives (1+5)%7 = 6.
        val weekdays = days.map { (it[Calendar.DAY_OF_WEEK] + 5) % 7 }
        weekdays.forEach { (a.findViewById<ViewGroup>(R.id.schedule_repeat).getChildAt(it) as CheckBox).isChecked = true }
        click(a, R.id.tv_right_title)
        val saved = ScheduleStore.getAll().single()
        // repeatType 1 is expected, with repeatDays equal to the sum of WEEKDAY_VALUES for the two
        // checked days.
        assertEquals(listOf(1, weekdays.sumOf { AlarmScheduler.WEEKDAY_VALUES[it] }), listOf(saved.repeatType, saved.repeatDays))
        val alarms = shadowOf(a.getSystemService(AlarmManager::class.java))
        val first = alarms.nextScheduledAlarm!!
        // The first alarm is tomorrow at 0:00, the nearer of the two checked days.
        assertEquals(days[0].timeInMillis / 60_000, first.triggerAtTime / 60_000)
        val zone = TimeZone.getDefault()
        try {
            // Local time moves to the alarm's, as when it fires.
            val ahead = first.triggerAtTime - System.currentTimeMillis()
            // The new offset adds the gap to the alarm, so local wall-clock readings match the
            // alarm moment while System.currentTimeMillis stays the same. The gap is at most about
            // a day, so toInt() can hold it.
            TimeZone.setDefault(SimpleTimeZone(zone.getOffset(first.triggerAtTime) + ahead.toInt(), "at the alarm"))
            // Sending the alarm's PendingIntent runs its target, which the test expects to arm the
            // next occurrence.
            first.operation!!.send()
            idle()
            val next = Calendar.getInstance().apply { timeInMillis = alarms.nextScheduledAlarm!!.triggerAtTime }
            // The re-armed alarm must fall on the second checked day at 0:00.
            assertEquals(listOf(days[1][Calendar.DATE], 0, 0), listOf(next[Calendar.DATE], next[Calendar.HOUR_OF_DAY], next[Calendar.MINUTE]))
        } finally {
            // Restores the default zone even when an assertion fails, so later tests see the real
            // local time.
            TimeZone.setDefault(zone)
            ctrl.pause().stop().destroy()
        }
    }
}
