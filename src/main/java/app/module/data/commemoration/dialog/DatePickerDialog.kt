/*
 * Reuses the birthday date picker for commemoration days. The leap-month choice is started off and
 * hidden, and the listener drops the leap flag.
 */
package app.module.data.commemoration.dialog

import android.app.Activity
import android.view.View
import app.reminder.module.birthday.dialog.LunarDatePickerDialog

/** The solar/lunar date picker without the leap-month box. */
class DatePickerDialog(activity: Activity, isLunar: Boolean, year: Int, month: Int, day: Int) :
    LunarDatePickerDialog(activity, isLunar, false, year, month, day) {

    interface OnDateSelectedListener {
        fun onDateSelected(isLunar: Boolean, year: Int, month: Int, day: Int)
    }

    init {
        // Runs after the parent's init, so leapBox is already bound.
        leapBox.visibility = View.GONE
    }

    /**
     * Replaces any earlier listener, since the parent keeps only one.
     */
    fun setOnDateSelectedListener(listener: OnDateSelectedListener) = setOnDateChangeListener(object : OnDateChangeListener {
        override fun onDateChanged(isLunar: Boolean, isLeapMonth: Boolean, year: Int, month: Int, day: Int) =
            listener.onDateSelected(isLunar, year, month, day)
    })
}
