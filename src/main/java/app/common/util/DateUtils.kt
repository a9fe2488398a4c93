/*
 * Does day arithmetic on dates: whole-day differences, inclusive range checks, and the day count
 * from today to a "y-M-d" string, found by parsing both sides to midnight and subtracting.
 */
package app.common.util

import app.reminder.alarm.getTodayDate
import java.text.SimpleDateFormat
import java.util.Date

object DateUtils {
    /** Whole days from a to b (b − a); rounding absorbs daylight-saving hours. */
    fun daysBetween(a: Date, b: Date): Int = Math.round((b.time - a.time) / 86_400_000.0).toInt()

    /** time lies within [start, end]. */
    fun isBetween(time: Date, start: Date, end: Date): Boolean = !time.before(start) && !time.after(end)

    /** Days from today to the "y-M-d" date, negative when past. */
    fun daysUntil(date: String): Int {
        val format = SimpleDateFormat("yyyy-M-d")
        val today = getTodayDate()!!
        // Today's fields are rebuilt as a string so that both sides parse to midnight. For
        // example, today as month 5 day 10 and a date of 5-13 gives 3.
        return daysBetween(format.parse("${today[0]}-${today[1]}-${today[2]}")!!, format.parse(date)!!)
    }
}
