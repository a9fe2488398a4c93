/*
 * Data holders for feedback text, a login reply and a success-or-error result. Error is a
 * FeedbackResult<Nothing>, so it fits wherever any FeedbackResult<T> is expected.
 */
package com.model.bean

data class FeedbackBean(val content: String)

data class LoginData(val token: String, val phone: String)

sealed class FeedbackResult<out T> {
    data class Success<out T>(val data: T) : FeedbackResult<T>()
    data class Error(val exception: Exception) : FeedbackResult<Nothing>()
}
