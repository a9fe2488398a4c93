/*
 * Sets AlarmManager alarms for schedules, birthdays and commemoration days, and builds new blank
 * items of each kind dated from getTodayDate. scheduleNextSchedule counts minutes from the start
 * of today to a schedule's next trigger, turns that into seconds from now and passes it to
 * scheduleAlarm. The birthday and commemoration methods take seconds from their callers. Each
 * alarm pairs a broadcast PendingIntent to ScheduleReminderReceiver, keyed by item id and a
 * per-kind action, with one shared PendingIntent that opens MainActivity. An int id for each kind
 * is stored and read through SpUtils under the key constants.
 */
package app.reminder.alarm

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.core.app.AlarmManagerCompat
import app.util.common.SpUtils
import app.common.util.TimeUtil
import com.core.application.App
import com.app.ui.MainActivity
import com.telroria.nvbjzk.hsjcns.ssuaiz.ScheduleReminderReceiver
import java.util.Calendar
import java.util.Date
import kotlin.math.pow

object AlarmScheduler {

    /**
     * These hold the same strings as BIRTHDAY_ID and COMMEMORATION_DAY_ID below. In intents each
     * one serves as both the action and the extra key for the id.
     */
    const val EXTRA_BIRTHDAY_ID = "birthday_id"
    const val EXTRA_BIRTHDAY_STATE = "birthday_state"
    const val EXTRA_COMMEMORATION_DAY_ID = "commemoration_day_id"
    const val EXTRA_COMMEMORATION_DAY_STATE = "commemoration_day_state"

    /**
     * Reads the int stored under SCHEDULE_ID, which setScheduleId writes.
     */
    fun getScheduleId(): Int {
        return SpUtils.getInt(SCHEDULE_ID)
    }

    fun setScheduleId(id: Int) {
        SpUtils[SCHEDULE_ID] = id
    }

    fun createSchedule(): Schedule {
        // The result of getTodayDate is asserted non-null, so a null throws here; its first three
        // elements fill the date fields, as in createBirthday and createCommemorationDay.
        val currentDate = getTodayDate()!!
        return Schedule(
            "", 0, 0, 0, "",
            currentDate[0], currentDate[1], currentDate[2],
            0, 0, 0, 0, 0, 0, 0,
            ArrayList(),
            0, 0, "", ""
        )
    }

    fun createBirthday(): Birthday {
        val currentDate = getTodayDate()!!
        return Birthday(
            0,
            "",
            currentDate[0],
            currentDate[1],
            currentDate[2],
            ArrayList(),
            false,
            false,
            false
        )
    }

    fun getBirthdayId(): Int {
        return SpUtils.getInt(BIRTHDAY_ID)
    }

    fun setBirthdayId(id: Int) {
        SpUtils[BIRTHDAY_ID] = id
    }

