/*
 * Drives MainActivity under Robolectric through its reminders tab, which an "open_tab" extra of 1
 * selects and which shows the HostActivity fragment. One test checks that the extra alone picks
 * the tab. The other saves a birthday and a schedule through AddEventActivity forms started from
 * that tab, reads the list back, and then edits one of its rows.
 */
package com.app.ui

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.mh.clear.chenyu.R
import com.ralrazo.main.ui.activity.AddEventActivity
import com.ralrazo.main.ui.HostActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.LocalDate

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Test
    fun openTabFromAnAlarmShowsTheReminders() {
        val intent = Intent().putExtra("open_tab", 1)
        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        // Runs the posted main-thread work so the tab switch has been applied before currentTab
        // and fragment visibility are read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, main.currentTab)
        val shown = main.supportFragmentManager.fragments.single { it.isVisible }
        assertTrue(shown is HostActivity)
    }

    @Test
    fun remindersTabListsSavedItemsAndOpensThemForEditing() {
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent().putExtra("open_tab", 1)).setup()
        // Reads every child of host_list in order as a TextView, so the assertions compare the
        // whole list text at once.
        fun lines() = main.get().findViewById<ViewGroup>(R.id.host_list).let { l -> (0 until l.childCount).map { (l.getChildAt(it) as TextView).text.toString() } }
        fun save(open: () -> Unit, name: String, field: Int) {
            open()
            // The form is built from the intent MainActivity just started, so it opens in whatever
            // mode the clicked button or row chose.
            val form = Robolectric.buildActivity(AddEventActivity::class.java, shadowOf(main.get()).nextStartedActivity).setup()
            shadowOf(Looper.getMainLooper()).idle()
            form.get().findViewById<EditText>(field).setText(name)
            form.get().findViewById<View>(R.id.tv_right_title).performClick()
            // If a dialog is still showing after the save tap, its tv_cancel is clicked so the
            // save can finish; with no dialog the null-safe chain does nothing.
            ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<View>(R.id.tv_cancel)?.performClick()
            form.pause().stop().destroy()
            // Pausing and resuming MainActivity is what the test relies on for the list to show
            // the new save.
            main.pause().resume()
        }
        save({ main.get().findViewById<View>(R.id.host_add_birthday).performClick() }, "小明", R.id.add_birthday_input_name)
        save({ main.get().findViewById<View>(R.id.host_add_schedule).performClick() }, "开会", R.id.schedule_title)
        val t = LocalDate.now()
        val date = "${t.year}年${t.monthValue}月${t.dayOfMonth}日"
        // The schedule comes first even though it was saved second; with no time picked it shows
        // 0:00, and both rows carry today's date.
        assertEquals(listOf("日程 开会 $date 0:00", "生日 小明 $date"), lines())
        // Row 1 is the birthday, so clicking it reopens the birthday form; saving under a new name
        // must replace that row, not add a third.
        save({ main.get().findViewById<ViewGroup>(R.id.host_list).getChildAt(1).performClick() }, "小红", R.id.add_birthday_input_name)
        assertEquals("生日 小红 $date", lines()[1])
    }
}
