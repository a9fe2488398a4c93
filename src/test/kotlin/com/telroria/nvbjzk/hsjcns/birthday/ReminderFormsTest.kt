/*
 * Drives AddEventActivity's birthday, schedule and commemoration forms, checking the dates and
 * lunar conversions they show, their counters, and what each save stores and schedules. One lazily
 * built controller serves each test: open() sets it up and optionally clicks a form tab, and
 * close() tears it down after every test. pick() opens a chooser dialog, selects the lunar or
 * solar radio button, sets the picker and taps tv_ok, so a single helper covers both calendars.
 * Records to edit are handed over through launchBirthdayDirect and launchScheduleDirect before
 * open() is called.
 */
package com.telroria.nvbjzk.hsjcns.birthday

import android.app.Activity
import android.app.AlarmManager
import android.app.Dialog
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.DatePicker
import android.widget.EditText
import android.widget.RadioButton
import android.widget.Spinner
import android.widget.TextView
import app.reminder.alarm.AlarmScheduler
import app.reminder.alarm.Birthday
import app.reminder.module.birthday.BirthdayRepository
import com.mh.clear.chenyu.R
import com.ralrazo.main.ui.activity.AddEventActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.LocalDate
import java.time.temporal.ChronoUnit

@RunWith(RobolectricTestRunner::class)
class ReminderFormsTest {
    private val ctrl by lazy { Robolectric.buildActivity(AddEventActivity::class.java) }
    private val a get() = ctrl.get()
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    /**
     * A tab of 0 means no click, which leaves the form the screen opens on.
     */
    private fun open(tab: Int = 0) {
        ctrl.setup()
        if (tab != 0) a.findViewById<View>(tab).performClick()
        idle()
    }
    private fun text(id: Int) = a.findViewById<TextView>(id).text.toString()
    private fun click(id: Int) = a.findViewById<View>(id).performClick()
    private fun dialogClick(id: Int) = ShadowDialog.getLatestDialog().findViewById<View>(id).performClick()
    private fun pick(chooser: Int, lunar: Boolean, date: LocalDate) {
        click(chooser)
        val d: Dialog = ShadowDialog.getLatestDialog()
        d.findViewById<RadioButton>(if (lunar) R.id.rb_lunar else R.id.rb_solar).isChecked = true
        // DatePicker months are zero-based and LocalDate months are one-based, hence the minus
        // one.
        d.findViewById<DatePicker>(R.id.date_picker).updateDate(date.year, date.monthValue - 1, date.dayOfMonth)
        dialogClick(R.id.tv_ok)
    }

    @After
    fun close() {
        ctrl.pause().stop().destroy()
    }

