// Stand-in for the ad SDK's banner: shows no ad, so the banner frame stays hidden.
package app.ads.banner

import android.app.Activity
import android.view.View
import android.widget.FrameLayout

object AdBannerHelper {
    @Suppress("UNUSED_PARAMETER")
    fun attach(activity: Activity, frame: FrameLayout) {
        frame.visibility = View.GONE
    }
}
