/*
 * One shared value in MB. @Volatile makes a size set on an IO thread visible to readers on other
 * threads.
 */
package common.junk.util

/** The junk size in MB that HomeViewModel measured; zero once cleaned. */
object JunkSizeManager {
    @Volatile
    private var size = 0.0

    fun getInstance() = this

    fun getJunkSize(): Double = size

    fun setJunkSize(mb: Double) {
        size = mb
    }
}
