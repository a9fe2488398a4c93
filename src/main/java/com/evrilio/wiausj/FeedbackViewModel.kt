/*
 * Sends a feedback bean through the repository on the IO dispatcher and publishes the returned
 * string to feedback.
 */
package com.evrilio.wiausj

import androidx.lifecycle.MutableLiveData
import com.evrilio.wiausj.oaisjd.BaseViewModel
import com.model.bean.FeedbackBean
import com.model.bean.FeedbackResult
import auth.sms.login.AuthRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FeedbackViewModel(
    private val repository: AuthRepository
) : BaseViewModel() {

    val feedback = MutableLiveData<String>()

    fun getFeedback(bean: FeedbackBean) = launch {
        val result = withContext(Dispatchers.IO) { repository.feedback(bean) }
        // Non-Success results are ignored, so feedback keeps its previous value and observers get
        // no update.
        if (result is FeedbackResult.Success) {
            feedback.value = result.data
        }
    }

}
