/*
 * Works on the calling activity's window and views, and keeps no state between calls.
 */
package app.util.common

import android.app.Activity
import android.view.View
import androidx.core.view.WindowInsetsControllerCompat
import com.mh.clear.chenyu.R

/**
 * Top bar helpers: pad the bar by the status bar's height, set the
 * status bar's icon colour, show or hide the bar's back button.
 */
object TopBarHelper {

    fun fitStatusBar(activity: Activity, topBar: View) {
        val id = activity.resources.getIdentifier("status_bar_height", "dimen", "android")
        // The height is 0 when the system dimension is absent.
        val height = if (id > 0) activity.resources.getDimensionPixelSize(id) else 0
        // Adds to the existing top padding, so calling this twice pads the bar twice.
        topBar.setPadding(topBar.paddingLeft, topBar.paddingTop + height, topBar.paddingRight, topBar.paddingBottom)
    }

    /** true gives dark icons on a light status bar. */
    fun setStatusBar(activity: Activity, dark: Boolean) {
        WindowInsetsControllerCompat(activity.window, activity.window.decorView).isAppearanceLightStatusBars = dark
    }

    fun setBackVisible(activity: Activity, visible: Boolean) {
        // An activity without iv_back is left unchanged.
        activity.findViewById<View>(R.id.iv_back)?.visibility = if (visible) View.VISIBLE else View.GONE
    }
}
