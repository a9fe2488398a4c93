/*
 * Tests FeedbackActivity and FeedbackViewModel against ServerTest's server. Sent text must reach
 * server.feedbacks and produce a thank-you toast before the screen finishes, while a failed
 * request must leave the earlier feedback value untouched.
 */
package com.evrilio.wiausj

import android.view.View
import android.widget.EditText
import auth.auth.data.ServerTest
import auth.sms.login.AuthRepository
import com.mh.clear.chenyu.R
import com.model.bean.FeedbackBean
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowToast

class FeedbackTest : ServerTest() {
    @Test
    fun sentTextShowsServerAnswer() {
        val screen = Robolectric.buildActivity(FeedbackActivity::class.java).setup().get()
        screen.findViewById<EditText>(R.id.et_feedback).setText("很好用")
        screen.findViewById<View>(R.id.btn_send).performClick()
        waitFor { screen.isFinishing }
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf("很好用"), server.feedbacks)
    }

    @Test
    fun errorKeepsLastFeedback() {
        // After unreachable() the request fails, and the test expects feedback to still hold the
        // "旧" set beforehand.
        unreachable()
        val model = FeedbackViewModel(AuthRepository()).apply { feedback.value = "旧" }
        val job = model.getFeedback(FeedbackBean("x"))
        waitFor { job.isCompleted }
        assertEquals("旧", model.feedback.value)
    }
}
