/*
 * Returns the single indicator drawable, whatever context is passed.
 */
package app.reminder.alarm.core

import android.content.Context
import com.mh.clear.chenyu.R

object TabIndicator {
    /** The line drawn under the checked tab. */
    @Suppress("UNUSED_PARAMETER")
    fun getIndicatorRes(context: Context): Int = R.drawable.tab_indicator
}
