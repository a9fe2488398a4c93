/*
 * Checks that formatSize steps by 1024 up to GB: 1572864 is 1.5 × 1024², and 2 × 1024⁴ stays as
 * 2048.00GB.
 */
package cleaner.common.util

import org.junit.Assert.assertEquals
import org.junit.Test

class SizeFormatterTest {
    @Test
    fun bytesSplitIntoNumberAndUnit() {
        val sizes = listOf(1023L, 1024L, 1572864L, 2147483648L, 2199023255552L)
        assertEquals(listOf("1023.00B", "1.00KB", "1.50MB", "2.00GB", "2048.00GB"), sizes.map(SizeFormatter::formatSize))
    }
}
