/*
 * Shows the installed version name in a one-button alert; the sentence after the version is fixed
 * text.
 */
package app.ui.dialog

import android.app.Activity
import android.app.AlertDialog
import app.util.common.VersionUtils

/** Shows the current version. */
class VersionInfo(private val activity: Activity) {
    fun show() {
        AlertDialog.Builder(activity)
            .setTitle("版本信息")
            .setMessage("当前版本 V ${VersionUtils.getVersionName()}，已是最新版本")
            .setPositiveButton("确定", null)
            .show()
    }
}
