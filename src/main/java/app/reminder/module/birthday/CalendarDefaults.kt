/*
 * Supplies today's date as [year, month 1-12, day].
 */
package app.reminder.module.birthday

import app.reminder.alarm.getTodayDate

object CalendarDefaults {
    fun today(): IntArray? = getTodayDate()
}
