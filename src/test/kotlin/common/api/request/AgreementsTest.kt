/*
 * Checks how SplashActivity fills the four agreement link keys in SpUtils. By default the links
 * come from ServerTest's server, they are kept as they were when a later request fails, and one
 * channel gets fixed links instead.
 */
package common.api.request

import app.util.common.SpUtils
import auth.auth.data.ServerTest
import com.app.ui.splash.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

class AgreementsTest : ServerTest() {
    private val keys = listOf("privacy_agreement", "user_agreement", "sdk_list_agreement", "detailed_list_agreement")
    private fun links() = keys.map { SpUtils.getString(it) }

    @Test
    fun serverLinksAreStoredAndKeptOnFailure() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val expected = listOf("privacy", "user", "sdk-list", "detailed-list").map { "${base}agreement/$it.html" }
        waitFor { links() == expected }
        // With the server unreachable, a fresh loadAgreements() call must leave the stored links
        // alone; the 500 ms sleep gives the failing request time to end.
        unreachable()
        splash.loadAgreements()
        Thread.sleep(500)
        assertEquals(expected, links())
    }

    @Test
    fun baiduStoresStaticLinks() {
        setChannel("baidu")
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        assertTrue(links().all { it.startsWith("https://h5.agreements.example/protocol-config/app/") })
    }
}
