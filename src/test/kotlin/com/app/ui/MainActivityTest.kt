package com.app.ui

import android.content.Intent
import android.os.Looper
import com.ralrazo.main.ui.HostActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Test
    fun openTabFromAnAlarmShowsTheReminders() {
        val intent = Intent().putExtra("open_tab", 1)
        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, main.currentTab)
        val shown = main.supportFragmentManager.fragments.single { it.isVisible }
        assertTrue(shown is HostActivity)
    }
}
