/*
 * Starts web screens from any Context by putting the url and title (plus an integer "type" for the
 * typed screen) into intent extras, hiding the soft keyboard, and launching a fixed activity
 * class.
 */
package app.webpage.launcher

import android.content.Context
import android.content.Intent

import com.app.webview.screens.TypedWebActivity
import com.app.webview.screens.WebActivity

import app.common.ui.dialog.KeyboardUtils

object PageLauncher {

    /**
     * Callers that omit type send 0 as the "type" extra.
     */
    fun openTypedPage(context: Context, url: String, title: String, type: Int = 0) {
        val intent = Intent().apply {
            putExtra("url", url)
            putExtra("title", title)
            putExtra("type", type)
        }
        KeyboardUtils.hideSoftInput(context)
        intent.setClass(context, TypedWebActivity::class.java)
        // No new-task flag is set, so callers are expected to pass an Activity context.
        context.startActivity(intent)
    }

    fun openPage(context: Context, url: String, title: String) {
        val intent = Intent().apply {
            putExtra("url", url)
            putExtra("title", title)
        }
        KeyboardUtils.hideSoftInput(context)
        intent.setClass(context, WebActivity::class.java)
        context.startActivity(intent)
    }
}
