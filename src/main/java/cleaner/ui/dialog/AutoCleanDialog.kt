/*
 * Shows the stored auto-clean switch and time and lets the user change them. On confirm it saves
 * the switch and passes the chosen time of day on as milliseconds since midnight.
 */
package cleaner.ui.dialog

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.widget.CompoundButton
import android.widget.TimePicker
import app.util.common.SpUtils
import com.mh.clear.chenyu.R

/** Auto clean on/off and its time of day; confirm stores the switch, then hands on the time. */
class AutoCleanDialog(activity: Activity) : Dialog(activity) {
    interface OnAutoCleanListener {
        fun onConfirm(timeMills: Long)
    }

    private var listener: OnAutoCleanListener? = null

    fun setOnAutoCleanListener(listener: OnAutoCleanListener) {
        this.listener = listener
    }

    init {
        setContentView(R.layout.cleaner_dialog_auto_clean)
        val open = findViewById<CompoundButton>(R.id.sw_auto_clean)
        val time = findViewById<TimePicker>(R.id.tp_auto_clean)
        // The stored value is milliseconds since midnight, so 27,000,000 ms becomes 450 minutes,
        // shown as 7:30. Nothing stored shows 00:00.
        val minutes = SpUtils.getLong("autoCleanTime") / 60_000
        open.isChecked = SpUtils.getBoolean("autoCleanIsOpen")
        time.setIs24HourView(true)
        time.currentHour = (minutes / 60).toInt()
        time.currentMinute = (minutes % 60).toInt()
        findViewById<View>(R.id.tv_confirm).setOnClickListener {
            SpUtils.put("autoCleanIsOpen", open.isChecked)
            // 7:30 goes out as (7·60 + 30)·60,000 = 27,000,000. The time itself is not stored
            // here, only handed to the listener.
            listener?.onConfirm((time.currentHour * 60L + time.currentMinute) * 60_000)
            // Dismisses only after the listener has run.
            dismiss()
        }
    }
}
