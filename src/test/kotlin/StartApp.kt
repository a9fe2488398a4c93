/*
 * Runs a first launch under Robolectric against a local BackendServer whose port goes into
 * api.base.url. It builds SplashActivity, accepts the consent dialog, lets three seconds of
 * main-looper time pass, then builds MainActivity from the intent the splash started. After each
 * stage, show renders a window's decor view to a PNG under target/screens and prints the path.
 */
import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.app.ui.MainActivity
import com.app.ui.splash.SplashActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import server.BackendServer
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * Starts the app as a new user would (README: the start command), with the backend stand-in on a
 * free loopback port: launch, agree, wait 3 s.
 * Prints each screen it reaches and draws it to target/screens/NAME.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    private fun show(name: String, view: View) {
        // A view never attached to a screen has no size until it is measured and laid out, so both
        // run first on a fixed 480 by 800 frame.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 480, 800)
        val bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val file = File("target/screens/$name.png").apply { parentFile!!.mkdirs() }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("SCREEN $name -> ${file.absolutePath}")
    }

    @Test
    fun start() {
        val server = BackendServer()
        System.setProperty("api.base.url", "http://127.0.0.1:${server.start()}/")
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val consent = ShadowDialog.getLatestDialog() as AlertDialog
        show("1-consent", consent.window!!.decorView)
        consent.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Runs the work the click posted before the splash is drawn.
        shadowOf(Looper.getMainLooper()).idle()
        show("2-splash", splash.window.decorView)

        ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS)
        // Robolectric only records started activities, so the splash's next started intent is
        // built into MainActivity here.
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(splash).nextStartedActivity).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        show("3-main-tab${main.currentTab}", main.window.decorView)
        println("NOW ON ${main.javaClass.simpleName}, tab ${main.currentTab}")
        server.stop()
    }
}
