/*
 * Gives subclasses a launch shortcut whose coroutines run in viewModelScope and are cancelled once
 * the ViewModel is cleared.
 */
package com.evrilio.wiausj.oaisjd

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

open class BaseViewModel : ViewModel() {
    /** Runs [block] in viewModelScope. */
    fun launch(block: suspend CoroutineScope.() -> Unit) = viewModelScope.launch(block = block)
}
