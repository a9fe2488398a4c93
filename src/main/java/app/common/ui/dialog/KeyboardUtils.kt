/*
 * Hides the soft keyboard for an Activity's window, and ignores any context that is not an
 * Activity. When no view has focus, the window's decor view supplies the token instead.
 */
package app.common.ui.dialog

import android.app.Activity
import android.content.Context
import android.view.inputmethod.InputMethodManager

object KeyboardUtils {
    /** Hides the soft keyboard of the calling screen. */
    fun hideSoftInput(context: Context) {
        val window = (context as? Activity)?.window ?: return
        (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow((window.currentFocus ?: window.decorView).windowToken, 0)
    }
}
