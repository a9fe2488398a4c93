/*
 * Shows a message with two buttons, and each button closes the dialog before calling its listener
 * method.
 */
package app.reminder.module.birthday.dialog

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.widget.TextView
import com.mh.clear.chenyu.R

/** Explains a refused permission: cancel, or open the app's settings. */
class PermissionDialog(activity: Activity, message: String) : Dialog(activity) {

    interface Listener {
        fun cancel()
        fun open()
    }

    private var listener: Listener? = null

    init {
        setContentView(R.layout.dialog_permission)
        findViewById<TextView>(R.id.tv_message).text = message
        // With no listener set, a button only closes the dialog. Back or an outside touch calls
        // neither method, because only the two buttons are wired.
        findViewById<View>(R.id.tv_cancel).setOnClickListener { dismiss(); listener?.cancel() }
        findViewById<View>(R.id.tv_open).setOnClickListener { dismiss(); listener?.open() }
    }

    fun setListener(listener: Listener) {
        this.listener = listener
    }
}
