/*
 * Shows cleaning statistics read from CleanStats, using categories 0, 1 and 2 for totals and day
 * offsets 0 to 4 for daily amounts. refreshUsage fills three progress bars, today's freed amount,
 * the per-category size labels and a five-day line chart, and it runs again whenever onNewIntent
 * delivers a new intent. The settings icon opens AutoCleanDialog. Confirming it stores the chosen
 * time and posts a CleanEvent only when the "autoCleanIsOpen" preference is true. The back icon
 * goes through onBackPressed.
 */
package com.app.cleaner.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.hfujs.qpasldk.hfgsjs.LineChartView
import com.jjhasbz.poalskd.CleanEvent
import com.mh.clear.chenyu.R
import com.telroria.nvbjzk.thjkjd.BaseActivity
import org.greenrobot.eventbus.EventBus
import java.math.BigDecimal
import app.util.common.SpUtils
import app.util.common.TopBarHelper
import app.util.common.ViewClickHelper
import cleaner.common.util.SizeFormatter
import cleaner.common.util.TimeUtil
import cleaner.common.util.CleanStats
import cleaner.feature.helper.ActionHelper
import cleaner.data.chart.model.ChartEntry
import cleaner.ui.dialog.AutoCleanDialog

/**
 * 清理页面：展示清理统计与折线。
 */
class CleanActivity : BaseActivity(), View.OnClickListener {

    override fun getLayoutId(): Int {
        // 布局资源 ID
        return R.layout.activity_clean
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        refreshUsage()
    }

    override fun refreshUsage() {
        // Bars are scaled against the largest of the three totals. For example, totals 200, 50 and
        // 100 give a max of 200 and progress values of 100, 25 and 50. When all totals are 0, each
        // division is 0.0/0.0, which is NaN, and toInt turns NaN into 0, so every bar shows 0.
        val max = getMax(
            CleanStats.getAmount(0),
            CleanStats.getAmount(1),
            CleanStats.getAmount(2)
        )
        findViewById<ProgressBar>(R.id.pb_system).progress =
            ((CleanStats.getAmount(0) / max) * 100).toInt()
        findViewById<ProgressBar>(R.id.pb_install_package).progress =
            ((CleanStats.getAmount(1) / max) * 100).toInt()
        findViewById<ProgressBar>(R.id.pb_memory).progress =
            ((CleanStats.getAmount(2) / max) * 100).toInt()
        // The chart is rebuilt on every refresh, so it follows the same stats as the labels.
        loadChartData()
        val numberTv = findViewById<AppCompatTextView>(R.id.number)
        // Today's amount (offset 0) is split into a number text and a separate unit text, both
        // derived from the same Long value.
        numberTv.text = SizeFormatter.formatNumber(CleanStats.getDailyAmount(0).toLong())
        val unit = findViewById<AppCompatTextView>(R.id.tv_unit)
        unit.text = SizeFormatter.formatUnit(CleanStats.getDailyAmount(0).toLong())
        val cleanNumber = findViewById<AppCompatTextView>(R.id.tv_clean_number)
        // Builds a "MM月dd日" date for today, followed by the total freed today.
        cleanNumber.text = TimeUtil.getBeforeDayMd(0, "MM月dd日") + "累计释放：" + SizeFormatter.formatSize(CleanStats.getDailyAmount(0).toLong())
        val system = findViewById<AppCompatTextView>(R.id.system_number)
        system.text = SizeFormatter.formatSize(CleanStats.getAmount(0).toLong())
        val install = findViewById<AppCompatTextView>(R.id.install_package_number)
        install.text = SizeFormatter.formatSize(CleanStats.getAmount(1).toLong())
        val memory = findViewById<AppCompatTextView>(R.id.memory_number)
        memory.text = SizeFormatter.formatSize(CleanStats.getAmount(2).toLong())
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Both flags are written as true on every initView call.
        SpUtils.put("isFirst", true)
        SpUtils.put("isFirst1", true)
        // Passes the top container to TopBarHelper.fitStatusBar, which adapts it to the status
        // bar.
        TopBarHelper.fitStatusBar(this, findViewById<RelativeLayout>(R.id.rl_waste))
        initClickListeners()
    }

    /** 显示开启自动清理弹框 */
    fun showAutoCleanDialog() {
        val dialog = AutoCleanDialog(this)
        // The callback receives the time picked in the dialog. Nothing is stored until the user
        // confirms.
        dialog.setOnAutoCleanListener(object : AutoCleanDialog.OnAutoCleanListener {
            override fun onConfirm(timeMills: Long) {
                ActionHelper.executeTimed(this@CleanActivity) {
                    SpUtils.put("autoCleanTime", timeMills)
                    // The time is always saved, but the event is posted only if auto-clean is
                    // already switched on.
                    if (SpUtils.getBoolean("autoCleanIsOpen")) {
                        EventBus.getDefault().post(CleanEvent(timeMills))
                    }
                }
            }
        })
        dialog.show()
    }

    private fun loadChartData() {
        val chartData = ArrayList<ChartEntry>()
        // Entries are added from oldest to newest, four days ago through today. Each entry pairs
        // an "MM-dd" label with the raw amount as a BigDecimal and a formatted size text.
        chartData.add(ChartEntry(TimeUtil.getBeforeDayMd(4, "MM-dd"), BigDecimal(CleanStats.getDailyAmount(4)), SizeFormatter.formatSize(CleanStats.getDailyAmount(4).toLong())))
        chartData.add(ChartEntry(TimeUtil.getBeforeDayMd(3, "MM-dd"), BigDecimal(CleanStats.getDailyAmount(3)), SizeFormatter.formatSize(CleanStats.getDailyAmount(3).toLong())))
        chartData.add(ChartEntry(TimeUtil.getBeforeDayMd(2, "MM-dd"), BigDecimal(CleanStats.getDailyAmount(2)), SizeFormatter.formatSize(CleanStats.getDailyAmount(2).toLong())))
        chartData.add(ChartEntry(TimeUtil.getBeforeDayMd(1, "MM-dd"), BigDecimal(CleanStats.getDailyAmount(1)), SizeFormatter.formatSize(CleanStats.getDailyAmount(1).toLong())))
        chartData.add(ChartEntry(TimeUtil.getBeforeDayMd(0, "MM-dd"), BigDecimal(CleanStats.getDailyAmount(0)), SizeFormatter.formatSize(CleanStats.getDailyAmount(0).toLong())))
        // Assigning mData replaces the chart's whole data list with these five points.
        findViewById<LineChartView>(R.id.lineChartView).mData = chartData
    }

    private fun initClickListeners() {
        ViewClickHelper.bind(findViewById<ImageView>(R.id.im_finish), object : ViewClickHelper.OnViewClick {
            override fun onClick() {
                this@CleanActivity.onBackPressed()
            }
        })
        // The dialog is opened through ActionHelper.execute rather than called directly.
        ViewClickHelper.bind(findViewById<AppCompatImageView>(R.id.im_setting), object : ViewClickHelper.OnViewClick {
            override fun onClick() {
                ActionHelper.execute(this@CleanActivity) { showAutoCleanDialog() }
            }
        })
    }

    /** 返回三个数中的最大值 */
    fun getMax(first: Double, second: Double, third: Double): Double {
        // Later values win only when strictly greater, so on ties the earlier argument is kept.
        // Any comparison with NaN is false, so a NaN in the second or third argument is passed
        // over.
        var max = first
        if (second > max) {
            max = second
        }
        return if (third > max) third else max
    }

}
