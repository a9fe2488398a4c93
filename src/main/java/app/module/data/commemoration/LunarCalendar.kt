/*
 * Converts a solar date to lunar month and day labels through the birthday module's converter.
 */
package app.module.data.commemoration

import app.reminder.module.birthday.LunarCalendar as BirthdayLunar

object LunarCalendar {
    fun convert(year: Int, month: Int, day: Int): Array<String> = BirthdayLunar.toLunar(year, month, day)
}
