/*
 * Hands out today's date as [year, month 1-12, day].
 */
package app.module.data.commemoration

import app.reminder.alarm.getTodayDate

object CalendarUtils {
    fun currentDate(): IntArray? = getTodayDate()
}
