/*
 * Measures storage and memory in use, and keeps a per-day total of released bytes in preferences
 * under "released_" plus the day as yyyyMMdd.
 */
package cleaner.common.util

import android.app.ActivityManager
import android.content.Context
import android.os.Environment
import android.os.StatFs
import app.util.common.SpUtils
import com.core.application.App
import java.io.File

object CleanStats {
    /** Bytes in use now: 0 system storage, 1 installed packages' files, 2 memory. */
    fun getAmount(type: Int): Double {
        val context = App.getContext()
        return when (type) {
            // Counts the used bytes of the data partition as total minus available.
            0 -> StatFs(Environment.getDataDirectory().path).run { totalBytes - availableBytes }.toDouble()
            // Adds up the file size at each installed app's sourceDir.
            1 -> context.packageManager.getInstalledApplications(0).sumOf { File(it.sourceDir).length() }.toDouble()
            else -> ActivityManager.MemoryInfo().run {
                (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).getMemoryInfo(this)
                (totalMem - availMem).toDouble()
            }
        }
    }

    /** Bytes released [days] days ago. */
    fun getDailyAmount(days: Int): Double = SpUtils.getLong(key(days)).toDouble()

    /**
     * Reads then adds, so a day with nothing stored starts from 0.
     */
    fun addTodayAmount(bytes: Long) = SpUtils.put(key(0), SpUtils.getLong(key(0)) + bytes)

    /**
     * TimeUtil here is this package's cleaner.common.util.TimeUtil, and a days value of 0 means
     * today.
     */
    private fun key(days: Int) = "released_" + TimeUtil.getBeforeDayMd(days, "yyyyMMdd")
}
