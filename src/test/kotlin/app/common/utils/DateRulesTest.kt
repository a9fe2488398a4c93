/*
 * Checks date helpers against today's date. DateUtils.daysUntil gives signed days to a date,
 * ZodiacUtils.daysFrom gives days to the next anniversary of a birth date, and the constellation,
 * zodiac and lunar text come out right at their edges.
 */
package app.common.utils

import app.common.util.DateUtils
import app.reminder.module.birthday.LunarCalendar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.time.LocalDate

@RunWith(RobolectricTestRunner::class)
class DateRulesTest {
    /**
     * Builds an unpadded year-month-day string; a year of 1990 keeps today's month and day, as for
     * a birthday.
     */
    private fun ymd(d: LocalDate, year: Int = d.year) = "$year-${d.monthValue}-${d.dayOfMonth}"

    @Test
    fun daysUntilDatesAndNextBirthday() {
        val today = LocalDate.now()
        assertEquals(-40, DateUtils.daysUntil(ymd(today.minusDays(40))))
        assertEquals(400, DateUtils.daysUntil(ymd(today.plusDays(400))))
        assertEquals(0, ZodiacUtils.daysFrom(ymd(today, 1990)))
        assertEquals(1, ZodiacUtils.daysFrom(ymd(today.plusDays(1), 1990)))
        // Yesterday's date recurs a year later: 364 days, or 365 when a 29 February falls in
        // between.
        assertTrue(ZodiacUtils.daysFrom(ymd(today.minusDays(1), 1990)) in 364..365)
    }

    @Test
    fun constellationAndZodiacBoundaries() {
        assertEquals(listOf("摩羯座", "水瓶座", "射手座", "摩羯座"),
            listOf(ZodiacUtils.constellation(1, 19), ZodiacUtils.constellation(1, 20),
                ZodiacUtils.constellation(12, 21), ZodiacUtils.constellation(12, 22)))
        assertEquals("鼠兔龙", ZodiacUtils.zodiac(1900) + ZodiacUtils.zodiac(2023) + ZodiacUtils.zodiac(2024))
    }

    @Test
    fun lunarText() {
        fun t(y: Int, m: Int, d: Int) = LunarCalendar.toLunar(y, m, d).joinToString("")
        assertEquals(listOf("闰二月初一", "冬月初十", "腊月三十", "腊月廿九", "正月十五", "正月二十"),
            listOf(t(2023, 3, 22), t(2023, 12, 22), t(2023, 1, 21), t(2025, 1, 28), t(2024, 2, 24), t(2024, 2, 29)))
    }
}
