/*
 * Receives the daily broadcast armed in App.onCleanEvent. The amount counted is the cache size
 * before minus the size after clearing, so files the clear could not remove are not counted.
 */
package com.jjhasbz.poalskd

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.util.common.SpUtils
import cleaner.common.util.CleanStats
import common.junk.util.JunkSizeManager
import storage.cache.CacheHelper

/** Auto clean's daily alarm: while "autoCleanIsOpen" is on, clears the cache and counts the bytes freed as released today. */
class AutoCleanReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (!SpUtils.getBoolean("autoCleanIsOpen")) return
        val before = CacheHelper.size(context)
        CacheHelper.clear(context)
        JunkSizeManager.getInstance().setJunkSize(0.0)
        CleanStats.addTodayAmount(before - CacheHelper.size(context))
    }
}
