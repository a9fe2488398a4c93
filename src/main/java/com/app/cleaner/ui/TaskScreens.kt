/*
 * Cleaner job screens share one layout through TaskActivity. Subclasses supply a title, optional
 * fixed text and an optional file predicate. With a predicate, initViews walks the whole shared
 * storage on an IO coroutine and totals the matching files' sizes. It then hands the list back to
 * the UI thread, where show prints the count and reveals the clean button. Pressing that button
 * deletes the listed files and opens CleanResultActivity with the total in MB; that screen turns
 * it back into bytes and adds it to today's released amount.
 */
package com.app.cleaner.ui

import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.view.View
import android.widget.TextView
import app.util.common.SpUtils
import app.util.common.TopBarHelper
import cleaner.common.util.CleanStats
import cleaner.common.util.SizeFormatter
import com.mh.clear.chenyu.R
import com.telroria.nvbjzk.thjkjd.BaseActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File

/** A plain screen of one cleaner job: a top bar with back and the job's title, and one line of text. */
abstract class TaskActivity : BaseActivity() {
    override fun getLayoutId() = R.layout.cleaner_activity_task

    abstract fun title(): String

    open fun content() = ""

    /** Files on the shared storage this screen finds, counts and cleans with its 清理 button; none when null. */
    open val filter: ((File) -> Boolean)? = null

    override fun initViews() {
        TopBarHelper.fitStatusBar(this, findViewById(R.id.rl_top))
        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_title).text = title()
        findViewById<TextView>(R.id.tv_content).text = content()
        // Screens without a predicate stop here, so show is never reached and the clean button
        // keeps its layout visibility and gets no listener; copying the property into a local lets
        // it be called as non-null below.
        val filter = filter ?: return
        CoroutineScope(Dispatchers.IO).launch {
            // The list is taken once, so a later clean deletes the files counted here and nothing
            // found afterwards.
            val files = Environment.getExternalStorageDirectory().walkTopDown().filter { it.isFile && filter(it) }.toList()
            val bytes = files.sumOf { it.length() }
            // Views may only be touched on the main thread, so the result is posted back with
            // runOnUiThread.
            runOnUiThread { show(files, bytes) }
        }
    }

    private fun show(files: List<File>, bytes: Long) {
        findViewById<TextView>(R.id.tv_content).text =
            if (files.isEmpty()) "未发现可清理的文件" else "发现${files.size}个文件，共" + SizeFormatter.formatSize(bytes)
        // The click handler captures this scan's list and byte total.
        findViewById<View>(R.id.tv_clean).apply { visibility = View.VISIBLE }.setOnClickListener {
            files.forEach { it.delete() }
            // The size travels as MB in a Double, e.g. 3,145,728 bytes becomes 3.0, which
            // CleanResultActivity multiplies back to 3,145,728.
            startActivity(Intent(this, CleanResultActivity::class.java).putExtra("rubbishSize", bytes / 1024.0 / 1024.0))
            finish()
        }
    }
}

class ScanResultActivity : TaskActivity() {
    /**
     * Only the title depends on the type extra; the same images are found either way.
     */
    override fun title() = if (intent.getIntExtra("type", 0) == 2) "大图清理" else "扫描结果"

    /**
     * Only images of at least 1,048,576 bytes count, so a 900 KB png is skipped; the extension
     * check ignores case, so JPG matches too.
     */
    override val filter = { f: File -> f.extension.lowercase() in listOf("jpg", "jpeg", "png", "webp") && f.length() >= 1024 * 1024 }
}

class MediaCleanActivity : TaskActivity() {
    /**
     * The mediaType extra changes only the title, not the audio extensions matched below.
     */
    override fun title() = if (intent.getIntExtra("mediaType", 0) == 1) "音频清理" else "媒体清理"

    override val filter = { f: File -> f.extension.lowercase() in listOf("mp3", "m4a", "aac", "amr", "wav", "ogg", "flac") }
}

class WxCleanActivity : TaskActivity() {
    override fun title() = "微信专清"

    /**
     * File.startsWith compares whole path segments under the storage root, so a sibling folder
     * whose name merely begins with the same text does not match.
     */
    override val filter = { f: File ->
        listOf("tencent/MicroMsg", "Android/data/com.tencent.mm").any { f.startsWith(File(Environment.getExternalStorageDirectory(), it)) }
    }
}

/** Records "speed_time", which keeps the home's speed-up shut for ten minutes. */
class SpeedActivity : TaskActivity() {
    override fun title() = "手机加速"

    override fun content() = "加速完成"

    /**
     * This hook runs before initViews, so the time is stored as soon as the screen opens; it is
     * wall-clock milliseconds.
     */
    override fun initView(savedInstanceState: Bundle?) = SpUtils.put("speed_time", System.currentTimeMillis())
}

/** Shows the "rubbishSize" (MB) it was given and adds it to today's released amount. */
class CleanResultActivity : TaskActivity() {
    /**
     * A getter, so the extra is read and converted on each access.
     */
    private val bytes get() = (intent.getDoubleExtra("rubbishSize", 0.0) * 1024 * 1024).toLong()

    override fun title() = "清理完成"

    override fun content() = "已释放" + SizeFormatter.formatSize(bytes)

    override fun initView(savedInstanceState: Bundle?) {
        // savedInstanceState is null only on a fresh creation, so a rotation or restore does not
        // add the same amount twice.
        if (savedInstanceState == null) CleanStats.addTodayAmount(bytes)
    }
}
