/*
 * Builds the leave-without-saving confirmation as a two-button alert.
 */
package app.reminder.alarm.core.dialog

import android.app.Activity
import android.app.AlertDialog

/** Asks before leaving an unsaved form; confirm calls the listener. */
class ExitDialog(activity: Activity) : AlertDialog(activity) {
    /**
     * Abstract with a no-op onConfirm, so callers override only what they need.
     */
    abstract class Listener {
        open fun onConfirm() {}
    }

    private var listener: Listener? = null

    init {
        setMessage("内容尚未保存，确定退出吗？")
        // With no listener set, confirming only closes the dialog.
        setButton(BUTTON_POSITIVE, "确定") { _, _ -> listener?.onConfirm() }
        // The empty handler means cancel just closes.
        setButton(BUTTON_NEGATIVE, "取消") { _, _ -> }
    }

    fun setOnConfirmListener(listener: Listener) {
        this.listener = listener
    }
}