    /**
     * Makes at most two scheduleAlarm calls, one from the item loop and one from the repeat block.
     * Both use the same PendingIntent, so the repeat alarm replaces an item alarm set just before
     * it.
     */
    fun scheduleNextSchedule(schedule: Schedule) {
        if (schedule.isCompleted) {
            return
        }
        val startDate = Calendar.getInstance()
        // Minutes since midnight, e.g. 22:00 gives 1320, to compare with totals counted from
        // today's midnight.
        val currentDayTime = getCurrentMinuteOfDay()

        if (TimeUtil.checkDateTime("${schedule.year}-${schedule.month}-${schedule.day} ${schedule.hour}:${schedule.minute}")
            && schedule.items != null) {
            if (schedule.items!!.size > 0) {
                // Scans from the last item back and schedules only the first one whose trigger is
                // still ahead.
                for (index in schedule.items!!.size - 1 downTo 0) {
                    // Items of type 0 or 1 are skipped; types 2 to 8 take amount as minutes, type
                    // 9 and above convert by unit.
                    if (schedule.items!![index].type > 1) {
                        val amount: Int
                        if (schedule.items!![index].type < 9) {
                            amount = schedule.items!![index].amount
                        } else {
                            // Unit 2 is hours and unit 3 is days, e.g. amount 3 with unit 2 gives
                            // 180 minutes; any other unit gives 0, a trigger at the event time
                            // itself.
                            amount = when (schedule.items!![index].unit) {
                                1 -> schedule.items!![index].amount
                                2 -> schedule.items!![index].amount * 60
                                3 -> schedule.items!![index].amount * 1440
                                else -> 0
                            }
                        }
                        // Calendar.MONTH and Date's month count from zero; schedule.month from one.
                        // Date's year counts from 1900.
                        val dayDifference = TimeUtil.相差天数(
                            Date(startDate.get(Calendar.YEAR) - 1900, startDate.get(Calendar.MONTH), startDate.get(
                                Calendar.DAY_OF_MONTH)),
                            Date(schedule.year - 1900, schedule.month - 1, schedule.day)
                        )
                        // The formula treats dayDifference as days from today to the schedule
                        // date: event tomorrow at 09:30 with amount 30 gives 1440 + 570 - 30 =
                        // 1980.
                        val timeOfDay = dayDifference * 1440 + schedule.hour * 60 + schedule.minute - amount
                        Log.e("scheduleNextSchedule", "$dayDifference  $timeOfDay")
                        val differenceInMinutes = timeOfDay - currentDayTime
                        if (differenceInMinutes > 0) {
                            // Subtracting the current second lands the alarm on the minute: at
                            // 22:00:15, 660 minutes ahead gives 39600 - 15 = 39585 seconds.
                            scheduleAlarm(schedule, differenceInMinutes * 60 - startDate.get(Calendar.SECOND))
                            break
                        }
                    }
                }
            }
        }
        // Repeats apply only for repeatType 1 or 2, and only when the lunar fields are all zero or
        // TimeUtil.checkRepeatDateTime accepts them.
        if ((schedule.lunarYear == 0
                && schedule.lunarMonth == 0
                && schedule.lunarDay == 0
                || TimeUtil.checkRepeatDateTime("${schedule.lunarYear}-${schedule.lunarMonth}-${schedule.lunarDay} ${schedule.lunarHour}:${schedule.lunarMinute}"))
            && schedule.repeatType > 0
            && (schedule.repeatType == 1 || schedule.repeatType == 2)
            ) {
            // -1 fires at timeOfDay today and -2 at the same minute tomorrow; neither checks
            // whether today's minute has passed.
            if (schedule.repeatDays == -1) {
                scheduleAlarm(schedule, 60 * (schedule.timeOfDay - currentDayTime) - startDate.get(Calendar.SECOND))
            } else if (schedule.repeatDays == -2) {
                scheduleAlarm(schedule, 60 * (1440 + schedule.timeOfDay - currentDayTime) - startDate.get(Calendar.SECOND))
            } else {
                // Eight passes cover today through the same weekday next week, so a single-day
                // mask whose time passed today still finds next week.
                for (day in 0..7) {
                    // Monday = 0 ... Sunday = 6
                    val dayOfWeek = (startDate.get(Calendar.DAY_OF_WEEK) + 5) % 7
                    // Equals 1 shl dayOfWeek, the same bits as WEEKDAY_VALUES.
                    val repeatDayBit = 2.0.pow(dayOfWeek).toInt()
                    // Example: repeatDays 5 (Monday and Wednesday), Tuesday 08:00 (480), timeOfDay
                    // 540: Tuesday's bit 2 is unset, Wednesday's bit 4 is set, giving 60 * (60 +
                    // 1440) = 90000 seconds less the current second. A mask with none of the seven
                    // bits sets no alarm.
                    if ((schedule.repeatDays and repeatDayBit) != 0
                        && (schedule.timeOfDay > currentDayTime || day > 0)) {
                        scheduleAlarm(schedule, 60 * (schedule.timeOfDay - currentDayTime + 1440 * day) - startDate.get(Calendar.SECOND))
                        return
                    }
                    // startDate is moved forward only here, after the item loop has used it as
                    // today.
                    startDate.add(Calendar.DATE, 1)
                }
            }
        }
    }

    fun createBirthdayPendingIntent(
        birthday: Birthday,
        birthdayState: Int
    )
            : PendingIntent {
        // Each kind has its own action, so items of different kinds with one id keep their own alarm.
        val launcherIntent = Intent(App.context, ScheduleReminderReceiver::class.java).setAction(EXTRA_BIRTHDAY_ID)
        launcherIntent.putExtra(EXTRA_BIRTHDAY_ID, birthday.id)
        launcherIntent.putExtra(EXTRA_BIRTHDAY_STATE, birthdayState)
        // The request code is the item id. With FLAG_UPDATE_CURRENT a matching intent keeps its
        // identity but takes the new extras, so the state from the latest call is the one
        // delivered.
        return PendingIntent.getBroadcast(App.context, birthday.id, launcherIntent, PendingIntent.FLAG_UPDATE_CURRENT)
    }

    fun createCommemorationPendingIntent(
        commemorationDay: CommemorationDay,
        commemorationDayState: Int
    )
            : PendingIntent {
        val launcherIntent = Intent(App.context, ScheduleReminderReceiver::class.java).setAction(EXTRA_COMMEMORATION_DAY_ID)
        launcherIntent.putExtra(EXTRA_COMMEMORATION_DAY_ID, commemorationDay.id)
        launcherIntent.putExtra(EXTRA_COMMEMORATION_DAY_STATE, commemorationDayState)
        return PendingIntent.getBroadcast(App.context, commemorationDay.id, launcherIntent, PendingIntent.FLAG_UPDATE_CURRENT)
    }

