/*
 * Holds the reminder records (birthdays, commemoration days, and schedules with their lead
 * reminders) and the helper that reads today's date.
 */
package app.reminder.alarm

import java.util.Calendar

/** Today as [year, month (1-12), day]. */
fun getTodayDate(): IntArray? {
    // Uses the default time zone, so "today" follows the device's settings.
    val calendar = Calendar.getInstance()
    // Calendar months start at 0, hence the +1: January is read as 0 and returned as 1.
    return intArrayOf(calendar[Calendar.YEAR], calendar[Calendar.MONTH] + 1, calendar[Calendar.DAY_OF_MONTH])
}

/** reminders holds the days of lead: 0, 1, 3, 7. */
data class Birthday(
    var id: Int,
    var name: String,
    var year: Int,
    var month: Int,
    var day: Int,
    var reminders: MutableList<Int>,
    var isLunar: Boolean,
    var isLeapMonth: Boolean,
    var isIgnoreYear: Boolean
)

/**
 * Has the same fields as Birthday but is a separate type, so a Birthday and a CommemorationDay
 * never compare equal.
 */
data class CommemorationDay(
    var id: Int,
    var name: String,
    var year: Int,
    var month: Int,
    var day: Int,
    var reminders: MutableList<Int>,
    var isLunar: Boolean,
    var isLeapMonth: Boolean,
    var isIgnoreYear: Boolean
)

/**
 * One reminder of a schedule. type 1 is "no reminder"; types 2 to 8 lead by amount minutes; type 9
 * and above lead by amount in unit (1 minutes, 2 hours, 3 days).
 */
data class ScheduleItem(var type: Int, var amount: Int, var unit: Int)

/**
 * timeOfDay is the repeat's minute of day; lunarYear..lunarMinute is the repeat's end.
 * repeatType 1 or 2 repeats; repeatDays is -1 (today), -2 (tomorrow) or weekday bits.
 */
data class Schedule(
    var title: String,
    var id: Int,
    var timeOfDay: Int,
    var type: Int,
    var remark: String,
    var year: Int,
    var month: Int,
    var day: Int,
    var hour: Int,
    var minute: Int,
    var lunarYear: Int,
    var lunarMonth: Int,
    var lunarDay: Int,
    var lunarHour: Int,
    var lunarMinute: Int,
    var items: MutableList<ScheduleItem>?,
    var repeatType: Int,
    var repeatDays: Int,
    var address: String,
    var note: String
) {
    /**
     * Declared in the body, so it is left out of equals, hashCode, copy and toString. Two
     * schedules that differ only here compare equal.
     */
    var isCompleted: Boolean = false
}
