/*
 * Sends the typed text through FeedbackViewModel; when its feedback LiveData emits, the value is
 * toasted and the screen closes. The observer is tied to this activity's lifecycle, so it stops
 * once the screen is destroyed.
 */
package com.evrilio.wiausj

import android.view.View
import android.widget.EditText
import auth.sms.login.AuthRepository
import com.mh.clear.chenyu.R
import com.model.bean.FeedbackBean
import com.telroria.nvbjzk.thjkjd.BaseActivity
import common.util.tools.toast

/** 意见反馈: sends the text and shows the server's answer. */
class FeedbackActivity : BaseActivity() {
    private val viewModel = FeedbackViewModel(AuthRepository())

    override fun getLayoutId() = R.layout.activity_feedback

    override fun initViews() {
        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
        viewModel.feedback.observe(this) {
            it.toast()
            finish()
        }
        findViewById<View>(R.id.btn_send).setOnClickListener {
            // The text is sent as typed, even when empty.
            viewModel.getFeedback(FeedbackBean(findViewById<EditText>(R.id.et_feedback).text.toString()))
        }
    }
}
