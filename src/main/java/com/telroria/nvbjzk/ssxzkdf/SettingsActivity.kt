/*
 * Settings screen that binds each row of its layout to a click listener, shows the login state and
 * runs the delayed logout. initData does the setup: it sets two preference flags, fits the top
 * bar, fills the version label, binds every row through ViewClickHelper and then calls
 * updateLoginView. A login result arriving in onActivityResult refreshes the phone and logout
 * rows. Logout goes from showLogoutDialog through the dialog callback, which posts logoutTask on
 * handler three seconds later; the task clears the session and stored login keys, then closes all
 * pages.
 */
package com.telroria.nvbjzk.ssxzkdf

import android.content.Intent
import android.graphics.Paint
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextPaint
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.RequiresApi

import com.mh.clear.chenyu.R
import com.telroria.nvbjzk.thjkjd.BaseActivity

import app.ui.dialog.LoginDialogRef
import app.ui.dialog.LogoutDialog
import app.ui.dialog.VersionInfo
import app.util.common.TopBarHelper
import app.util.common.ViewClickHelper
import app.util.common.AppManager
import common.util.tools.ChannelUtil
import app.util.common.SpUtils
import app.util.common.VersionUtils
import app.account.core.LoginManager
import app.account.core.UserSession
import storage.cache.CacheHelper
import app.webpage.launcher.PageLauncher
import app.helper.common.DialogHelper

/**
 * 设置
 */
class SettingsActivity : BaseActivity() {
    companion object {
        /**
         * onActivityResult refreshes the login view only when the request code is 100 and the
         * result code is 200; any other pair is ignored.
         */
        const val REQ_LOGIN = 100
        const val RESULT_LOGIN_OK = 200
    }

