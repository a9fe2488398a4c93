/*
 * Turns a solar date into lunar month and day labels using the platform's ICU ChineseCalendar.
 */
package app.reminder.module.birthday

import android.icu.util.ChineseCalendar
import java.util.GregorianCalendar

object LunarCalendar {
    private const val NUMBERS = "一二三四五六七八九十"

    /** [lunar month text, lunar day text] of a solar date, e.g. ["闰二月", "廿一"]. */
    fun toLunar(year: Int, month: Int, day: Int): Array<String> {
        // GregorianCalendar months start at 0, hence month - 1.
        val c = ChineseCalendar(GregorianCalendar(year, month - 1, day).time)
        val leap = if (c[ChineseCalendar.IS_LEAP_MONTH] == 1) "闰" else ""
        val d = c[ChineseCalendar.DAY_OF_MONTH]
        // Day 10 gives 初 plus NUMBERS[9] and day 15 gives 十 plus NUMBERS[4], while days 20 and 30
        // use fixed text.
        val dayText = when {
            d <= 10 -> "初" + NUMBERS[d - 1]
            d < 20 -> "十" + NUMBERS[d - 11]
            d == 20 -> "二十"
            d < 30 -> "廿" + NUMBERS[d - 21]
            else -> "三十"
        }
        // ChineseCalendar.MONTH starts at 0 and indexes the twelve month characters.
        return arrayOf(leap + "正二三四五六七八九十冬腊"[c[ChineseCalendar.MONTH]] + "月", dayText)
    }
}
