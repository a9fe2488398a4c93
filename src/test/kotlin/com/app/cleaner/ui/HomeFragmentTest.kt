/*
 * Builds MainActivity, finds its single HomeFragment, and checks which screen each home button and
 * activity-result code opens. It also checks the guards that block junk cleaning with no junk
 * measured and speed-up within ten minutes of its last run.
 */
package com.app.cleaner.ui

import android.app.Activity
import android.os.Looper
import android.view.View
import app.util.common.SpUtils
import com.app.ui.MainActivity
import com.mh.clear.chenyu.R
import common.junk.util.JunkSizeManager
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class HomeFragmentTest {
    private lateinit var main: MainActivity
    private lateinit var home: HomeFragment

    /**
     * Also called mid-test to rebuild the home screen once new cache files exist; junk size is
     * zeroed before each build.
     */
    @Before
    fun openHome() {
        JunkSizeManager.setJunkSize(0.0)
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        home = main.supportFragmentManager.fragments.filterIsInstance<HomeFragment>().single()
    }

    private fun tap(id: Int) = home.requireView().findViewById<View>(id).performClick()

    private fun next() = shadowOf(main).nextStartedActivity

    private fun result(code: Int) = home.onActivityResult(code, Activity.RESULT_OK, null)

    private fun nextName() = next()?.component?.className

    @Test
    fun buttonsAndResultsOpenTheirScreens() {
        val ids = listOf(R.id.iv_setting, R.id.iv_home_dsql, R.id.iv_big_clear, R.id.iv_audio_clear, R.id.iv_wx_clear, R.id.tv_home_bah)
        // Six taps, then result codes 1002 to 1005 with RESULT_OK and no data, each recording the
        // intent it started.
        val opened = ids.map { tap(it); next() } + (1002..1005).map { result(it); next() }
        val screens = "SettingsActivity CleanActivity ScanResultActivity MediaCleanActivity WxCleanActivity WebActivity MediaCleanActivity WxCleanActivity ScanResultActivity CleanActivity"
        assertEquals(screens, opened.joinToString(" ") { it.component!!.shortClassName.substringAfterLast('.') })
        // Indexes 2 and 3 are the big-file and audio taps; 6 and 8 are results 1002 and 1004.
        assertEquals(listOf(2, 1, 1, 2), listOf(opened[2].getIntExtra("type", 0), opened[3].getIntExtra("mediaType", 0), opened[6].getIntExtra("mediaType", 0), opened[8].getIntExtra("type", 0)))
    }

    @Test
    fun junkCleanOpensOnlyOnceCacheJunkIsMeasured() {
        // With no junk measured, result 1001 and the clean button both open nothing, and the
        // button shows a toast instead.
        result(1001)
        assertNull(nextName())
        tap(R.id.iv_home_ljql)
        assertNull(nextName())
        assertEquals("暂无垃圾可清理", ShadowToast.getTextOfLatestToast())
        File(main.cacheDir, "junk.tmp").writeBytes(ByteArray(2 * 1024 * 1024))
        openHome()
        // The 2 MB file may be measured after the rebuild returns, so the size is polled for up to
        // 500 × 10 ms; 2 × 1024 × 1024 bytes reads back as 2.0.
        repeat(500) { if (JunkSizeManager.getJunkSize() == 0.0) Thread.sleep(10) }
        assertEquals(2.0, JunkSizeManager.getJunkSize(), 0.001)
        tap(R.id.iv_home_ljql)
        result(1001)
        assertEquals(List(2) { JunkCleanActivity::class.java.name }, List(2) { nextName() })
    }

    @Test
    fun speedUpRestsTenMinutesAfterItRan() {
        tap(R.id.iv_home_kmjs)
        Robolectric.buildActivity(SpeedActivity::class.java, next()).setup()
        tap(R.id.iv_home_kmjs)
        assertNull(nextName())
        assertEquals("您的手机状态已经很好了待会再来加速吧", ShadowToast.getTextOfLatestToast())
        // Backdating speed_time by 11 minutes puts the last run outside the ten-minute rest.
        SpUtils.put("speed_time", System.currentTimeMillis() - 11 * 60 * 1000)
        tap(R.id.iv_home_kmjs)
        assertEquals(SpeedActivity::class.java.name, nextName())
    }
}
