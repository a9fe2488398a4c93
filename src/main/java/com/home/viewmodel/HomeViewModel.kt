/*
 * Each getUsageInfo call starts an IO coroutine that measures the cache in MB and stores it in
 * JunkSizeManager. It also reads the data partition's total and free bytes and posts all of it as
 * one UsageInfo. The same LiveData comes back every time, so observers see each new measurement.
 */
package com.home.viewmodel

import android.os.Environment
import android.os.StatFs
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.core.application.App
import com.usage.model.UsageInfo
import common.junk.util.JunkSizeManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import storage.cache.CacheHelper

class HomeViewModel : ViewModel() {
    private val usage = MutableLiveData<UsageInfo>()

    /** Measures, off the main thread, the storage and the junk (the app's cache folders) and hands the junk size to JunkSizeManager. */
    fun getUsageInfo(): LiveData<UsageInfo> {
        viewModelScope.launch(Dispatchers.IO) {
            val junk = CacheHelper.size(App.getContext()) / 1024.0 / 1024.0
            JunkSizeManager.getInstance().setJunkSize(junk)
            val stat = StatFs(Environment.getDataDirectory().path)
            // postValue, because this runs off the main thread.
            usage.postValue(UsageInfo(stat.totalBytes, stat.availableBytes, junk))
        }
        return usage
    }
}
