/*
 * Runs JunkCleanActivity with RxJava's computation scheduler replaced by a TestScheduler, so its
 * timed scan and clean steps move only when the test advances the clock. One test walks the scan
 * to the finished rows and 25.00MB, then cleans and opens the result screen; the other stops
 * during the scan.
 */
package com.app.cleaner.ui

import android.view.View
import android.widget.TextView
import cleaner.common.util.CleanStats
import com.mh.clear.chenyu.R
import common.junk.util.JunkSizeManager
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit.MILLISECONDS

@RunWith(RobolectricTestRunner::class)
class JunkCleanActivityTest {
    private val clock = TestScheduler()

    @Before
    fun setUp() {
        // Installed before any activity is built and reset after each test, so other tests keep
        // the real scheduler.
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        JunkSizeManager.setJunkSize(25.0)
    }

    @After
    fun tearDown() = RxJavaPlugins.reset()

    private fun advance(steps: Int, ms: Long) = repeat(steps) {
        clock.advanceTimeBy(ms, MILLISECONDS)
        // Both clocks move by the same step, so Rx timers and delayed main-looper work advance
        // together.
        ShadowLooper.idleMainLooper(ms, MILLISECONDS)
    }

    @Test
    fun scanCountsUpThenCleanOpensTheResult() {
        val junk = Robolectric.buildActivity(JunkCleanActivity::class.java).setup().get()
        val file = java.io.File(junk.cacheDir, "junk.tmp").apply { writeText("x") }
        // 15 × 800 ms gives the scan 12 seconds.
        advance(15, 800)
        val rows = (0..5).map { junk.resources.getIdentifier("iv_progress_complate_$it", "id", junk.packageName) }
        assertTrue(rows.all { junk.findViewById<View>(it).isShown })
        assertEquals("25.00MB", junk.findViewById<TextView>(R.id.tv_rubbish_size).text.toString())
        val button = junk.findViewById<TextView>(R.id.tv_stop)
        assertEquals("放心清理", button.text.toString())
        button.performClick()
        assertEquals("清理中", button.text.toString())
        advance(7, 1000)
        assertTrue(junk.findViewById<View>(R.id.ll_qtlj).translationX > 0)
        assertEquals(0.0, JunkSizeManager.getJunkSize(), 0.0)
        assertFalse(file.exists())
        assertTrue(junk.isFinishing)
        val intent = shadowOf(junk).nextStartedActivity
        val result = Robolectric.buildActivity(CleanResultActivity::class.java, intent).setup().get()
        // A junk size of 25 is reported as 2.50MB released, and CleanStats records 2.5 × 1024 ×
        // 1024 bytes for today.
        assertEquals("已释放2.50MB", result.findViewById<TextView>(R.id.tv_content).text.toString())
        assertEquals(2.5 * 1024 * 1024, CleanStats.getDailyAmount(0), 0.0)
    }

    @Test
    fun stopLeavesDuringTheScan() {
        val junk = Robolectric.buildActivity(JunkCleanActivity::class.java).setup().get()
        junk.findViewById<View>(R.id.tv_stop).performClick()
        assertTrue(junk.isFinishing)
    }
}