    private val mainHandler = Handler(Looper.getMainLooper())
    override fun getLayoutId(): Int {
        return R.layout.activity_settings
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQ_LOGIN && resultCode == RESULT_LOGIN_OK) {
            // 登录成功，更新UI
            updateLoginView()
        }
    }
    override fun onDestroy() {
        super.onDestroy()
        mainHandler.removeCallbacksAndMessages(null)     // 避免 Activity 销毁后还回调
    }
    /**
     * Marked as needing API 23 (M); it only attaches DialogHelper to the fy_mine container.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    override fun initViews() {
        val fyMine = findViewById<FrameLayout>(R.id.fy_mine)
        DialogHelper.attach(this, fyMine)
    }
    /**
     * 更新登录视图
     */
    private fun updateLoginView() {
        // When logged in, tv_logout is shown and tv_phone gets the masked phone only if
        // login_phone is non-empty; with an empty phone, tv_phone keeps its previous text.
        if (DialogHelper.isLoggedIn()) {
            val logout = findViewById<TextView>(R.id.tv_logout)
            logout.visibility = View.VISIBLE

            SpUtils.getString("login_phone")
                .takeIf { !it.isNullOrEmpty() }
                ?.let { phone ->
                    findViewById<TextView>(R.id.tv_phone).text = DialogHelper.maskPhone(SpUtils.getString("login_phone"))
                }
        } else {
            // When logged out, the phone label becomes a tap-the-avatar prompt and the logout row
            // is removed from layout with GONE.
            findViewById<TextView>(R.id.tv_phone).text = "点击头像登录"
            val logout = findViewById<TextView>(R.id.tv_logout)
            logout.visibility = View.GONE
        }
    }
    override fun initData(savedInstanceState: Bundle?) {
        // Both flags are written as true every time this screen's data is initialised.
        SpUtils.put("isFirst",true)
        SpUtils.put("isFirst1",true)
        TopBarHelper.fitStatusBar(this, findViewById<LinearLayout>(R.id.rl_mine_top))
        TopBarHelper.setStatusBar(this, true)
        findViewById<View>(R.id.iv_back).setOnClickListener( object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }
        })
        findViewById<TextView>(R.id.tv_version).let {
            it.text = "V " + VersionUtils.getVersionName()
        }
        val iv_check = findViewById<ImageButton>(R.id.iv_check)
        // The check button's selected state comes from UserSession, while updateLoginView asks
        // DialogHelper, so the two views read separate login sources.
        iv_check.isSelected = UserSession.getInstance().isLoggedIn()
        iv_check?.let {
            DialogHelper.bindCheck(it, CheckListener(this))
        }
        val back = findViewById<RelativeLayout>(R.id.rl_update1)
        back.let {
            ViewClickHelper.bind(it, VersionListener(this))
        }
        val back1 = findViewById<RelativeLayout>(R.id.rl_invite1)
        back1.let {
            ViewClickHelper.bind(it, ShareListener(this))
        }
        val back3 = findViewById<RelativeLayout>(R.id.rl_gywm)
        back3.let {
            ViewClickHelper.bind(it, AboutListener(this))
        }
        val back4 = findViewById<RelativeLayout>(R.id.rl_yjfk)
        back4.let {
            ViewClickHelper.bind(it, FeedbackListener(this))
        }
        val rl_ys = findViewById<RelativeLayout>(R.id.rl_ys)
        rl_ys.let {
            ViewClickHelper.bind(it, PrivacyPolicyListener(this))
        }
        val channel: String = ChannelUtil.getChannel(this)
        // A substring match, so a channel such as "vivo_store" also hides the unregister row; the
        // row is still bound to its listener on the next lines, only hidden.
        if (channel.contains("vivo")) {
            findViewById<RelativeLayout>(R.id.rl_account_unregist).visibility = View.GONE
        }
        val rl_account_unregist = findViewById<RelativeLayout>(R.id.rl_account_unregist)
        rl_account_unregist.let {
            ViewClickHelper.bind(it, UnregisterListener(this))
        }
        val sdk = findViewById<RelativeLayout>(R.id.rl_sdk)
        sdk.let { ViewClickHelper.bind(it, SdkListListener(this)) }
        val details = findViewById<RelativeLayout>(R.id.rl_detailed)
        details.let {
            ViewClickHelper.bind(it, DetailedListListener(this))
        }
        var delete = findViewById<RelativeLayout>(R.id.rl_delete_user)
        delete.let {
            ViewClickHelper.bind(it, ClearCacheListener(this))
        }

        // 更新登录视图
        updateLoginView()
        // Bound after updateLoginView, so the listener is attached whether the logout row is
        // currently visible or gone.
        findViewById<TextView>(R.id.tv_logout).let {
            ViewClickHelper.bind(it, LogoutListener(this))
        }

        findViewById<ImageView>(R.id.iv_user_heart).let {
            ViewClickHelper.bind(it, LoginListener(this))
        }
        val protectBah = findViewById<TextView>(R.id.tv_protect_bah)
        val paint: TextPaint = protectBah.paint
        // Underline is added to the paint's other flags, such as anti-alias.
        paint.setFlags(paint.flags or Paint.UNDERLINE_TEXT_FLAG)
        protectBah.let {
            ViewClickHelper.bind(it, object :
                ViewClickHelper.OnViewClick {
                override fun onClick() {
                    // Opens the public filing record-query page inside the app, with the given
                    // title.
                    PageLauncher.openPage(this@SettingsActivity, "https://beian.miit.gov.cn/#/Integrated/recordQuery", "ICP/IP地址/域名信息备案管理系统")

                }
            })
        }
    }
    /**
     * Created on the first showLogoutDialog call and reused afterwards.
     */
    private var logoutDialog: LogoutDialog? = null 
    private var loginDialogRef: LoginDialogRef? = null 
    private var cacheHelper: CacheHelper? = null
    private var userInfo: LogoutDialog? = null
    private var versionInfo: VersionInfo? = null 

    /**
     * The callback is set again on each call, and the dialog is built with the argument 1.
     */
    fun showLogoutDialog() {
        if (logoutDialog == null) {
            logoutDialog = LogoutDialog(this,1)
        }

        logoutDialog?.setCallback(object : LogoutDialog.Callback {
            override fun onLogout() {
                // 提示 + 延迟3秒执行 logoutTask
                Toast.makeText(this@SettingsActivity, "已注销，3s后将自动退出应用", Toast.LENGTH_SHORT).show()
                // The 3000 ms delay matches the 3 s in the toast; the task is posted on handler,
                // not mainHandler.
                handler.postDelayed(logoutTask, 3000)
            }
        })
        logoutDialog?.show()
    }
    /**
     * 退出登录
     */
    private var handler = Handler();
    private val logoutTask: Runnable = object : Runnable {
        override fun run() {
            // Clears anything else pending on handler first, so if onLogout fired twice and posted
            // two tasks, the first run drops the second and the logout steps run once.
            handler.removeCallbacksAndMessages(null)
            // Login state is reset in both UserSession and LoginManager, then the stored token,
            // flag and phone are overwritten before exitApp closes the pages.
            UserSession.getInstance().setLoggedIn(false)  // 退出登录
            LoginManager.setLoggedIn(false)
            SpUtils.put("login_token","");
            SpUtils.put("is_login",false);
            SpUtils.put("login_phone","");
            AppManager.getInstance().exitApp() // 关闭所有页面
        }
    }
}
