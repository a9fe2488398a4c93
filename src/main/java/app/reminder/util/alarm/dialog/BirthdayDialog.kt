/*
 * Displays a reminder text in an alert whose one button only closes it.
 */
package app.reminder.util.alarm.dialog

import android.app.Activity
import android.app.AlertDialog

/** Shows a due birthday or commemoration reminder in the current screen. */
class BirthdayDialog(activity: Activity, text: String) : AlertDialog(activity) {
    init {
        setTitle("提醒")
        setMessage(text)
        setButton(BUTTON_POSITIVE, "知道了") { _, _ -> }
    }
}
