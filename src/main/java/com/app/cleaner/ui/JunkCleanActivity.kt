/*
 * Runs a two-stage junk screen. First comes a timed scan that counts a size display up to the
 * stored junk size while marking six progress rows done. Then, after the user taps the finished
 * button and an ad is shown, a timed clean slides six category rows off screen. initData sets the
 * starting size, wires the top bar and button, and starts the scan through resetProgressViews.
 * Both stages are RxJava interval sequences observed on the main thread, and each stores its
 * subscription in the same disposable, so back and pause cancel whichever one is running.
 */
package com.app.cleaner.ui

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import com.countview.widget.CountUpTextView
import com.mh.clear.chenyu.R
import com.telroria.nvbjzk.thjkjd.BaseActivity

import java.util.Locale
import java.util.concurrent.TimeUnit

import common.ad.utils.showAd
import common.ad.utils.showAdThen
import common.junk.util.JunkSizeManager
import common.ui.utils.ScreenUtils
import app.util.common.SpUtils
import app.util.common.TopBarHelper
import app.util.common.ViewClickHelper
import storage.cache.CacheHelper

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.Observable

class JunkCleanActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_junk_clean

    override fun initViews() {
    }

    /**
     * Holds the scan subscription first, then the clean subscription. The clean replaces it only
     * after the scan has completed, since the button label that starts cleaning is written by the
     * scan's completion.
     */
    private var disposable: Disposable? = null

    /**
     * Read by onBackPressed and set to false in onPause. While it is false, back disposes the
     * running sequence before the default back handling.
     */
    private var stopped = false
    override fun onBackPressed() {
        if (!stopped){
            disposable?.dispose()

            super.onBackPressed()
        }
    }

    /**
     * Any pause cancels the running sequence and finishes the screen, so a scan or clean is never
     * resumed halfway.
     */
    override fun onPause() {
        super.onPause()
        disposable?.dispose()
        stopped = false
        finish()
    }
    /**
     * Puts all six rows back into the spinning state and starts the scan. It reads rubbishSize, so
     * initData must set that first.
     */
    private fun resetProgressViews(){
        findViewById<ImageView>(R.id.iv_progress_complate_0).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_progress_complate_1).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_progress_complate_2).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_progress_complate_3).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_progress_complate_4).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_progress_complate_5).visibility = View.GONE
        findViewById<ProgressBar>(R.id.progressbar_0).visibility = View.VISIBLE
        findViewById<ProgressBar>(R.id.progressbar_1).visibility = View.VISIBLE
        findViewById<ProgressBar>(R.id.progressbar_2).visibility = View.VISIBLE
        findViewById<ProgressBar>(R.id.progressbar_3).visibility = View.VISIBLE
        findViewById<ProgressBar>(R.id.progressbar_4).visibility = View.VISIBLE
        findViewById<ProgressBar>(R.id.progressbar_5).visibility = View.VISIBLE
        // Ticks every 800 ms; every odd tick completes one scan step
        disposable = Observable.intervalRange(0,12,800,800, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext(object : Consumer<Long> {
                // Ticks run 0 to 11, the first 800 ms after start and the last at 9600 ms. Each
                // count-up lasts 1600 ms, two ticks, so one range ends as the next odd tick starts
                // another. Ticks 0, 2, 4, 6, 8, 10 and 11 fall through the when and change
                // nothing.
                override fun accept(t: Long?) {
                    when(t){
                        1L->{
                            findViewById<ImageView>(R.id.iv_progress_complate_0).visibility = View.VISIBLE
                            findViewById<ProgressBar>(R.id.progressbar_0).visibility = View.GONE
                            findViewById<CountUpTextView>(R.id.tv_rubbish_size).setDuration(1600)
                            // Ticks 1 and 3 both count from rubbishSize to three times it. With a
                            // stored junk size of 200.0, rubbishSize is 20.0, and the display goes
                            // 0.00 to 20.0 at start, 20.0 to 60.0 here, then 60.0 to 120.0, 120.0
                            // to 160.0 and 160.0 to 200.0.
                            findViewById<CountUpTextView>(R.id.tv_rubbish_size).setNumberRange("$rubbishSize","${rubbishSize*3}")
                            findViewById<CountUpTextView>(R.id.tv_rubbish_size).setPostfixString("MB")
                        }
                        3L->{
                            findViewById<ImageView>(R.id.iv_progress_complate_1).visibility = View.VISIBLE
                            findViewById<ProgressBar>(R.id.progressbar_1).visibility = View.GONE
                            findViewById<CountUpTextView>(R.id.tv_rubbish_size).setDuration(1600)
                            findViewById<CountUpTextView>(R.id.tv_rubbish_size).setNumberRange("$rubbishSize","${rubbishSize*3}")
                            findViewById<CountUpTextView>(R.id.tv_rubbish_size).setPostfixString("MB")
                        }
                        5L->{
                            findViewById<ImageView>(R.id.iv_progress_complate_2).visibility = View.VISIBLE
                            findViewById<ProgressBar>(R.id.progressbar_2).visibility = View.GONE
                            findViewById<CountUpTextView>(R.id.tv_rubbish_size).setDuration(1600)
                            findViewById<CountUpTextView>(R.id.tv_rubbish_size).setNumberRange("${rubbishSize*3}","${rubbishSize*6}")
                            findViewById<CountUpTextView>(R.id.tv_rubbish_size).setPostfixString("MB")
                        }
                        7L->{
                            findViewById<ImageView>(R.id.iv_progress_complate_3).visibility = View.VISIBLE
                            findViewById<ProgressBar>(R.id.progressbar_3).visibility = View.GONE
                            findViewById<CountUpTextView>(R.id.tv_rubbish_size).setDuration(1600)
                            findViewById<CountUpTextView>(R.id.tv_rubbish_size).setNumberRange("${rubbishSize*6}","${rubbishSize*8}")
                            findViewById<CountUpTextView>(R.id.tv_rubbish_size).setPostfixString("MB")
                        }
                        9L->{
                            findViewById<ImageView>(R.id.iv_progress_complate_4).visibility = View.VISIBLE
                            findViewById<ProgressBar>(R.id.progressbar_4).visibility = View.GONE
                            findViewById<CountUpTextView>(R.id.tv_rubbish_size).setDuration(1600)
                            // The last range ends at the live junk size rather than a multiple, so
                            // the display stops on the stored value, which is ten times
                            // rubbishSize up to its two-decimal rounding.
                            findViewById<CountUpTextView>(R.id.tv_rubbish_size).setNumberRange("${rubbishSize*8}",
                                    "${JunkSizeManager.getInstance().getJunkSize()}")
                            findViewById<CountUpTextView>(R.id.tv_rubbish_size).setPostfixString("MB")
                        }
                    }
                }
            })

            .doOnComplete(object : Action {
                // Runs after tick 11, about 800 ms after the last count-up starts. It marks the
                // sixth row done and sets the button label that the click handler in initData
                // checks before it starts cleaning.
                override fun run() {
                    findViewById<ImageView>(R.id.iv_progress_complate_5).visibility = View.VISIBLE
                    findViewById<ProgressBar>(R.id.progressbar_5).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_stop).text = "放心清理"
                    findViewById<TextView>(R.id.tv_scan_finish1).text = "扫描完成"
                    findViewById<TextView>(R.id.tv_scan_finish2).text = "扫描完成"
                }
            })
            .subscribe()
    }


    override fun initData(savedInstanceState: Bundle?) {
        // Both flags are written as true each time this screen opens.
        SpUtils.put("isFirst",true)
        SpUtils.put("isFirst1",true)
        TopBarHelper.fitStatusBar(this,findViewById<RelativeLayout>(R.id.rl_waste))
        TopBarHelper.setStatusBar(this,false)
        // Tapping the top bar behaves as back.
        ViewClickHelper.bind(findViewById<RelativeLayout>(R.id.rl_waste), object : ViewClickHelper.OnViewClick{
            override fun onClick() {
                onBackPressed()
            }
        })
        ViewClickHelper.bind(findViewById<TextView>(R.id.tv_stop), object : ViewClickHelper.OnViewClick{
            override fun onClick() {
                // Acts by the button's current text: the first label leaves the screen, and the
                // label written when the scan completes starts cleaning. The busy text set below
                // matches neither branch, so further taps do nothing while the ad and clean run.
                if (findViewById<TextView>(R.id.tv_stop).text.toString() == "停止"){
                    onBackPressed()
                }else if (findViewById<TextView>(R.id.tv_stop).text.toString() == "放心清理"){
                    findViewById<TextView>(R.id.tv_stop).text = "清理中"
                    findViewById<TextView>(R.id.tv_scan_finish1).text = "清理中"
                    findViewById<TextView>(R.id.tv_scan_finish2).text = "清理中"
                    // startProgressAnimation runs from the ad helper's callback, so the clean
                    // starts only once that helper calls back.
                    this@JunkCleanActivity.showAdThen {
                        startProgressAnimation()
                    }
                }

            }
        })
        rubbishSize = String.format(Locale.US, "%.2f",
                JunkSizeManager.getInstance().getJunkSize() / 10
                ).toDouble()
        findViewById<CountUpTextView>(R.id.tv_rubbish_size).setDuration(1600)
        // The start is the literal 0.00, while the end is rubbishSize's Double text, such as 20.0.
        findViewById<CountUpTextView>(R.id.tv_rubbish_size).setNumberRange("0.00","$rubbishSize")
        findViewById<CountUpTextView>(R.id.tv_rubbish_size).setPostfixString("MB")
        // Must follow the rubbishSize assignment because the scan's ranges read it.
        resetProgressViews()
        showAd(findViewById<FrameLayout>(R.id.fl_g_a))

    }

    /**
     * Starts at 0.0 and is set once in initData. It seeds the count-up ranges and is sent to the
     * result screen.
     */
    private var rubbishSize = 0.0

    /**
     * Finishes after starting the result screen so that back from there does not return here.
     */
    private fun openResultPage(){
        val intent = Intent(this, CleanResultActivity::class.java)
        intent.putExtra("from_statu",2)
        // Sends the tenth-size value rubbishSize, not the full junk size the display ended on.
        intent.putExtra("rubbishSize",rubbishSize)
        startActivity(intent)
        finish()
    }


    /**
     * Only the most recent row's animator is kept; each tick overwrites this field with a new one.
     */
    private var animator: ValueAnimator? = null

    // Slides one junk category row out per second, then opens the result page
    private fun startProgressAnimation(){
        // Each row slides a full screen width in 1000 ms, the same as the tick spacing. Rows
        // finish one after another without overlapping. The seventh tick only marks the end of
        // the last slide.
        disposable = Observable.intervalRange(0,7,0,1000, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext(object : Consumer<Long> {
                // Ticks 0 to 5 each slide one row right by the screen width, so it ends beyond the
                // right edge. Tick 6 matches no branch.
                override fun accept(t: Long?) {
                    when(t){
                        0L->{
                            animator = ObjectAnimator.ofFloat(findViewById<LinearLayout>(R.id.ll_bdcs),"translationX",
                                    0f,ScreenUtils.getScreenWidth())
                            animator!!.setDuration(1000)
                            animator!!.start()
                        }
                        1L->{
                            animator = ObjectAnimator.ofFloat(findViewById<LinearLayout>(R.id.ll_hclj),"translationX",
                                    0f,ScreenUtils.getScreenWidth())
                            animator!!.setDuration(1000)
                            animator!!.start()
                        }
                        2L->{
                            animator = ObjectAnimator.ofFloat(findViewById<LinearLayout>(R.id.ll_xzcl),"translationX",
                                    0f,ScreenUtils.getScreenWidth())
                            animator!!.setDuration(1000)
                            animator!!.start()
                        }
                        3L->{
                            animator = ObjectAnimator.ofFloat(findViewById<LinearLayout>(R.id.ll_gglj),"translationX",
                                    0f,ScreenUtils.getScreenWidth())
                            animator!!.setDuration(1000)
                            animator!!.start()
                        }
                        4L->{
                            animator = ObjectAnimator.ofFloat(findViewById<LinearLayout>(R.id.ll_wyazb),"translationX",
                                    0f,ScreenUtils.getScreenWidth())
                            animator!!.setDuration(1000)
                            animator!!.start()
                        }
                        5L->{
                            animator = ObjectAnimator.ofFloat(findViewById<LinearLayout>(R.id.ll_qtlj),"translationX",
                                    0f,ScreenUtils.getScreenWidth())
                            animator!!.setDuration(1000)
                            animator!!.start()
                        }
                    }
                }
            })
            .doOnComplete(object : Action {
                // Fires right after tick 6, at 6000 ms. Zeroing the stored junk size here does not
                // change what the result screen gets, since rubbishSize was computed earlier in
                // initData.
                override fun run() {
                    JunkSizeManager.getInstance().setJunkSize(0.0)
                    CacheHelper.clear(this@JunkCleanActivity)
                    openResultPage()
                }
            })
            .subscribe()
    }

}
