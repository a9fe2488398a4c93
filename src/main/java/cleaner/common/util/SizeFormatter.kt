/*
 * Turns a byte count into a two-decimal number and a unit by repeated division by 1024.
 */
package cleaner.common.util

import java.util.Locale

/** Byte counts as "1.50MB" = number "1.50" + unit "MB". */
object SizeFormatter {
    private val units = arrayOf("B", "KB", "MB", "GB")

    private fun split(bytes: Long): Pair<String, String> {
        var value = bytes.toDouble()
        var unit = 0
        // Stops at GB: 1,572,864 becomes 1536 KB, then 1.50 MB. Larger values stay in GB, as in
        // "2048.00GB".
        while (value >= 1024 && unit < units.lastIndex) {
            value /= 1024
            unit++
        }
        // Locale.US keeps a dot as the decimal mark.
        return String.format(Locale.US, "%.2f", value) to units[unit]
    }

    fun formatNumber(bytes: Long) = split(bytes).first

    fun formatUnit(bytes: Long) = split(bytes).second

    /**
     * Runs the split twice, once for each part.
     */
    fun formatSize(bytes: Long) = formatNumber(bytes) + formatUnit(bytes)
}
