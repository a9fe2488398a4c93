/*
 * Exercises the cookbook list that MainActivity shows when its "index" extra is 2: the header
 * time, the empty view, and adding, editing and deleting recipes through dialogs confirmed with
 * tv_confirm. Every helper reads its views from the activity field, which open() replaces. Because
 * of this, reopening the screen partway through the test checks that recipes persist into a new
 * activity.
 */
package com.telroria.nvbjzk.cookbook

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.ui.MainActivity
import com.mh.clear.chenyu.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.text.SimpleDateFormat
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class CookbookFragmentTest {
    private lateinit var activity: MainActivity

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    /**
     * Looks the id up in whichever activity open() built last, and fails at once if it is missing.
     */
    private fun view(id: Int): View = activity.findViewById<View>(id)!!
    private fun open() {
        activity = Robolectric.buildActivity(MainActivity::class.java, Intent().putExtra("index", 2)).setup().get()
        idle()
    }
    private fun click(id: Int) { view(id).performClick(); idle() }

    /** Fills and confirms the latest dialog (ItemDialog when a name is given). */
    private fun confirm(name: String? = null, content: String = "") {
        val d = ShadowDialog.getLatestDialog()
        // The delete confirmation passes no name, so only tv_confirm is clicked.
        if (name != null) {
            d.findViewById<EditText>(R.id.et_name).setText(name)
            d.findViewById<EditText>(R.id.et_content).setText(content)
        }
        d.findViewById<View>(R.id.tv_confirm).performClick()
        idle()
    }

    /** Lays the list out and returns the texts of its rows. */
    private fun rows(): List<String> {
        val rv = view(R.id.rv_cookbook) as RecyclerView
        // A RecyclerView creates no row views until it is measured and laid out, so a fixed 480 by
        // 800 pixel size is forced first; rows below that height would not be returned.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 480, 800)
        return (0 until rv.childCount).map { rv.getChildAt(it).findViewById<TextView>(R.id.tv_name).text.toString() }
    }

    private fun clickRow(row: Int, id: Int) {
        // Called only for its layout side effect, so that getChildAt(row) exists.
        rows()
        (view(R.id.rv_cookbook) as RecyclerView).getChildAt(row).findViewById<View>(id).performClick()
        idle()
    }

    private fun emptyShown() = view(R.id.ll_empty).visibility == View.VISIBLE

    @Test
    fun addEditRemoveAndKeepAcrossRestart() {
        // Formats the current time to the minute; taking it both before and after open() lets the
        // header match even if the minute changes during launch.
        val now = { "时间：" + SimpleDateFormat("yyyy-MM-dd HH:mm").format(Date()) }
        val before = now()
        open()
        assertTrue((view(R.id.tv_time) as TextView).text.toString() in setOf(before, now()))
        assertEquals(true, emptyShown())

        click(R.id.iv_add); confirm("番茄炒蛋", "先炒蛋")
        click(R.id.iv_add); confirm("红烧肉", "慢炖")
        assertEquals(false, emptyShown())
        assertEquals(listOf("番茄炒蛋", "红烧肉"), rows())

        // The edit button on row 1 opens the item dialog, already filled with that recipe's
        // content.
        clickRow(1, R.id.tv_edit)
        assertEquals("慢炖", ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.et_content).text.toString())
        confirm("可乐鸡翅", "加可乐")
        assertEquals(listOf("番茄炒蛋", "可乐鸡翅"), rows())

        // A fresh MainActivity must load the same two recipes.
        open()
        assertEquals(listOf("番茄炒蛋", "可乐鸡翅"), rows())
        clickRow(0, R.id.tv_delete); confirm()
        assertEquals(listOf("可乐鸡翅"), rows())
        // Deleting the last recipe brings the empty view back.
        clickRow(0, R.id.tv_delete); confirm()
        assertEquals(true, emptyShown())
    }
}
