/*
 * Calls both PageLauncher entry points from a FeedbackActivity with the soft keyboard up. It
 * checks that each call hides the keyboard and starts its screen, which shows the title and loads
 * the url in its WebView.
 */
package app.webpage.launcher

import android.view.inputmethod.InputMethodManager
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import com.app.webview.screens.TypedWebActivity
import com.app.webview.screens.WebActivity
import com.evrilio.wiausj.FeedbackActivity
import com.mh.clear.chenyu.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PageLauncherTest {
    @Test
    fun opensPagesWithKeyboardHidden() {
        val caller = Robolectric.buildActivity(FeedbackActivity::class.java).setup().get()
        val imm = caller.getSystemService(InputMethodManager::class.java)
        val url = "http://pages.test/a.html"
        val opens = listOf(
            WebActivity::class.java to { PageLauncher.openPage(caller, url, "协议") },
            TypedWebActivity::class.java to { PageLauncher.openTypedPage(caller, url, "协议", 1) })
        for ((screen, open) in opens) {
            // The keyboard is shown again before each call, so the second entry point also starts
            // from a visible keyboard.
            imm.showSoftInput(caller.findViewById<EditText>(R.id.et_feedback).apply { requestFocus() }, 0)
            open()
            assertFalse(shadowOf(imm).isSoftInputVisible)
            // Robolectric only records the started intent, so it is built into the target activity
            // by hand.
            val page = Robolectric.buildActivity(screen, shadowOf(caller).nextStartedActivity).setup().get()
            assertEquals("协议", page.findViewById<TextView>(R.id.tv_title).text.toString())
            assertEquals(url, shadowOf(page.findViewById<WebView>(R.id.web_view)).lastLoadedUrl)
        }
    }
}
