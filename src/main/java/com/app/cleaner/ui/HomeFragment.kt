/*
 * Home screen of a cleaning app, built in initViews from the layout named by getLayoutId. Each
 * tool icon gets a click handler that calls loadInterstitial, usually followed by
 * loadInterstitialForResult with a request code from 1001 to 1005. That call's callback opens the
 * tool's screen, and onActivityResult maps the same codes back to the same screens. The preference
 * flag "isFirst1" is set in initViews and cleared on the next onResume, so the home-view click
 * report runs once after each view setup.
 */
package com.app.cleaner.ui

import android.content.Intent
import android.graphics.Paint
import android.os.Environment
import android.os.StatFs
import android.text.TextPaint
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.app.ui.base.BaseFragment
import com.telroria.nvbjzk.ssxzkdf.SettingsActivity
import com.home.viewmodel.HomeViewModel
import com.mh.clear.chenyu.R
import com.usage.model.UsageInfo
import common.ads.util.defaultAdPlacement
import common.ads.util.loadInterstitial
import common.ads.util.loadInterstitialForResult
import common.ads.util.reportPvClickFromHome
import common.ads.util.runOnBackThread
import common.junk.util.JunkSizeManager
import app.util.common.SpUtils
import app.util.common.TopBarHelper
import app.util.common.ViewClickHelper
import common.util.tools.toast
import app.webpage.launcher.PageLauncher
import org.jetbrains.anko.support.v4.startActivity

class HomeFragment : BaseFragment() {