    fun updateCommemorationDay(
        commemorationDay: CommemorationDay,
        commemorationDayState: Int,
        reminderTime: Int
    ) {
        Log.e("updateCommemorationDay----5", reminderTime.toString())
        val systemService = App.context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // The Long factor keeps the product from overflowing Int: 30 days is 2,592,000 seconds, or
        // 2,592,000,000 ms, above Int.MAX_VALUE.
        val triggerTime = System.currentTimeMillis() + reminderTime * 1000L
        Log.e("updateCommemorationDay----6", triggerTime.toString())
        AlarmManagerCompat.setAlarmClock(
            systemService,
            triggerTime,
            createOpenTabPendingIntent(),
            createCommemorationPendingIntent(commemorationDay, commemorationDayState)
        )
    }

    /**
     * reminderTime is seconds from now. A second call for the same schedule id replaces the
     * pending alarm, because the PendingIntent matches.
     */
    fun scheduleAlarm(schedule: Schedule, reminderTime: Int) {
        val systemService = App.context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val triggerTime = System.currentTimeMillis() + reminderTime * 1000L
        // As an alarm clock, the system shows the alarm, and the open-tab PendingIntent is what it
        // launches when that alarm is tapped.
        AlarmManagerCompat.setAlarmClock(
            systemService,
            triggerTime,
            createOpenTabPendingIntent(),
            createSchedulePendingIntent(schedule)
        )
    }

    fun setCommemorationDayId(id: Int) {
        SpUtils[COMMEMORATION_DAY_ID] = id
    }

    fun scheduleBirthdayAlarm(
        birthday: Birthday,
        birthdayState: Int,
        reminderTime: Int
    ) {
        val systemService = App.context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val triggerTime = System.currentTimeMillis() + reminderTime * 1000L
        AlarmManagerCompat.setAlarmClock(
            systemService,
            triggerTime,
            createOpenTabPendingIntent(),
            createBirthdayPendingIntent(birthday, birthdayState)
        )
    }

    fun getCommemorationDayId(): Int {
        return SpUtils.getInt(COMMEMORATION_DAY_ID)
    }

    fun createSchedulePendingIntent(schedule: Schedule): PendingIntent {
        val launcherIntent = Intent(App.context, ScheduleReminderReceiver::class.java).setAction(SCHEDULE_ID)
        launcherIntent.putExtra(SCHEDULE_ID, schedule.id)
        return PendingIntent.getBroadcast(App.context, schedule.id, launcherIntent, PendingIntent.FLAG_UPDATE_CURRENT)
    }

    fun createOpenTabPendingIntent(): PendingIntent {
        val launcherIntent = Intent(App.context, MainActivity::class.java)
        launcherIntent.putExtra("open_tab", 1)
        // Every alarm shares this one request code, so all of them reuse a single activity
        // PendingIntent carrying open_tab 1.
        return PendingIntent.getActivity(App.context, REQ_CODE_LAUNCH, launcherIntent, PendingIntent.FLAG_UPDATE_CURRENT)
    }

    fun createCommemorationDay(): CommemorationDay {
        val currentDate = getTodayDate()!!
        return CommemorationDay(
            0,
            "",
            currentDate[0],
            currentDate[1],
            currentDate[2],
            ArrayList(),
            false,
            false,
            false
        )
    }

    /**
     * Hour times 60 plus minute, e.g. 14:25 gives 865; seconds are dropped, and callers subtract
     * them separately.
     */
    fun getCurrentMinuteOfDay(): Int {
        val calendar = Calendar.getInstance()
        return calendar[Calendar.HOUR_OF_DAY] * 60 + calendar[Calendar.MINUTE]
    }

    private const val REQ_CODE_LAUNCH = 9996
    const val SCHEDULE_ID = "schedule_id"
    const val BIRTHDAY_ID = "birthday_id"
    const val COMMEMORATION_DAY_ID = "commemoration_day_id"
    /**
     * Bit values for Monday through Sunday, matching the repeatDays mask built in
     * scheduleNextSchedule.
     */
    val WEEKDAY_VALUES = listOf(1, 2, 4, 8, 16, 32, 64)
    /**
     * Seven labels, index-aligned with WEEKDAY_VALUES.
     */
    val WEEK_DAYS = listOf("周一", "周二", "周三", "周四", "周五", "周六", "周日")
}
