/*
 * Checks SplashActivity's first-run consent dialog and what follows each answer, with SpUtils
 * holding the consent between launches. Without agreement the dialog shows, its privacy link opens
 * WebActivity with the stored URL, and declining finishes the screen. Agreeing records consent,
 * initialises Analytics and, after a 3000 ms delay, starts MainActivity carrying the launch's
 * "index" extra. Once consent is stored, later launches skip the dialog and show the animation
 * view.
 */
package com.app.ui.splash

import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AlertDialog
import app.util.common.SpUtils
import com.app.ui.MainActivity
import com.app.webview.screens.WebActivity
import com.mh.clear.chenyu.R
import common.util.tools.Analytics
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {

    /**
     * Casts the latest dialog, so it only works while the consent dialog is the one most recently
     * shown.
     */
    private fun consentDialog() = ShadowDialog.getLatestDialog() as AlertDialog

    @Test
    fun firstLaunchAsksConsentWithLinksAndCancelCloses() {
        // The link is stored before launch because the url extra asserted below must equal what
        // sits under the "privacy_agreement" key.
        SpUtils.saveString("privacy_agreement", "http://127.0.0.1/privacy.html")
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertTrue(consentDialog().isShowing)
        consentDialog().findViewById<View>(R.id.tv_privacy_agreement)!!.performClick()
        val page = shadowOf(splash).nextStartedActivity
        assertEquals(WebActivity::class.java.name, page.component!!.className)
        assertEquals("http://127.0.0.1/privacy.html", page.getStringExtra("url"))
        consentDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(splash.isFinishing)
        // Declining must leave consent unset, so the next launch asks again.
        assertFalse(SpUtils.isAgreed())
    }

    @Test
    fun agreeStartsSdkAndOpensMainOnTheIndexTabAfterThreeSeconds() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java, Intent().putExtra("index", 2)).setup().get()
        consentDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(SpUtils.isAgreed())
        assertSame(RuntimeEnvironment.getApplication(), Analytics.app)
        // Right after agreeing nothing has been started yet, because the move to MainActivity is
        // delayed.
        assertNull(shadowOf(splash).nextStartedActivity)

        // Advances the main looper clock by exactly 3000 ms so the delayed start runs.
        ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS)
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        assertTrue(splash.isFinishing)
        // The started intent is fed to a real MainActivity to prove that the index of 2 reaches it
        // as the current tab.
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(2, main.currentTab)
    }

    @Test
    fun laterLaunchGoesStraightToTheAnimation() {
        SpUtils.setAgreed(true)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // A null latest dialog means no consent dialog was shown at any point in this test.
        assertNull(ShadowDialog.getLatestDialog())
        assertEquals(View.VISIBLE, splash.findViewById<View>(R.id.iv_ani).visibility)
    }
}
