/*
 * Click handlers for SettingsActivity rows, each holding the activity so it can start screens,
 * show dialogs or toast. Agreement pages read their address from preferences by key at click time,
 * so a value stored later is picked up. Login opens LoginActivity for a result under REQ_LOGIN.
 * Logout undoes what a successful login stored and recreates the activity so its rows reflect the
 * new state.
 */
package com.telroria.nvbjzk.ssxzkdf

import android.content.Intent
import android.widget.ImageButton
import app.account.core.LoginManager
import app.account.core.UserSession
import app.helper.common.DialogHelper
import app.ui.dialog.LogoutDialog
import app.ui.dialog.VersionInfo
import app.util.common.SpUtils
import app.util.common.VersionUtils
import app.util.common.ViewClickHelper.OnViewClick
import app.webpage.launcher.PageLauncher
import com.evrilio.wiausj.FeedbackActivity
import com.mh.clear.chenyu.R
import common.util.tools.toast
import storage.cache.CacheHelper

/** Opens the agreement page stored under [key]. */
open class SettingsPageListener(private val a: SettingsActivity, private val key: String, private val title: String) : OnViewClick {
    override fun onClick() = PageLauncher.openPage(a, SpUtils.getString(key), title)
}

class SdkListListener(a: SettingsActivity) : SettingsPageListener(a, "sdk_list_agreement", "第三方SDK清单")

class DetailedListListener(a: SettingsActivity) : SettingsPageListener(a, "detailed_list_agreement", "个人信息收集清单")

class PrivacyPolicyListener(a: SettingsActivity) : SettingsPageListener(a, "privacy_agreement", "隐私政策")

/** Clears the app's cache. */
class ClearCacheListener(private val a: SettingsActivity) : OnViewClick {
    override fun onClick() {
        CacheHelper.clear(a)
        "缓存已清除".toast()
    }
}

/** Opens the login screen when logged out. */
class LoginListener(private val a: SettingsActivity) : OnViewClick {
    override fun onClick() {
        // When already logged in, the click does nothing.
        if (!DialogHelper.isLoggedIn()) a.startActivityForResult(Intent(a, LoginActivity::class.java), SettingsActivity.REQ_LOGIN)
    }
}

/** 关于我们. */
class AboutListener(private val a: SettingsActivity) : OnViewClick {
    override fun onClick() = "${a.getString(R.string.app_name)} V ${VersionUtils.getVersionName()}".toast()
}

/** 退出登录: after confirming, clears every login holder and refreshes the screen. */
class LogoutListener(private val a: SettingsActivity) : OnViewClick {
    override fun onClick() = LogoutDialog(a, 0).run {
        setCallback(object : LogoutDialog.Callback {
            override fun onLogout() {
                // This mirrors LoginActivity's success branch key for key, so both login holders
                // and all three stored values go back to logged out.
                UserSession.getInstance().setLoggedIn(false)
                LoginManager.setLoggedIn(false)
                SpUtils.put("login_token", "")
                SpUtils.put("is_login", false)
                SpUtils.put("login_phone", "")
                // recreate rebuilds the settings screen so every row is drawn for the logged-out
                // state.
                a.recreate()
            }
        })
        show()
    }
}

class VersionListener(private val a: SettingsActivity) : OnViewClick {
    override fun onClick() = VersionInfo(a).show()
}

class UnregisterListener(private val a: SettingsActivity) : OnViewClick {
    /**
     * Hands the click to SettingsActivity.showLogoutDialog.
     */
    override fun onClick() = a.showLogoutDialog()
}

class FeedbackListener(private val a: SettingsActivity) : OnViewClick {
    override fun onClick() = a.startActivity(Intent(a, FeedbackActivity::class.java))
}

class CheckListener(private val a: SettingsActivity) : OnViewClick {
    /**
     * Flips only the button's selected state; nothing in these listeners reads or stores it.
     */
    override fun onClick() = a.findViewById<ImageButton>(R.id.iv_check).run { isSelected = !isSelected }
}

/** Shares the app. */
class ShareListener(private val a: SettingsActivity) : OnViewClick {
    /**
     * Sends plain text through a chooser, so the user picks the target app; the text embeds the
     * app name.
     */
    override fun onClick() = a.startActivity(Intent.createChooser(Intent(Intent.ACTION_SEND).setType("text/plain")
        .putExtra(Intent.EXTRA_TEXT, "推荐一款好用的手机清理工具：${a.getString(R.string.app_name)}"), "分享"))
}
