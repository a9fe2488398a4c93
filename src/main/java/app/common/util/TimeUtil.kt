/*
 * Checks whether a "y-M-d H:m" time is still ahead of the clock, and hands day differences on to
 * DateUtils.
 */
package app.common.util

import java.text.SimpleDateFormat
import java.util.Date

object TimeUtil {
    /** The "y-M-d H:m" moment is still ahead. */
    fun checkDateTime(time: String): Boolean =
        SimpleDateFormat("yyyy-M-d H:m").parse(time)!!.time > System.currentTimeMillis()

    /**
     * Runs exactly the same test as checkDateTime; repeating times get no separate handling.
     */
    fun checkRepeatDateTime(time: String): Boolean = checkDateTime(time)

    /** Days from a to b (b − a). */
    fun 相差天数(a: Date, b: Date): Int = DateUtils.daysBetween(a, b)
}
