/*
 * Base for tests that talk to a BackendServer. Before each test it starts the server and sets
 * api.base.url to its port; afterwards it stops the server and clears the property.
 */
package auth.auth.data

import android.os.Looper
import org.junit.After
import org.junit.Assert.fail
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.BackendServer

/** Runs the stub backend on a free loopback port and points the base address setting at it. */
@RunWith(RobolectricTestRunner::class)
abstract class ServerTest {
    val server = BackendServer()
    var base = ""

    @Before
    fun startServer() {
        base = "http://127.0.0.1:${server.start()}/"
        System.setProperty("api.base.url", base)
    }

    @After
    fun stopServer() {
        server.stop()
        System.clearProperty("api.base.url")
    }

    /**
     * Nothing normally listens on loopback port 1, so requests to it fail.
     */
    fun unreachable() = System.setProperty("api.base.url", "http://127.0.0.1:1/")

    fun setChannel(channel: String) = RuntimeEnvironment.getApplication().let {
        shadowOf(it.packageManager).getInternalMutablePackageInfo(it.packageName).applicationInfo!!.metaData!!.putString("CHANNEL", channel)
    }

    /**
     * Makes up to 500 tries, idling the main looper and sleeping 10 ms between them, about five
     * seconds before failing.
     */
    fun waitFor(done: () -> Boolean) {
        repeat(500) {
            if (done()) return
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        fail("timed out")
    }
}
