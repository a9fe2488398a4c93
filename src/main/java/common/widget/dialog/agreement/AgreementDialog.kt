/*
 * Builds the consent dialog from dialog_agreement, wires its two text links to stored agreement
 * pages, and passes the chosen button to an AgreementListener. show returns the dialog already on
 * screen.
 */
package common.widget.dialog.agreement

import android.app.Activity
import android.view.View
import androidx.appcompat.app.AlertDialog
import app.util.common.SpUtils
import app.webpage.launcher.PageLauncher
import com.mh.clear.chenyu.R
import common.widget.dialog.agreement.callback.AgreementListener

/**
 * The consent dialog: links to the stored agreement pages, 不同意 (cancel) and 同意 (agree).
 */
object AgreementDialog {
    fun show(activity: Activity, listener: AgreementListener): AlertDialog {
        val view = activity.layoutInflater.inflate(R.layout.dialog_agreement, null)
        link(activity, view, R.id.tv_user_agreement, "user_agreement", "用户协议")
        link(activity, view, R.id.tv_privacy_agreement, "privacy_agreement", "隐私政策")
        // setCancelable(false) stops back presses and outside taps from closing it, so the user
        // leaves through one of the two buttons.
        return AlertDialog.Builder(activity)
            .setTitle("用户协议与隐私政策")
            .setView(view)
            .setCancelable(false)
            .setNegativeButton("不同意") { _, _ -> listener.onCancel() }
            .setPositiveButton("同意") { _, _ -> listener.onAgree() }
            .show()
    }

    /**
     * The page address is read from SpUtils on each click, not when the dialog opens.
     */
    private fun link(activity: Activity, view: View, id: Int, key: String, title: String) {
        view.findViewById<View>(id).setOnClickListener { PageLauncher.openPage(activity, SpUtils.getString(key), title) }
    }
}
