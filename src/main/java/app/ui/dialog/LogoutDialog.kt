/*
 * Builds and shows a fresh confirmation alert on each call to show; logout and unregistering
 * differ only in their text.
 */
package app.ui.dialog

import android.app.Activity
import android.app.AlertDialog

/** Asks to confirm logging out (type 0) or unregistering the account (type 1). */
class LogoutDialog(private val activity: Activity, private val type: Int) {
    interface Callback {
        fun onLogout()
    }

    private var callback: Callback? = null

    fun setCallback(callback: Callback) {
        this.callback = callback
    }

    /**
     * Any type other than 1 gets the logout text. Both types confirm through onLogout, so the
     * callback itself must know which one it handles; cancel only closes.
     */
    fun show() {
        AlertDialog.Builder(activity)
            .setTitle(if (type == 1) "注销账号" else "退出登录")
            .setMessage(if (type == 1) "注销后账号信息将被清除，确定注销吗？" else "确定退出登录吗？")
            .setNegativeButton("取消", null)
            .setPositiveButton("确定") { _, _ -> callback?.onLogout() }
            .show()
    }
}
