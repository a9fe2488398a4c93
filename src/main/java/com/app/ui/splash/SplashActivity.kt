/*
 * Runs the launch screen. It stores agreement links, asks for consent on first launch, then plays
 * an animation and opens MainActivity after a delay. initView calls loadAgreements first, then
 * either animates at once when consent was saved earlier, or shows AgreementDialog, whose agree
 * path saves consent and starts the SDK first. showSplashAnimation records launchIndex and posts
 * goMainTask on the shared handler. onDestroy clears that handler.
 */
package com.app.ui.splash

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import com.airbnb.lottie.LottieAnimationView
import com.mh.clear.chenyu.R
import com.model.protocol.ProtocolItem
import com.ny.key.AccountCallBack
import com.ny.key.KeyInfro
import com.app.ui.MainActivity
import com.telroria.nvbjzk.thjkjd.BaseActivity
import com.core.application.App
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import common.util.tools.Analytics
import common.util.tools.ChannelUtil
import app.util.common.SpUtils
import common.widget.dialog.agreement.AgreementDialog
import common.widget.dialog.agreement.callback.AgreementListener
import common.api.request.ProtocolApi

class SplashActivity : BaseActivity() {
    override fun initView(savedInstanceState: Bundle?) {
        loadAgreements()
        // Only onAgree saves consent, so the dialog appears until the user has agreed once.
        if (SpUtils.isAgreed()) {
            showSplashAnimation()
        } else {
            AgreementDialog.show(this, object :
                AgreementListener() {
                override fun onCancel() {
                    // Declining closes the screen without saving consent, so the dialog returns on
                    // the next launch.
                    finish()
                }

                override fun onAgree() {
                    SpUtils.setAgreed(true)
                    (App.getContext() as App).startSdk()
                    showSplashAnimation()
                }
            })
        }
    }

    fun showSplashAnimation() {
        findViewById<LottieAnimationView>(R.id.iv_ani).visibility = View.VISIBLE
        findViewById<LottieAnimationView>(R.id.iv_ani).playAnimation()
        requestAccountInfo()
        // This is read before posting, so goMainTask forwards the index this screen was started
        // with. It is 0 when the extra is absent.
        launchIndex = intent.getIntExtra("index", 0)
        // The delay is in milliseconds, so navigation happens three seconds after the animation
        // starts.
        handler.postDelayed(goMainTask, 3000)
    }

    val goMainTask: Runnable = object : Runnable {
        override fun run() {
            Analytics.track("splash", "goMain")
            launchMain(this@SplashActivity, getLaunchIndex(this@SplashActivity))
        }
    }

    override fun initData() {
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_splash
    }

    override fun onDestroy() {
        super.onDestroy()
        // Passing null removes every pending callback, including goMainTask, so a screen closed
        // early does not still open MainActivity.
        handler.removeCallbacksAndMessages(null)
    }

    fun requestAccountInfo() {
        KeyInfro.getAcccount("YOUR_APP_ID", false,
            callBack = object : AccountCallBack() {
                override fun callshowInfro(account: String) {
                    // This is stored only when the callback fires. Navigation does not wait for
                    // it.
                    SpUtils.saveString("appkey", account)
                }
            })
    }

    var launchIndex = 0
    val handler = Handler()
    fun launchMain(activity: SplashActivity, launchIndex: Int) {
        activity.startMainActivity(launchIndex)
    }

    fun getLaunchIndex(activity: SplashActivity): Int {
        return activity.launchIndex
    }

    fun startMainActivity(launchIndex: Int) {
        val intent = Intent(this@SplashActivity, MainActivity::class.java)
        intent.putExtra("tag", "splash")
        intent.putExtra("index", launchIndex)
        intent.putExtra("fromTag", 1)
        // Activities above an existing MainActivity are cleared, and finish() removes this screen
        // from the back stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
        finish()
    }

    fun loadAgreements() {
        val channel = ChannelUtil.getChannel(this)
        if (channel == "baidu") {
            // 百度渠道使用静态链接
            SpUtils.saveString("privacy_agreement",
                "https://h5.agreements.example/protocol-config/app/privacy.html")
            SpUtils.saveString("user_agreement",
                "https://h5.agreements.example/protocol-config/app/user.html")
            SpUtils.saveString("sdk_list_agreement",
                "https://h5.agreements.example/protocol-config/app/sdk-list.html")
            SpUtils.saveString("detailed_list_agreement",
                "https://h5.agreements.example/protocol-config/app/detailed-list.html")
            return
        }
        // 其他渠道使用动态接口请求
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val apiResponse = ProtocolApi(2).protocolList.fetch()
                if (apiResponse.code==200&& apiResponse.data!=null){
                    val data = apiResponse.data
                    // Protocol types map to keys as follows: 1 to privacy, 2 to user, 7 to SDK
                    // list and 8 to detailed list. Null items and other types are skipped, and a
                    // repeated type overwrites the earlier URL.
                    for (p in data as List<ProtocolItem?>) {
                        if (p != null && p.protocolType == 1) {
                            SpUtils.saveString("privacy_agreement", p.protocolUrl)
                        }
                        if (p != null && p.protocolType == 2) {
                            SpUtils.saveString("user_agreement", p.protocolUrl)
                        }
                        if (p != null && p.protocolType == 7) {
                            SpUtils.saveString("sdk_list_agreement", p.protocolUrl)
                        }
                        if (p != null && p.protocolType==8) {
                            SpUtils.saveString("detailed_list_agreement", p.protocolUrl)
                        }
                    }
                }

            } catch (e: Exception) {
            }
        }
    }
}
