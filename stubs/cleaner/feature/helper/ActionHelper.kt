// Stand-in for the ad-gated action helper: runs the action at once, with no ad.
package cleaner.feature.helper

import android.app.Activity

object ActionHelper {
    fun execute(activity: Activity, action: () -> Unit) = action()

    fun executeTimed(activity: Activity, action: () -> Unit) = action()
}
