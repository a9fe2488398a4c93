/*
 * Tests SettingsActivity against ServerTest's server. It covers the version and login rows,
 * logging in through LoginActivity started from the avatar, logout, and account cancellation with
 * its delayed exit. It also checks that the cancellation row is hidden on one channel and that the
 * links, feedback, share, cache and toggle rows work. Login state lives in UserSession,
 * LoginManager and two SpUtils keys, and loggedOut() requires all four to be cleared, so every
 * exit path must reset each one.
 */
package com.telroria.nvbjzk.ssxzkdf

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.account.core.LoginManager
import app.account.core.UserSession
import app.util.common.SpUtils
import auth.auth.data.ServerTest
import com.app.webview.screens.WebActivity
import com.evrilio.wiausj.FeedbackActivity
import com.mh.clear.chenyu.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.util.concurrent.TimeUnit

class SettingsActivityTest : ServerTest() {
    private val phone = "13812345678"
    private fun open() = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
    private fun SettingsActivity.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun SettingsActivity.shown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE
    private fun SettingsActivity.click(id: Int) = findViewById<View>(id).performClick()
    /**
     * Taps the positive button of the latest AlertDialog, then drains the looper so its action
     * completes.
     */
    private fun confirm() {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }
    private fun loggedOut() = !UserSession.getInstance().isLoggedIn() && !LoginManager.isLoggedIn() &&
        !SpUtils.getBoolean("is_login") && SpUtils.getString("login_phone").isEmpty()

    @Test
    fun loginFromAvatarThenLogout() {
        val settings = open()
        assertEquals("V 1.0.0", settings.text(R.id.tv_version))
        assertEquals("点击头像登录", settings.text(R.id.tv_phone))
        assertFalse(settings.shown(R.id.tv_logout))
        settings.click(R.id.iv_user_heart)
        val request = shadowOf(settings).nextStartedActivityForResult
        // The avatar starts LoginActivity for a result with request code 100.
        assertEquals(100, request.requestCode)
        val login = Robolectric.buildActivity(LoginActivity::class.java, request.intent).setup().get()
        login.findViewById<EditText>(R.id.et_phone).setText(phone)
        login.findViewById<View>(R.id.btn_get_code).performClick()
        // The code is read from what the server issued for this phone, so the login uses a valid
        // code.
        waitFor { server.codes[phone] != null }
        login.findViewById<EditText>(R.id.et_code).setText(server.codes[phone])
        login.findViewById<View>(R.id.btn_login).performClick()
        waitFor { login.isFinishing }
        // LoginActivity reports success as result code 200.
        assertEquals(200, shadowOf(login).resultCode)
        // The result is delivered back by hand; settings then shows the phone with its middle four
        // digits masked.
        shadowOf(settings).receiveResult(request.intent, 200, null)
        assertEquals("138****5678", settings.text(R.id.tv_phone))
        assertTrue(settings.shown(R.id.tv_logout))
        settings.click(R.id.tv_logout)
        confirm()
        assertTrue(loggedOut())
    }

    @Test
    fun unregisterClearsLoginAndClosesScreens() {
        // Seeds all four login stores so the cancellation has something to clear.
        SpUtils.put("is_login", true)
        SpUtils.put("login_phone", phone)
        UserSession.getInstance().setLoggedIn(true)
        LoginManager.setLoggedIn(true)
        val settings = open()
        settings.click(R.id.rl_account_unregist)
        confirm()
        assertEquals("已注销，3s后将自动退出应用", ShadowToast.getTextOfLatestToast())
        // At 2900 ms, short of the 3 s named in the toast, neither the finish nor the logout has
        // happened.
        ShadowLooper.idleMainLooper(2900, TimeUnit.MILLISECONDS)
        assertFalse(settings.isFinishing || loggedOut())
        // The last 100 ms reaches 3000 ms, when the screen finishes with every login store
        // cleared.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        assertTrue(settings.isFinishing && loggedOut())
    }

    @Test
    fun vivoHidesUnregister() {
        // Set before open(), so the screen is built under that channel.
        setChannel("vivo")
        assertFalse(open().shown(R.id.rl_account_unregist))
    }

    @Test
    fun rowsDoTheirJobs() {
        // base comes from ServerTest, and the privacy row's URL is stored before the screen opens.
        SpUtils.put("privacy_agreement", "${base}agreement/privacy.html")
        val settings = open()
        // Each call takes the next started intent, so each check must directly follow its click.
        val started = { shadowOf(settings).nextStartedActivity }
        settings.click(R.id.rl_ys)
        started().let {
            assertEquals(WebActivity::class.java.name, it.component?.className)
            assertEquals("${base}agreement/privacy.html", it.getStringExtra("url"))
        }
        settings.click(R.id.rl_yjfk)
        assertEquals(FeedbackActivity::class.java.name, started().component?.className)
        settings.click(R.id.rl_invite1)
        // The share row starts a chooser whose EXTRA_INTENT is the ACTION_SEND intent.
        assertEquals(Intent.ACTION_SEND, started().getParcelableExtra<Intent>(Intent.EXTRA_INTENT)?.action)
        // A file written to the cache directory must be gone after the delete row is tapped.
        val junk = File(settings.cacheDir, "junk").apply { writeText("x") }
        settings.click(R.id.rl_delete_user)
        assertFalse(junk.exists())
        // The check view toggles its selected state on each click.
        settings.click(R.id.iv_check)
        assertTrue(settings.findViewById<View>(R.id.iv_check).isSelected)
    }
}
