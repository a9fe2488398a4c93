/*
 * Tests CleanActivity's usage bars, released-amount texts and chart, and its auto-clean dialog.
 * Storage comes from ShadowStatFs, a sized APK set as the package's sourceDir, and shadow memory
 * info. The auto-clean tests set the dialog's switch and time, confirm, then read preferences,
 * EventBus events and the repeating alarm, which they fire.
 */
package com.app.cleaner.ui

import android.app.ActivityManager
import android.app.AlarmManager
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Environment
import android.os.Looper
import android.view.View
import android.widget.*
import app.util.common.SpUtils
import cleaner.common.util.CleanStats
import com.hfujs.qpasldk.hfgsjs.LineChartView
import com.jjhasbz.poalskd.CleanEvent
import com.mh.clear.chenyu.R
import common.junk.util.JunkSizeManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowStatFs
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class CleanActivityTest {
    private val context = RuntimeEnvironment.getApplication()

    /**
     * Points the package's sourceDir at an APK of that many bytes; with 0 the file is never
     * written.
     */
    private fun apk(bytes: Int) {
        val file = File(context.filesDir, "app.apk").apply { if (bytes > 0) writeBytes(ByteArray(bytes)) }
        shadowOf(context.packageManager).getInternalMutablePackageInfo(context.packageName).applicationInfo!!.sourceDir = file.path
    }

    private fun open() = Robolectric.buildActivity(CleanActivity::class.java).setup().get()

    private fun CleanActivity.bars() = listOf(R.id.pb_system, R.id.pb_install_package, R.id.pb_memory).map { findViewById<ProgressBar>(it).progress }

    @Test
    fun barsReleasedAmountAndChartComeFromTheStats() {
        // Built first with 1.5, which the texts and the chart's last point below read back as
        // 1.50MB released today.
        Robolectric.buildActivity(CleanResultActivity::class.java, Intent().putExtra("rubbishSize", 1.5)).setup()
        // In 4096-byte blocks, storage uses 1000 − 200 = 800, the APK 400 and memory 1600; the
        // expected bars of 50, 25 and 100 each measure against the largest.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 200, 200)
        apk(400 * 4096)
        val memory = ActivityManager.MemoryInfo().apply { totalMem = 8_000_000; availMem = 8_000_000 - 1600 * 4096L }
        shadowOf(context.getSystemService(ActivityManager::class.java)).setMemoryInfo(memory)
        val clean = open()
        assertEquals(listOf(50, 25, 100), clean.bars())
        val texts = listOf(R.id.number, R.id.tv_unit, R.id.tv_clean_number).map { clean.findViewById<TextView>(it).text.toString() }
        assertEquals(listOf("1.50", "MB", SimpleDateFormat("MM月dd日").format(Date()) + "累计释放：1.50MB"), texts)
        val chart = clean.findViewById<LineChartView>(R.id.lineChartView)
        // Five daily points with today last; only today has an amount.
        assertEquals(listOf("0.00B", "0.00B", "0.00B", "0.00B", "1.50MB"), chart.mData.map { it.text })
        val canvas = Canvas(Bitmap.createBitmap(480, 300, Bitmap.Config.ARGB_8888))
        chart.draw(canvas)
        // Text draws 8 and 9 are expected to be the last point's label and today's date.
        assertEquals(listOf("1.50MB", SimpleDateFormat("MM-dd").format(Date())), (8..9).map { shadowOf(canvas).getDrawnTextEvent(it).text })
    }

    @Test
    fun emptyStatsLeaveTheBarsEmpty() {
        apk(0)
        assertEquals(listOf(0, 0, 0), open().bars())
    }

    class Events {
        val times = mutableListOf<Long>()
        @Subscribe fun on(event: CleanEvent) { times += event.timeMills }
    }

    @Test
    fun autoCleanStoresSwitchAndTimeAndPostsOnlyWhenOn() {
        val clean = open()
        val events = Events().also { EventBus.getDefault().register(it) }
        // Off runs first, so an empty event list shows that nothing is posted while off.
        for (on in listOf(false, true)) {
            clean.findViewById<View>(R.id.im_setting).performClick()
            val dialog = ShadowDialog.getLatestDialog()
            dialog.findViewById<CompoundButton>(R.id.sw_auto_clean).isChecked = on
            dialog.findViewById<TimePicker>(R.id.tp_auto_clean).apply { currentHour = 8; currentMinute = 30 }
            dialog.findViewById<View>(R.id.tv_confirm).performClick()
            assertEquals(on, SpUtils.getBoolean("autoCleanIsOpen"))
            // 8:30 is kept as milliseconds from midnight: (8 × 60 + 30) × 60 000 = 30 600 000.
            assertEquals(30_600_000L, SpUtils.getLong("autoCleanTime"))
            // times carries over between rounds, so a single entry after the on round means the
            // off round posted none.
            assertEquals(if (on) listOf(30_600_000L) else emptyList(), events.times)
        }
        EventBus.getDefault().unregister(events)
    }

    @Test
    fun autoCleanAlarmClearsTheCacheDailyOnlyWhileOn() {
        val clean = open()
        for (on in listOf(true, false)) {
            val junk = File(context.cacheDir, "junk.tmp").apply { writeBytes(ByteArray(1000)) }
            JunkSizeManager.setJunkSize(5.0)
            clean.findViewById<View>(R.id.im_setting).performClick()
            ShadowDialog.getLatestDialog().run {
                findViewById<CompoundButton>(R.id.sw_auto_clean).isChecked = on
                findViewById<TimePicker>(R.id.tp_auto_clean).apply { currentHour = 8; currentMinute = 30 }
                findViewById<View>(R.id.tv_confirm).performClick()
            }
            // Both rounds expect an 8:30 alarm repeating every INTERVAL_DAY, so the off setting is
            // checked by what firing the alarm does.
            val alarm = shadowOf(context.getSystemService(AlarmManager::class.java)).peekNextScheduledAlarm()!!
            val at = Calendar.getInstance().apply { timeInMillis = alarm.triggerAtTime }
            assertEquals("8:30 " + AlarmManager.INTERVAL_DAY, "${at[Calendar.HOUR_OF_DAY]}:${at[Calendar.MINUTE]} ${alarm.interval}")
            // Sends the alarm's PendingIntent and idles, running what the alarm would run.
            alarm.operation!!.send()
            shadowOf(Looper.getMainLooper()).idle()
            // When on, the file is gone, junk size is 0 and today's amount is 1000 bytes. When
            // off, the file and the 5.0 stay, and the amount is still the 1000 from the first
            // round.
            assertEquals(listOf(!on, if (on) 0.0 else 5.0, 1000.0), listOf(junk.exists(), JunkSizeManager.getJunkSize(), CleanStats.getDailyAmount(0)))
        }
    }
}
