/*
 * Displays a due schedule as an alert with a single closing button.
 */
package app.reminder.util.alarm.dialog

import android.app.Activity
import android.app.AlertDialog
import app.reminder.alarm.Schedule

/** Shows a due schedule (title and time) in the current screen. */
class ScheduleDialog(activity: Activity, schedule: Schedule) : AlertDialog(activity) {
    init {
        setTitle("日程提醒")
        // Minutes are zero-padded and hours are not, so hour 9 and minute 5 give "9:05".
        setMessage(String.format("%s\n%d:%02d", schedule.title, schedule.hour, schedule.minute))
        setButton(BUTTON_POSITIVE, "知道了") { _, _ -> }
    }
}
