// Stand-in for the ad SDK's banner and reward gates: no ad is shown, actions run at once.
package common.ad.utils

import android.app.Activity
import android.widget.FrameLayout

fun showAd(container: FrameLayout) {}

fun Activity.showAdThen(action: () -> Unit) = action()
