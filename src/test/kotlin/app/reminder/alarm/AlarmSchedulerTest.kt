/*
 * Drives AlarmScheduler against Robolectric's AlarmManager and compares trigger times in whole
 * minutes since the epoch. schedule builds a 9:30 schedule a number of days from today.
 * alarmMinute schedules it, reads the next alarm, and cancels it so the next check starts empty.
 */
package app.reminder.alarm

import android.app.AlarmManager
import com.core.application.App
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.LocalDate
import java.time.temporal.ChronoUnit
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class AlarmSchedulerTest {
    private val manager get() = App.context.getSystemService(AlarmManager::class.java)

    /**
     * The lenient Calendar carries minutes past 59 into hours, so 565 becomes 9:25; leftover
     * seconds are dropped by the division.
     */
    private fun at(days: Int, minuteOfDay: Int) = Calendar.getInstance().apply {
        add(Calendar.DATE, days); set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, minuteOfDay)
    }.timeInMillis / 60_000

    private fun schedule(days: Int, vararg items: ScheduleItem) = AlarmScheduler.createSchedule().apply {
        val d = Calendar.getInstance().apply { add(Calendar.DATE, days) }
        year = d[Calendar.YEAR]; month = d[Calendar.MONTH] + 1; day = d[Calendar.DATE]
        hour = 9; minute = 30; id = 7; this.items = items.toMutableList()
    }

    private fun alarmMinute(s: Schedule): Long? {
        AlarmScheduler.scheduleNextSchedule(s)
        val alarm = shadowOf(manager).nextScheduledAlarm
        manager.cancel(AlarmScheduler.createSchedulePendingIntent(s))
        return alarm?.triggerAtTime?.div(60_000)
    }

    @Test
    fun leadsCountInMinutesOrInTheirUnit() {
        // 9:30 is minute 570: (3, 5, 0) expects 565, five minutes before, and (9, 2, 2) expects
        // 450, two hours before.
        assertEquals(at(2, 565), alarmMinute(schedule(2, ScheduleItem(3, 5, 0))))
        assertEquals(at(2, 450), alarmMinute(schedule(2, ScheduleItem(9, 2, 2))))
        assertEquals(at(1, 570), alarmMinute(schedule(2, ScheduleItem(9, 1, 3))))
        assertEquals(at(2, 570), alarmMinute(schedule(2, ScheduleItem(9, 4, 5))))
        // (9, 1, 3) moved the alarm one day, so five of that unit in (9, 5, 3) would land three
        // days ago; the expected alarm stays the one-day lead.
        assertEquals(at(1, 570), alarmMinute(schedule(2, ScheduleItem(9, 1, 3), ScheduleItem(9, 5, 3))))
        assertEquals(at(30, 570), alarmMinute(schedule(30, ScheduleItem(2, 0, 0))))
        val today = LocalDate.now()
        // Finds the first month start after today whose length differs from this month's, so the
        // date crosses a length change.
        val otherLength = generateSequence(today.withDayOfMonth(1).plusMonths(1)) { it.plusMonths(1) }.first { it.lengthOfMonth() != today.lengthOfMonth() }
        val days = ChronoUnit.DAYS.between(today, otherLength).toInt()
        assertEquals(at(days, 570), alarmMinute(schedule(days, ScheduleItem(2, 0, 0))))
    }

    @Test
    fun birthdayCommemorationAndScheduleOfOneIdKeepTheirOwnAlarms() {
        AlarmScheduler.scheduleBirthdayAlarm(AlarmScheduler.createBirthday().apply { id = 1 }, 0, 60)
        AlarmScheduler.updateCommemorationDay(AlarmScheduler.createCommemorationDay().apply { id = 1 }, 0, 60)
        AlarmScheduler.scheduleAlarm(AlarmScheduler.createSchedule().apply { id = 1 }, 60)
        // All three use id 1, so three alarms mean none of the kinds replaced another.
        assertEquals(3, shadowOf(manager).scheduledAlarms.size)
    }

    @Test
    fun completedPastOrNoReminderSchedulesGetNoAlarm() {
        assertNull(alarmMinute(schedule(2, ScheduleItem(1, 0, 0))))
        assertNull(alarmMinute(schedule(-1, ScheduleItem(2, 0, 0))))
        assertNull(alarmMinute(schedule(2, ScheduleItem(2, 0, 0)).apply { isCompleted = true }))
        assertNull(alarmMinute(schedule(-1).apply { repeatType = 1; repeatDays = -2; lunarYear = 2000; lunarMonth = 1; lunarDay = 1 }))
    }

    @Test
    fun repeatsSetTheNextMatchingDay() {
        val now = AlarmScheduler.getCurrentMinuteOfDay()
        // Turns DAY_OF_WEEK, with Sunday as 1, into a bit with Monday as 1 and Sunday as 64. On a
        // Wednesday, index 3 gives 4, and 127 xor 4 = 123 sets every other day.
        val todayBit = intArrayOf(64, 1, 2, 4, 8, 16, 32)[Calendar.getInstance()[Calendar.DAY_OF_WEEK] - 1]
        fun repeat(days: Int) = schedule(-1).apply { repeatType = 2; repeatDays = days; timeOfDay = now }
        assertEquals(at(1, now), alarmMinute(repeat(-2)))
        assertEquals(at(1, now), alarmMinute(repeat(127 xor todayBit)))
        // With only today's bit and the current minute, the expected alarm is a week away rather
        // than now.
        assertEquals(at(7, now), alarmMinute(repeat(todayBit)))
    }
}
