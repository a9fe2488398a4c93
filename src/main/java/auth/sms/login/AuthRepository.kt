package auth.sms.login

import auth.auth.data.ApiClient
import auth.data.data.runCall
import com.model.bean.FeedbackBean
import com.model.bean.FeedbackResult
import com.model.bean.LoginData
import java.io.IOException

/**
 * Each public suspend wrapper hands its request method to runCall, and each request method builds
 * a fresh service from ApiClient(2) before making its call.
 */
class AuthRepository {
    //发送短信
    suspend fun getSMS(headers: MutableMap<String, Any>, phone: String, from: String) = runCall {
        requestSMS(headers, phone, from)
    }

    //提交反馈
    suspend fun requestFeedback(feedbackBean: FeedbackBean): FeedbackResult<String> {
        val service = ApiClient(2).create()
        val response = service.feedback(feedbackBean)

        // Only a response code of exactly 200 counts as success, and its data is returned as it
        // is; any other code becomes an Error holding an IOException.
        return if (response.code == 200) {
            FeedbackResult.Success(response.data)
        } else {
            // The server message is appended straight after the fixed text, with no separator
            // between them.
            FeedbackResult.Error(IOException("Failed to get feedback" + response.message))
        }
    }

    //登录
    suspend fun login(map: MutableMap<String, Any>, phone: String, code: String) = runCall {
        requestLogin(map, phone, code)
    }

    //提交反馈
    suspend fun feedback(beanYJ: FeedbackBean): FeedbackResult<String> = runCall {
        // Forwards the bean unchanged, so requestFeedback's 200 check decides the outcome.
        requestFeedback(beanYJ)
    }


    suspend fun requestSMS(headers: MutableMap<String, Any>, phone: String, from: String): FeedbackResult<*> {
        val service = ApiClient(2).create()
        val response = service.requestSms(headers, phone, from)

        return if (response.code == 200) {
            FeedbackResult.Success(response.data)
        } else {
            FeedbackResult.Error(IOException(response.message.toString()))
        }
    }

    //登录
    suspend fun requestLogin(headers: MutableMap<String, Any>, phone: String, code: String): FeedbackResult<LoginData> {
        val service = ApiClient(2).create()
        // The service takes phone and code before headers here, while requestSms takes headers
        // first.
        val response = service.requestLogin(phone, code, headers)

        return if (response.code == 200) {
            FeedbackResult.Success(response.data)
        } else {
            FeedbackResult.Error(IOException(response.message.toString()))
        }
    }

}
