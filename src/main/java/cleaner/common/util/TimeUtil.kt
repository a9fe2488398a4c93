/*
 * Formats the date a given number of days back, carrying correctly across month and year ends.
 */
package cleaner.common.util

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

object TimeUtil {
    /** The date [days] days ago in [pattern]. */
    fun getBeforeDayMd(days: Int, pattern: String): String {
        // A negative days value gives a future date.
        val day = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, -days) }
        return SimpleDateFormat(pattern, Locale.getDefault()).format(day.time)
    }
}
