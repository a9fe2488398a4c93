/*
 * Formats the current moment as minute-precision text in the default locale.
 */
package core.util.helper

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object TimeUtil {
    /** Now, as "yyyy-MM-dd HH:mm". */
    fun getCurrentTime(): String = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(Date())
}
