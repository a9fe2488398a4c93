/*
 * Handles reminder alarm broadcasts for three kinds of records (schedules, birthdays and
 * commemoration days), choosing the kind by which id extra the intent carries. For each kind it
 * loads the record from its store, builds the reminder text, and then either opens a dialog over
 * the current activity or posts a status-bar notification through showNotification. A dialog is
 * used only when notifications are reported enabled and an activity is current. Otherwise a
 * notification is posted if PermissionHelper's check passes. showNotification keeps a rolling id
 * in SpUtils so that successive reminders appear as separate notifications.
 */
package com.telroria.nvbjzk.hsjcns.ssuaiz

import android.annotation.SuppressLint
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Build
import android.util.Log
import android.widget.RemoteViews

import androidx.core.app.NotificationCompat

import com.app.ui.MainActivity
import com.mh.clear.chenyu.R

import java.text.DecimalFormat

import org.greenrobot.eventbus.EventBus

import app.util.common.SpUtils
import app.util.util.StringUtils
import app.util.common.AppManager
import app.reminder.util.alarm.BirthdayDao
import app.reminder.util.alarm.CommemorationDayDao
import app.reminder.util.alarm.ScheduleStore
import app.reminder.util.alarm.PermissionHelper
import app.reminder.util.alarm.ReminderEvent
import app.reminder.util.alarm.dialog.BirthdayDialog
import app.reminder.util.alarm.dialog.ScheduleDialog

/**
 * The schedule, birthday and commemoration branches are tested in that order, so an intent that
 * carries several id extras is handled only as the first matching kind.
 */
class ScheduleReminderReceiver : BroadcastReceiver() {
    /**
     * These fields hold the most recently created dialog or builder and are overwritten on each
     * use.
     */
    var scheduleDialog: ScheduleDialog? = null
    var birthdayDialog: BirthdayDialog? = null
    var notificationBuilder: NotificationCompat.Builder? = null

    /**
     * Pads the minute to two digits: hour 9 and minute 5 format as "9:05". The hour itself is not
     * padded.
     */
    val timeFormat: DecimalFormat = DecimalFormat("00")

