/*
 * Derives date labels: days until a date's next anniversary, the sign for a month and day from a
 * table of start days, and the twelve-year animal for a year.
 */
package app.common.utils

import app.common.util.DateUtils
import app.reminder.alarm.getTodayDate
import java.util.Date

object ZodiacUtils {
    private val starts = intArrayOf(20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22)
    private const val SIGNS = "摩羯水瓶双鱼白羊金牛双子巨蟹狮子处女天秤天蝎射手摩羯"

    /** Days until the month/day of the "y-M-d" date next comes; 0 today. */
    fun daysFrom(date: String): Int {
        // Keeps only month and day; a string with fewer than three parts throws.
        val (_, month, day) = date.split("-")
        val year = getTodayDate()!![0]
        val days = DateUtils.daysUntil("$year-$month-$day")
        // A date already past this year is measured to next year's date instead. For example, a
        // month-3 date seen in month 5 counts to month 3 of the following year.
        return if (days < 0) DateUtils.daysUntil("${year + 1}-$month-$day") else days
    }

    fun constellation(month: Int, day: Int): String {
        // Before the month's start day the sign is the one before. Month 3 day 10 gives i=2, while
        // day 21 gives i=3; month 12 from the 22nd gives i=12, the repeated first name.
        val i = if (day < starts[month - 1]) month - 1 else month
        return SIGNS.substring(i * 2, i * 2 + 2) + "座"
    }

    /**
     * Index 0 is 2020, and 2019 gives floorMod(-1, 12) = 11.
     */
    fun zodiac(year: Int): String = "鼠牛虎兔龙蛇马羊猴鸡狗猪"[Math.floorMod(year - 2020, 12)].toString()

    fun isBetween(time: Date, start: Date, end: Date): Boolean = DateUtils.isBetween(time, start, end)
}
