/*
 * Runs AuthRepository's SMS, login and feedback calls against the local server, then against an
 * unreachable address.
 */
package auth.sms.login

import auth.auth.data.ServerTest
import com.model.bean.FeedbackBean
import com.model.bean.FeedbackResult
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class AuthRepositoryTest : ServerTest() {
    private val repo = AuthRepository()
    private val phone = "13812345678"

    @Test
    fun loginTakesOnlyTheSentCode() = runBlocking {
        assertTrue(repo.getSMS(mutableMapOf(), phone, "login") is FeedbackResult.Success)
        // server.codes holds the code sent to each phone; getValue throws if none was recorded.
        val code = server.codes.getValue(phone)
        // A wrong code must come back as an Error carrying the server's message.
        assertEquals("验证码错误", (repo.login(mutableMapOf(), phone, "000000") as FeedbackResult.Error).exception.message)
        assertEquals(phone, (repo.login(mutableMapOf(), phone, code) as FeedbackResult.Success).data.phone)
        assertEquals(FeedbackResult.Success("感谢您的反馈"), repo.feedback(FeedbackBean("好用")))
    }

    @Test
    fun unreachableServerGivesErrors() = runBlocking {
        // Every call must turn the failed connection into an Error rather than throw.
        unreachable()
        assertTrue(repo.getSMS(mutableMapOf(), phone, "login") is FeedbackResult.Error)
        assertTrue(repo.login(mutableMapOf(), phone, "123456") is FeedbackResult.Error)
        assertTrue(repo.feedback(FeedbackBean("好用")) is FeedbackResult.Error)
    }
}
