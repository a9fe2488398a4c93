// Stand-in for the ad SDK's dialog gates: no ad is shown, the action runs at once.
package app.ui.dialog

import android.app.Activity

object DialogUtils {
    fun showConfirm(activity: Activity, action: () -> Unit) = action()

    fun showInputDialog(activity: Activity, action: () -> Unit) = action()
}
