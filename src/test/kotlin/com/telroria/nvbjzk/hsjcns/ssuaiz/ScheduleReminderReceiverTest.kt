/*
 * Calls ScheduleReminderReceiver.onReceive directly with record ids and reads the resulting
 * notifications from the shadow NotificationManager. Schedules, birthdays and commemoration days
 * are saved first and then fired. A due schedule becomes a notification when no activity is
 * current, and a ScheduleDialog when one is. Notification content is rebuilt from its RemoteViews
 * so the title and time texts can be read.
 */
package com.telroria.nvbjzk.hsjcns.ssuaiz

import android.Manifest
import android.app.*
import android.content.Intent
import android.widget.*
import app.reminder.alarm.*
import app.reminder.module.birthday.BirthdayRepository
import app.reminder.util.alarm.ScheduleStore
import app.reminder.util.alarm.dialog.ScheduleDialog
import app.util.common.AppManager
import app.util.common.SpUtils
import com.core.application.App
import com.mh.clear.chenyu.R
import com.telroria.nvbjzk.hsjcns.birthday.CommemorationDayRepository
import org.junit.Assert.*
import org.junit.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ScheduleReminderReceiverTest {
    private val nm get() = shadowOf(App.context.getSystemService(NotificationManager::class.java))

    /**
     * The state extra's key is derived from the id key; for example, "birthday_id" gives
     * "birthday_state".
     */
    private fun fire(key: String, id: Int, state: Int = 0) = ScheduleReminderReceiver().onReceive(
        App.context, Intent().putExtra(key, id).putExtra(key.replace("_id", "_state"), state))

    /** Title and time of the notification with [id]. */
    private fun shown(id: Int) = nm.getNotification(id).contentView.apply(App.context, FrameLayout(App.context))
        .let { v -> v.findViewById<TextView>(R.id.title).text.toString() to v.findViewById<TextView>(R.id.time).text.toString() }

    @Before
    fun setUp() {
        shadowOf(App.context as App).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // Any activity that AppManager still reports as current is marked paused, so the first
        // fires start with no current screen.
        AppManager.getInstance().currentActivity()?.let { AppManager.getInstance().onActivityPaused(it) }
    }

    @Test
    fun dueScheduleShowsNotificationOrDialogInCurrentScreen() {
        ScheduleStore.save(AlarmScheduler.createSchedule().apply { id = 1; items = mutableListOf(ScheduleItem(1, 0, 0)) })
        ScheduleStore.save(AlarmScheduler.createSchedule().apply { id = 2; isCompleted = true })
        ScheduleStore.save(AlarmScheduler.createSchedule().apply { id = 3; hour = 9; minute = 5; items = mutableListOf(ScheduleItem(3, 5, 0)) })
        for (id in 1..3) fire("schedule_id", id)
        // The three fires leave a single notification, under id 12, showing schedule 3's time.
        assertEquals(1, nm.size())
        assertEquals("您有1条提醒，日程即将开始" to "9:05", shown(12))
        // A resumed activity becomes current, so the next fire shows a dialog on it instead.
        val screen = Robolectric.buildActivity(Activity::class.java).setup()
        fire("schedule_id", 3)
        assertTrue(ShadowDialog.getLatestDialog() is ScheduleDialog)
        nm.setNotificationsEnabled(false)
        fire("schedule_id", 3)
        assertEquals(2, nm.size())
        screen.pause()
    }

    @Test
    fun birthdayAndCommemorationTextsAndIdsCycle() {
        BirthdayRepository.save(AlarmScheduler.createBirthday().apply { id = 2; name = "小明" })
        CommemorationDayRepository.save(AlarmScheduler.createCommemorationDay().apply { id = 4; name = "结婚" })
        // The notification id counter starts at 1000, so the birthday notification takes 1001.
        SpUtils.putInt("notifi_action_id", 1000)
        fire("birthday_id", 2, 3)
        fire("commemoration_day_id", 4, 0)
        // State 3 reads as three days ahead for the birthday, while the commemoration fired with
        // state 0 is today and shows under 12.
        assertEquals("3天后将是小明的生日" to "00:00", shown(1001))
        assertEquals("今天是结婚周年纪念日" to "00:00", shown(12))
    }
}
