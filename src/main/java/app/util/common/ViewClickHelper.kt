/*
 * Wraps a view's click in a one-method callback; binding again replaces the earlier listener.
 */
package app.util.common

import android.view.View

/**
 * Binds a view's click to a callback.
 */
object ViewClickHelper {
    interface OnViewClick { fun onClick() }

    fun bind(view: View, callback: OnViewClick) = view.setOnClickListener { callback.onClick() }
}