    @Test
    fun newBirthdayPicksLunarDateAndSavesThroughRefusedPermission() {
        open(R.id.add_birthday)
        val t = LocalDate.now()
        assertEquals("${t.year}年${t.monthValue}月${t.dayOfMonth}日", text(R.id.add_birthday_choose_date))
        // With today as the default date, the remaining-days text reads as a birthday on the same
        // day.
        assertEquals("今天生日", text(R.id.add_birthday_remaining))
        // The save tap raises a dialog first; cancelling it still lets validation run, and
        // validation rejects the empty name.
        click(R.id.tv_right_title)
        dialogClick(R.id.tv_cancel)
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast())
        // The name is typed with a space, and the stored record below has it removed.
        a.findViewById<EditText>(R.id.add_birthday_input_name).setText("张 三")
        a.findViewById<CheckBox>(R.id.add_birthday_check2).isChecked = true
        pick(R.id.add_birthday_choose_date, true, LocalDate.of(2024, 2, 10))
        // 2024-02-10 is the first day of the first lunar month in a dragon year, which is what the
        // chooser, Gregorian and zodiac lines show.
        assertEquals("2024年正月初一", text(R.id.add_birthday_choose_date))
        assertEquals("公历：2024年2月10日", text(R.id.add_birthday_gregorian_calendar))
        assertEquals("生肖：龙", text(R.id.add_birthday_chinese_zodiac))
        click(R.id.tv_right_title)
        dialogClick(R.id.tv_cancel)
        // Ticking check2 stores reminder value 1, and the id is the first one handed out.
        assertEquals(listOf(Birthday(1, "张三", 2024, 2, 10, mutableListOf(1), true, false, false)), BirthdayRepository.getAll())
        assertTrue(a.isFinishing)
    }

    @Test
    fun editedBirthdayShowsItsFieldsAfterRotationAndKeepsTheIdCounter() {
        AlarmScheduler.setBirthdayId(9)
        AddEventActivity.launchBirthdayDirect(Robolectric.buildActivity(Activity::class.java).get(), 1,
            Birthday(5, "李四", 2000, 3, 21, mutableListOf(0, 7), false, false, false))
        open()
        // Recreating the activity checks that the edited fields survive a configuration change.
        ctrl.recreate()
        idle()
        assertEquals("李四", text(R.id.add_birthday_input_name))
        assertEquals("2000年3月21日", text(R.id.add_birthday_choose_date))
        assertEquals("星座：白羊座", text(R.id.add_birthday_constellation))
        // Stored reminders 0 and 7 are expected to tick boxes 1 and 4.
        assertEquals(listOf(true, false, false, true),
            listOf(R.id.add_birthday_check1, R.id.add_birthday_check2, R.id.add_birthday_check3, R.id.add_birthday_check4)
                .map { a.findViewById<CheckBox>(it).isChecked })
        click(R.id.tv_right_title)
        dialogClick(R.id.tv_cancel)
        // Editing keeps the record's own id of 5 and leaves the counter at 9, so no new id is
        // taken.
        assertEquals(listOf(5, 9), listOf(BirthdayRepository.getAll().single().id, AlarmScheduler.getBirthdayId()))
    }

    @Test
    fun editedScheduleShowsItsLeadAndRepeatDays() {
        // The schedule carries the first entry of LEADS and a repeatDays value of 5.
        AddEventActivity.launchScheduleDirect(Robolectric.buildActivity(Activity::class.java).get(), 0,
            AlarmScheduler.createSchedule().apply { items = mutableListOf(ScheduleFragment.LEADS[0]); repeatType = 1; repeatDays = 5 })
        open()
        // LEADS[0] shows as spinner position 0.
        assertEquals(0, a.findViewById<Spinner>(R.id.schedule_lead).selectedItemPosition)
        val days = a.findViewById<ViewGroup>(R.id.schedule_repeat)
        // A repeatDays value of 5 is expected to tick boxes 0 and 2 only.
        assertEquals(listOf(true, false, true, false, false, false, false), (0..6).map { (days.getChildAt(it) as CheckBox).isChecked })
    }

    @Test
    fun commemorationDaySavesWithAlarmForLargestLeadStillAhead() {
        open(R.id.add_commemoration_day)
        assertEquals("今天纪念日", text(R.id.add_commemoration_day_remaining))
        assertEquals("纪念日当天", text(R.id.add_commemoration_day_already))
        click(R.id.tv_right_title)
        // On this form, saving with no name only shows a toast; no dialog comes first.
        assertEquals("请输入纪念日名称", ShadowToast.getTextOfLatestToast())
        a.findViewById<EditText>(R.id.add_commemoration_day_input_nickname).setText("结婚")
        // The counter shows the two typed characters against a limit of 30.
        assertEquals("2/30", text(R.id.add_commemoration_day_nickname_quantity))
        pick(R.id.add_commemoration_day_choose_date, false, LocalDate.of(2020, 5, 23))
        // 2020-05-23 is the first day of the leap fourth lunar month, so the lunar line names the
        // leap month.
        assertEquals("农历：2020年闰四月初一", text(R.id.add_commemoration_day_lunar_calendar))
        assertTrue(text(R.id.add_commemoration_day_already).startsWith("已经有"))
        pick(R.id.add_commemoration_day_choose_date, false, LocalDate.of(1999, 2, 14))
        val days = ChronoUnit.DAYS.between(LocalDate.of(1999, 2, 14), LocalDate.now()).toInt()
        assertEquals("已经有${days}天", text(R.id.add_commemoration_day_already))
        // Worked example: for days = 9000, 9000/365 = 24 gives the 25th anniversary, and 9000 %
        // 365 = 240 leaves 125 days; every year counts as 365 days.
        assertEquals("距离${days / 365 + 1}周年还有${365 - days % 365}天", text(R.id.add_commemoration_day_remaining))
        // Five days ahead and three years back, picked in lunar mode.
        val date = LocalDate.now().plusDays(5).minusYears(3)
        pick(R.id.add_commemoration_day_choose_date, true, date)
        // In lunar mode the same line shows the Gregorian date instead.
        assertEquals("公历：${date.year}年${date.monthValue}月${date.dayOfMonth}日", text(R.id.add_commemoration_day_lunar_calendar))
        a.findViewById<CheckBox>(R.id.add_commemoration_day_check3).isChecked = true
        a.findViewById<CheckBox>(R.id.add_commemoration_day_check4).isChecked = true
        click(R.id.tv_right_title)
        val saved = CommemorationDayRepository.all.single()
        // Checks 3 and 4 store leads of 3 and 7 days, and the lunar flag comes from the last pick.
        assertEquals(listOf(1, "结婚", mutableListOf(3, 7), true), listOf(saved.id, saved.name, saved.reminders, saved.isLunar))
        val alarm = shadowOf(a.getSystemService(AlarmManager::class.java)).nextScheduledAlarm!!
        // With the date five days away, the 7-day lead has passed and 3 is the largest lead still
        // ahead; the alarm's intent carries it as its state.
        assertEquals(3, shadowOf(alarm.operation).savedIntent.getIntExtra(AlarmScheduler.EXTRA_COMMEMORATION_DAY_STATE, -1))
        assertTrue(a.isFinishing)
    }
}
