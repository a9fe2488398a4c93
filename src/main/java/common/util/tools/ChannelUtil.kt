/*
 * Reads the CHANNEL meta-data of the app's own package; with no meta-data or no such key, orEmpty
 * turns the null into an empty string.
 */
package common.util.tools

import android.content.Context
import android.content.pm.PackageManager

object ChannelUtil {
    /** The manifest meta-data "CHANNEL". */
    fun getChannel(context: Context): String =
        context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            .metaData?.getString("CHANNEL").orEmpty()
}
