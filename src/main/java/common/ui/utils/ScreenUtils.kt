/*
 * Returns the display width in pixels, read from the application context, as a Float.
 */
package common.ui.utils

import com.core.application.App

object ScreenUtils {
    fun getScreenWidth(): Float = App.getContext().resources.displayMetrics.widthPixels.toFloat()
}