    // Continue to the screen that belongs to the returned request code
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Each request code reopens the screen its click handler opens.
        if (requestCode == 1001) {
            // The same junk-size check and screen start as the click callback, here passed to
            // runOnBackThread instead of run inline.
            runOnBackThread {
                // As on the click, a size of zero or less shows a toast instead of the junk screen.
                if (JunkSizeManager.getInstance().getJunkSize() <= 0.0) {
                    "暂无垃圾可清理".toast()
                } else {
                    startActivity<JunkCleanActivity>()
                }
            }
        } else if (requestCode == 1002) {
            runOnBackThread {
                // The "mediaType" value 1 matches the extra the audio-clear click passes, so both
                // paths open the same media screen.
                startActivity<MediaCleanActivity>(Pair("mediaType", 1))
            }
        } else if (requestCode == 1003) {
            runOnBackThread {
                startActivity<WxCleanActivity>()
            }
        } else if (requestCode == 1004) {
            runOnBackThread {
                // The "type" value 2 matches the big-image click, so both paths land on the same
                // result screen.
                startActivity<ScanResultActivity>(Pair("type", 2))
            }
        } else if (requestCode == 1005) {
            runOnBackThread {
                startActivity(Intent(requireActivity(), CleanActivity::class.java))
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()

        // The flag is true only after initViews and becomes false here, so the report fires on the
        // first resume after views are set up and not on later resumes.
        if (SpUtils.getBoolean("isFirst1")) {
            SpUtils.put("isFirst1", false)

            // The FrameLayout R.id.fl_n_a inside the fragment's view is the view passed to the
            // report.
            requireActivity().reportPvClickFromHome(requireView().findViewById<FrameLayout>(R.id.fl_n_a))
        }
    }

    /**
     * Free bytes on the data partition are available blocks times block size. For example,
     * 1,000,000 blocks × 4096 bytes gives 4,096,000,000, which is above Int's 2,147,483,647.
     * Turning the block size into a Long first makes the product a Long.
     */
    fun getAvailableStorage(): Long {
        val dataDir = Environment.getDataDirectory()
        val stat = StatFs(dataDir.path)
        val blockSize = stat.blockSize.toLong()
        return stat.availableBlocks * blockSize
    }

    /**
     * Same as getAvailableStorage, but uses the partition's total block count, so the result is
     * the capacity in bytes.
     */
    fun getTotalStorage(): Long {
        val dataDir = Environment.getDataDirectory()
        val stat = StatFs(dataDir.path)
        val blockSize = stat.blockSize.toLong()
        return stat.blockCount * blockSize
    }

    override fun initViews() {
        // Arms the one-time report that onResume consumes.
        SpUtils.put("isFirst1", true)
        TopBarHelper.fitStatusBar(requireActivity(), requireView().findViewById<RelativeLayout>(R.id.ll_home_top))
        val vm = ViewModelProviders.of(this).get(HomeViewModel::class.java)
        // Observing with this fragment as the lifecycle owner keeps the usage LiveData active
        // while the fragment is started, though the observer ignores every value.
        vm.getUsageInfo().observe(this, NoOpObserver)
        getTotalStorage()
        getTotalStorage()
        getAvailableStorage()
        //设置
        ViewClickHelper.bind(requireView().findViewById<ImageView>(R.id.iv_setting), object : ViewClickHelper.OnViewClick {
            override fun onClick() {
                requireActivity().loadInterstitial {
                    startActivity<SettingsActivity>()
                }
            }
        })
        //垃圾清理
        ViewClickHelper.bind(requireView().findViewById<ImageView>(R.id.iv_home_ljql), object : ViewClickHelper.OnViewClick {
            override fun onClick() {
                requireActivity().loadInterstitial {
                    // Request code 1001 ties this flow to the first branch of onActivityResult.
                    // Both paths check the junk size before opening JunkCleanActivity.
                    requireActivity().loadInterstitialForResult(defaultAdPlacement(), 3, 1001) {
                        if (JunkSizeManager.getInstance().getJunkSize() <= 0.0) {
                            "暂无垃圾可清理".toast()
                        } else {
                            startActivity<JunkCleanActivity>()
                        }
                    }
                }
            }
        })
        // Request code 1005 pairs this button with the CleanActivity branch of onActivityResult.
        ViewClickHelper.bind(requireView().findViewById<ImageView>(R.id.iv_home_dsql), object : ViewClickHelper.OnViewClick {
            override fun onClick() {
                requireActivity().loadInterstitial {
                    requireActivity().loadInterstitialForResult(defaultAdPlacement(), 3, 1005) {
                        startActivity(Intent(requireActivity(), CleanActivity::class.java))
                    }
                }
            }
        })
        //大图清理
        ViewClickHelper.bind(requireView().findViewById<ImageView>(R.id.iv_big_clear), object : ViewClickHelper.OnViewClick {
            override fun onClick() {
                requireActivity().loadInterstitial {
                    requireActivity().loadInterstitialForResult(defaultAdPlacement(), 3, 1004) {
                        startActivity<ScanResultActivity>(Pair("type", 2))
                    }
                }
            }
        })
        //音频清理
        ViewClickHelper.bind(requireView().findViewById<ImageView>(R.id.iv_audio_clear), object : ViewClickHelper.OnViewClick {
            override fun onClick() {
                requireActivity().loadInterstitial {
                    requireActivity().loadInterstitialForResult(defaultAdPlacement(), 3, 1002) {
                        startActivity<MediaCleanActivity>(Pair("mediaType", 1))
                    }
                }
            }
        })
        //微信专清
        ViewClickHelper.bind(requireView().findViewById<ImageView>(R.id.iv_wx_clear), object : ViewClickHelper.OnViewClick {
            override fun onClick() {
                requireActivity().loadInterstitial {
                    requireActivity().loadInterstitialForResult(defaultAdPlacement(), 3, 1003) {
                        startActivity<WxCleanActivity>()
                    }
                }
            }
        })
        //手机加速
        ViewClickHelper.bind(requireView().findViewById<ImageView>(R.id.iv_home_kmjs), object : ViewClickHelper.OnViewClick {
            override fun onClick() {
                // 10 × 60 × 1000 is 600,000 ms, or ten minutes. If the stored "speed_time" is that
                // recent, a toast is shown and the speed screen is not opened. Nothing in this
                // class writes "speed_time".
                if (System.currentTimeMillis() - SpUtils.getLong("speed_time") <= 10 * 60 * 1000) {
                    "您的手机状态已经很好了待会再来加速吧".toast()
                } else {
                    requireActivity().loadInterstitial {
                        startActivity<SpeedActivity>()
                    }
                }
            }
        })

        //备案
        val textView = requireView().findViewById<TextView>(R.id.tv_home_bah)
        // The TextView's own paint is changed in place, so the underline applies to the view's
        // existing text.
        val textViewPaint: TextPaint = textView.paint
        // Underline is added to the paint's other flags, such as anti-alias.
        textViewPaint.flags = textViewPaint.flags or Paint.UNDERLINE_TEXT_FLAG
        ViewClickHelper.bind(textView, object : ViewClickHelper.OnViewClick {
            override fun onClick() {
                // Opens the record-query web page with a title through PageLauncher, with no
                // interstitial, unlike the tool buttons.
                PageLauncher.openPage(
                    requireActivity(),
                    "https://beian.miit.gov.cn/#/Integrated/recordQuery",
                    "ICP/IP地址/域名信息备案管理系统"
                )
            }
        })
    }

    // Keeps the usage data observed without reacting to its changes
    object NoOpObserver : Observer<UsageInfo> {
        /**
         * The body is empty on purpose: the observer exists only so the LiveData has an active
         * observer.
         */
        override fun onChanged(info: UsageInfo) {
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun initData() {
    }

    /**
     * The base fragment inflates this layout, and every findViewById above looks up ids inside it.
     */
    override fun getLayoutId(): Int {
        return R.layout.fragment_home
    }
}
