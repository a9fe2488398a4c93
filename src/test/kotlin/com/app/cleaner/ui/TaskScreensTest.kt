/*
 * Fills Robolectric's external storage with sized files, then opens the big-file, audio and
 * WxCleanActivity screens and waits for each scan. It checks the found text, which files cleaning
 * deletes and the rubbishSize passed to CleanResultActivity.
 */
package com.app.cleaner.ui

import android.content.Intent
import android.os.Environment
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.app.ui.MainActivity
import com.mh.clear.chenyu.R
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class TaskScreensTest {
    private val root = Environment.getExternalStorageDirectory()

    private fun file(path: String, kb: Int) = File(root, path).apply { parentFile!!.mkdirs(); writeBytes(ByteArray(kb * 1024)) }

    private fun files() = root.walkTopDown().filter { it.isFile }.toSet()

    private fun <T : TaskActivity> open(type: Class<T>, intent: Intent? = null) = Robolectric.buildActivity(type, intent).setup().get().apply {
        // Polls every 10 ms, idling the main looper, for up to five seconds until tv_clean is
        // shown.
        repeat(500) { if (!findViewById<View>(R.id.tv_clean).isShown) Thread.sleep(10).also { shadowOf(Looper.getMainLooper()).idle() } }
    }

    private fun TaskActivity.text() = findViewById<TextView>(R.id.tv_content).text.toString()

    private fun TaskActivity.clean() = findViewById<View>(R.id.tv_clean).performClick().let { shadowOf(this).nextStartedActivity }

    @Test
    fun bigPicturesFromHomeAreFoundAndCleaned() {
        val big = listOf(file("DCIM/a.jpg", 1024), file("Pictures/b.PNG", 2048))
        // The 1023 KB picture is just under 1 MB and the MP3 is not a picture, so both must
        // survive; before also holds the two big files, which the check takes out.
        val before = files() + file("DCIM/small.jpg", 1023) + file("Music/c.mp3", 2048)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        main.supportFragmentManager.fragments.filterIsInstance<HomeFragment>().single().requireView().findViewById<View>(R.id.iv_big_clear).performClick()
        val screen = open(ScanResultActivity::class.java, shadowOf(main).nextStartedActivity)
        // 1024 KB + 2048 KB = 3 MB, and the uppercase .PNG still counts.
        assertEquals("发现2个文件，共3.00MB", screen.text())
        val result = screen.clean()
        assertEquals(before - big, files())
        assertEquals(CleanResultActivity::class.java.name, result.component!!.className)
        assertEquals(3.0, result.getDoubleExtra("rubbishSize", 0.0), 0.0)
    }

    @Test
    fun audioAndWeChatCleanOnlyTheirFiles() {
        // The uppercase .AMR and the root-level .flac are expected to count as audio.
        val audio = listOf("Music/a.mp3", "Sounds/b.AMR", "c.flac").map { file(it, 1) }
        val wx = listOf("tencent/MicroMsg/d.dat", "Android/data/com.tencent.mm/e/f.jpg").map { file(it, 1) }
        file("Download/g.txt", 1)
        for ((screen, found) in listOf(open(MediaCleanActivity::class.java, Intent().putExtra("mediaType", 1)) to audio, open(WxCleanActivity::class.java) to wx)) {
            val before = files()
            assertEquals("发现${found.size}个文件，共${found.size}.00KB", screen.text())
            // Each file is 1 KB, so the passed size is the count divided by 1024, in MB.
            assertEquals(found.size / 1024.0, screen.clean().getDoubleExtra("rubbishSize", 0.0), 0.0)
            assertEquals(before - found, files())
        }
        // The earlier clean emptied those folders, so a fresh scan finds nothing.
        assertEquals("未发现可清理的文件", open(WxCleanActivity::class.java).text())
    }
}
