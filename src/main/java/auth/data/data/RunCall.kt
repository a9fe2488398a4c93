/*
 * Runs a suspending request and catches every Exception, coroutine cancellation included,
 * returning it as an Error.
 */
package auth.data.data

import com.model.bean.FeedbackResult

/** Runs a request; a thrown exception becomes an Error. */
suspend fun <T> runCall(block: suspend () -> FeedbackResult<T>): FeedbackResult<T> =
    try {
        block()
    } catch (e: Exception) {
        FeedbackResult.Error(e)
    }