    @SuppressLint("NewApi")
    override fun onReceive(context: Context, intent: Intent) {
        // Each branch assigns the id from its own extra, and -1 stands for an absent value.
        var id: Int
        Log.e("YUSHJDHJBT", "---------------------")
        if (intent.extras != null && intent.extras!!.containsKey("schedule_id")) {
            Log.e("YUSHJDHJBT", "SCHEDULE_ID")
            id = intent.getIntExtra("schedule_id", -1)
            // If no schedule matches the id, the method returns and nothing is posted or shown.
            val schedule = ScheduleStore.findById(intent.getIntExtra("schedule_id", -1))
                    ?: return
            // Because && binds tighter than ||, this returns when the schedule has exactly one
            // item of type 1, or when it is completed, whatever its items are.
            if (schedule.items != null && schedule.items!!.size == 1 && schedule.items!![0].type == 1 || schedule.isCompleted) {
                return
            }
            // The event is posted before the display choice, so subscribers receive it even when
            // no dialog or notification follows.
            EventBus.getDefault().post(ReminderEvent.create("Schedule_remind", id))
            if (StringUtils.isNotificationEnabled(context)){
                // With notifications enabled but no current activity, a notification is posted
                // instead of a dialog.
                if (AppManager.getInstance().currentActivity()==null) {
                    if (PermissionHelper.checkPermission(context)){
                        showNotification(context, "您有1条提醒，日程即将开始", schedule.hour.toString()+":"+timeFormat.format(schedule.minute))
                    }
                } else {
                    scheduleDialog = ScheduleDialog(AppManager.getInstance().currentActivity(), schedule)
                    scheduleDialog?.show()
                }
            } else {
                if (PermissionHelper.checkPermission(context)) {
                    showNotification(context, "您有1条提醒，日程即将开始", schedule.hour.toString()+":"+timeFormat.format(schedule.minute))
                }
            }
        } else if (intent.extras != null && intent.extras!!.containsKey("birthday_id")) {
            Log.e("YUSHJDHJBT", "BIRTHDAY_ID")
            id = intent.getIntExtra("birthday_id", -1)
            val state = intent.getIntExtra("birthday_state", -1)
            val birthday = BirthdayDao.findById(id) ?: return
            var content = ""
            // Only the states 0, 1, 3 and 7 set text. Any other state leaves content as an empty
            // string, and that empty string is still displayed.
            when (state) {
                0 -> content = "今天是" + birthday.name + "的生日"
                1 -> content = "1天后将是" + birthday.name + "的生日"
                3 -> content = "3天后将是" + birthday.name + "的生日"
                7 -> content = "7天后将是" + birthday.name + "的生日"
            }
            if (StringUtils.isNotificationEnabled(context)){
                if (AppManager.getInstance().currentActivity()==null) {
                    if (PermissionHelper.checkPermission(context)) {
                        showNotification(context, content)
                    }
                } else {

                    birthdayDialog = BirthdayDialog(AppManager.getInstance().currentActivity(), content)
                    birthdayDialog?.show()
                }
            } else {
                if (PermissionHelper.checkPermission(context)) {
                    showNotification(context, content)
                }
            }
        } else if (intent.extras != null && intent.extras!!.containsKey("commemoration_day_id")) {
            Log.e("YUSHJDHJBT", "COMMEMORATION_DAY_ID")
            // The time argument is left out, so the notification shows its default "00:00".
            id = intent.getIntExtra("commemoration_day_id", -1)
            val state = intent.getIntExtra("commemoration_day_state", -1)
            val commemorationDay = CommemorationDayDao.findById(id)
            // A missing record or a blank name skips the reminder entirely.
            if (commemorationDay != null && !commemorationDay.name.isNullOrEmpty()) {
                var content = ""
                when (state) {
                    0 -> content = "今天是" + commemorationDay.name + "周年纪念日"
                    1 -> content = "1天后将是" + commemorationDay.name + "周年纪念日"
                    3 -> content = "3天后将是" + commemorationDay.name + "周年纪念日"
                    7 -> content = "7天后将是" + commemorationDay.name + "周年纪念日"
                }
                if (StringUtils.isNotificationEnabled(context)){
                    if (AppManager.getInstance().currentActivity()==null) {
                        if (PermissionHelper.checkPermission(context)){
                            showNotification(context, content)
                        }
                    } else {
                        // Commemoration-day reminders are shown through the birthday dialog class
                        // as well.
                        birthdayDialog = BirthdayDialog(AppManager.getInstance().currentActivity(), content)
                        birthdayDialog?.show()
                    }
                } else {
                    if (PermissionHelper.checkPermission(context)) {
                        showNotification(context, content)
                    }
                }
            }
        }

    }
    /**
     * Builds a notification from a custom layout with the given title and time, and tapping it
     * opens MainActivity.
     */
    fun showNotification(context: Context, title: String, time: String = "00:00") {
        // Advance the stored notification id, restarting at 12 when it is out of range
        var bid = SpUtils.getInt("notifi_action_id")
        // A stored 5 gives 12, a stored 12 gives 13, and a stored 1000 gives 1001. The next call
        // reads 1001, which is above 1000, so it restarts at 12.
        bid = if (bid < 12 || bid > 1000) 12 else bid + 1
        SpUtils.putInt("notifi_action_id", bid)

        val customView = RemoteViews(context.packageName, R.layout.notificate_layout)

        val intent = Intent(context, MainActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // Using bid as the request code gives each notification its own PendingIntent, so
        // FLAG_UPDATE_CURRENT does not rewrite the intent of an earlier one.
        val pendingIntent = PendingIntent.getActivity(context, bid, intent, PendingIntent.FLAG_UPDATE_CURRENT)


        customView.setTextViewText(R.id.title, title)
        customView.setTextViewText(R.id.time, time)
        val mNotificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // On Android O and later, a notification without a channel is not shown. Creating a
        // channel whose id already exists does not add a second one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val mChannel = NotificationChannel("Notifa", context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT)
            // Setting a null sound makes notifications on this channel silent.
            mChannel.setSound(null,null)
            mNotificationManager.createNotificationChannel(mChannel)
            notificationBuilder = NotificationCompat.Builder(context, "Notifa")
        } else {
            notificationBuilder = NotificationCompat.Builder(context)
        }
        // bid also serves as the notification id, so a reminder replaces an earlier one only once
        // the counter wraps back to the same value.
        mNotificationManager.notify(bid,
                notificationBuilder!!.setSmallIcon(R.mipmap.app_logo)
                        .setLargeIcon(BitmapFactory.decodeResource(context.resources, R.mipmap.app_logo))
                        .setContent(customView)
                        .setContentIntent(pendingIntent)
                        .setPriority(NotificationCompat.PRIORITY_MAX)
                        .setAutoCancel(true)
                        .build())
    }
}
