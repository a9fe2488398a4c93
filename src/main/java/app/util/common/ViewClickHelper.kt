package app.util.common

import android.view.View

/**
 * Binds a view's click to a callback, under each name and callback type the screens use.
 */
object ViewClickHelper {
    interface OnViewClick { fun onClick() }
    interface OnClickCallback { fun onClick() }
    interface OnClickListener { fun onClick() }
    interface Callback { fun onClick() }
    interface OnViewClickListener { fun onViewClick() }

    fun bind(view: View, callback: OnViewClick) = view.setOnClickListener { callback.onClick() }

    fun setClickListener(view: View, callback: OnClickCallback) = view.setOnClickListener { callback.onClick() }

    fun setOnClick(view: View, callback: OnClickCallback) = setClickListener(view, callback)

    fun setOnClick(view: View, callback: OnClickListener) = view.setOnClickListener { callback.onClick() }

    fun setOnClickListener(view: View, callback: OnClickListener) = setOnClick(view, callback)

    fun setOnClick(view: View, callback: Callback) = view.setOnClickListener { callback.onClick() }

    fun bindClick(view: View, callback: Callback) = setOnClick(view, callback)

    fun setOnClick(view: View, callback: OnViewClickListener) = view.setOnClickListener { callback.onViewClick() }
}
