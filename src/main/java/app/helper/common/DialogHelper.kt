/*
 * Gathers small screen helpers: an ad slot that stays empty, the stored login flag, phone masking
 * and click binding. Masking keeps the first three characters plus everything from index 7 on, so
 * a 5-digit input gives "123****".
 */
package app.helper.common

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import app.util.common.SpUtils
import app.util.common.ViewClickHelper

object DialogHelper {
    /** Ad placement: shows nothing. */
    fun attach(activity: Activity, frame: FrameLayout) {}

    /**
     * Reads the stored flag directly rather than the in-memory UserSession value.
     */
    fun isLoggedIn() = SpUtils.getBoolean("is_login")

    /** "13812345678" -> "138****5678". */
    fun maskPhone(phone: String) = phone.take(3) + "****" + phone.drop(7)

    fun bindCheck(view: View, listener: ViewClickHelper.OnViewClick) = ViewClickHelper.bind(view, listener)
}
