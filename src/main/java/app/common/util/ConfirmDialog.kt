/*
 * Shows a short toast through the application context; no dialog is involved.
 */
package app.common.util

import android.widget.Toast
import com.core.application.App

object ConfirmDialog {
    fun showToast(text: String) {
        Toast.makeText(App.getContext(), text, Toast.LENGTH_SHORT).show()
    }
}
