// Stand-in for the ad SDK's interstitial gates: each runs its action at once and shows no ad.
package common.ads.util

import android.app.Activity
import android.widget.FrameLayout

fun defaultAdPlacement(): String = "default"

fun Activity.loadInterstitial(action: () -> Unit) = action()

fun Activity.loadInterstitialForResult(placement: String, type: Int, requestCode: Int, action: () -> Unit) = action()

/** Reports the home page view; no native ad is put into [container]. */
fun Activity.reportPvClickFromHome(container: FrameLayout) {}

fun runOnBackThread(action: () -> Unit) = action()
