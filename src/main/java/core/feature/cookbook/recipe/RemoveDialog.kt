/*
 * Asks before a removal: cancel only closes the dialog, while confirm closes it and then calls the
 * listener, which must do the removing itself.
 */
package core.feature.cookbook.recipe

import android.app.Activity
import android.app.Dialog
import android.view.View
import com.mh.clear.chenyu.R

/** Asks before a recipe is removed. */
class RemoveDialog(activity: Activity) : Dialog(activity) {
    interface OnConfirmListener { fun onConfirm() }

    /**
     * Stays null until setOnConfirmListener is called, and confirm then only closes the dialog.
     */
    private var listener: OnConfirmListener? = null

    init {
        setContentView(R.layout.dialog_cook_remove)
        findViewById<View>(R.id.tv_cancel).setOnClickListener { dismiss() }
        findViewById<View>(R.id.tv_confirm).setOnClickListener {
            dismiss()
            listener?.onConfirm()
        }
    }

    fun setOnConfirmListener(listener: OnConfirmListener) { this.listener = listener }
}
