/*
 * Reads the installed version name, turning a null name into an empty string.
 */
package app.util.common

import com.core.application.App

object VersionUtils {
    fun getVersionName(): String =
        App.getContext().run { packageManager.getPackageInfo(packageName, 0).versionName.orEmpty() }
}
