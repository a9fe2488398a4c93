/*
 * Preloads a date together with the lunar and leap choices, then on OK closes and reports the
 * picker's values with both flags. No lunar conversion happens here: the flags only travel
 * alongside the solar date.
 */
package app.reminder.module.birthday.dialog

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.widget.CheckBox
import android.widget.DatePicker
import android.widget.RadioButton
import com.mh.clear.chenyu.R

/** Picks a solar date, shown as solar or lunar, optionally a leap month; OK hands it back. */
open class LunarDatePickerDialog(
    activity: Activity, isLunar: Boolean, isLeapMonth: Boolean, year: Int, month: Int, day: Int
) : Dialog(activity) {

    interface OnDateChangeListener {
        fun onDateChanged(isLunar: Boolean, isLeapMonth: Boolean, year: Int, month: Int, day: Int)
    }

    private var listener: OnDateChangeListener? = null
    protected val leapBox: CheckBox

    init {
        // Must come before the lookups, so they find this layout's views.
        setContentView(R.layout.dialog_lunar_date)
        val lunar = findViewById<RadioButton>(R.id.rb_lunar)
        val picker = findViewById<DatePicker>(R.id.date_picker)
        leapBox = findViewById(R.id.cb_leap)
        lunar.isChecked = isLunar
        leapBox.isChecked = isLeapMonth
        // DatePicker months start at 0, so month 3 is set as 2 and read back as picker.month + 1.
        picker.updateDate(year, month - 1, day)
        findViewById<View>(R.id.tv_ok).setOnClickListener {
            // Closes the dialog before reporting; with no listener set, OK only closes.
            dismiss()
            listener?.onDateChanged(lunar.isChecked, leapBox.isChecked, picker.year, picker.month + 1, picker.dayOfMonth)
        }
    }

    fun setOnDateChangeListener(listener: OnDateChangeListener) {
        this.listener = listener
    }
}
