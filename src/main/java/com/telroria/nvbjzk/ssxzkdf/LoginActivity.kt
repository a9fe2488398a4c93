/*
 * Requests an SMS code and logs in through AuthRepository on a MainScope, so results are handled
 * on the main thread and can toast or finish directly. Every request carries the channel header
 * read from the manifest. On success the token and phone are stored, both login holders are set,
 * and the result goes back before finishing. onDestroy cancels the scope so a pending request
 * cannot act on a closed screen.
 */
package com.telroria.nvbjzk.ssxzkdf

import android.view.View
import android.widget.EditText
import app.account.core.LoginManager
import app.account.core.UserSession
import app.util.common.SpUtils
import auth.sms.login.AuthRepository
import com.mh.clear.chenyu.R
import com.model.bean.FeedbackResult
import com.telroria.nvbjzk.thjkjd.BaseActivity
import common.util.tools.ChannelUtil
import common.util.tools.toast
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/** 登录: phone and SMS code; returns 200 on success. */
class LoginActivity : BaseActivity() {
    private val scope = MainScope()
    private val repository = AuthRepository()

    override fun getLayoutId() = R.layout.activity_login

    override fun initViews() {
        val phone = findViewById<EditText>(R.id.et_phone)
        val code = findViewById<EditText>(R.id.et_code)
        val headers = mutableMapOf<String, Any>("channel" to ChannelUtil.getChannel(this))
        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<View>(R.id.btn_get_code).setOnClickListener {
            scope.launch {
                // An Error toasts its exception message, and nothing is shown when that message is
                // null; any other result toasts 验证码已发送.
                val result = repository.getSMS(headers, phone.text.toString(), "login")
                (if (result is FeedbackResult.Error) result.exception.message else "验证码已发送")?.toast()
            }
        }
        findViewById<View>(R.id.btn_login).setOnClickListener {
            scope.launch {
                when (val result = repository.login(headers, phone.text.toString(), code.text.toString())) {
                    is FeedbackResult.Success -> {
                        // The flag, token and phone stored here are the same keys LogoutListener
                        // resets.
                        SpUtils.put("is_login", true)
                        SpUtils.put("login_token", result.data.token)
                        SpUtils.put("login_phone", result.data.phone)
                        UserSession.getInstance().setLoggedIn(true)
                        LoginManager.setLoggedIn(true)
                        // SettingsActivity receives this code for its REQ_LOGIN request.
                        setResult(SettingsActivity.RESULT_LOGIN_OK)
                        finish()
                    }
                    is FeedbackResult.Error -> result.exception.message?.toast()
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        scope.cancel()
    }
}
