/*
 * The Application stores itself in a static context for code without one, registers AppManager for
 * activity lifecycle callbacks and subscribes to EventBus for the process lifetime. A
 * ReminderEvent re-arms the matching schedule's next alarm. A CleanEvent arms a repeating daily
 * alarm that broadcasts to AutoCleanReceiver. Analytics starts here only if the user has already
 * agreed; startSdk is public so it can be called later.
 */
package com.core.application;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.Calendar;

import app.reminder.alarm.AlarmScheduler;
import app.reminder.alarm.Schedule;
import app.reminder.util.alarm.ScheduleStore;
import app.reminder.util.alarm.ReminderEvent;
import app.util.common.AppManager;
import app.util.common.SpUtils;
import com.jjhasbz.poalskd.AutoCleanReceiver;
import com.jjhasbz.poalskd.CleanEvent;
import common.util.tools.Analytics;

/**
 * The Application: holds the app context and starts the SDKs once the user has agreed.
 */
public class App extends Application {
    public static Context context;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so getContext is non-null for the steps below and for components started
        // afterwards.
        context = this;
        registerActivityLifecycleCallbacks(AppManager.getInstance());
        EventBus.getDefault().register(this);
        if (SpUtils.INSTANCE.isAgreed()) {
            startSdk();
        }
    }

    /** A schedule's alarm came due: arm its next one. */
    @Subscribe
    public void onReminder(ReminderEvent event) {
        Schedule schedule = ScheduleStore.INSTANCE.findById(event.getId());
        // An id with no stored schedule is ignored.
        if (schedule != null) {
            AlarmScheduler.INSTANCE.scheduleNextSchedule(schedule);
        }
    }

    /** Auto clean was set for a time of day (ms after midnight): arm a daily alarm from its next coming. */
    @Subscribe
    public void onCleanEvent(CleanEvent event) {
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        long at = midnight.getTimeInMillis() + event.getTimeMills();
        // Example: for 8:00 (28,800,000 ms) set at 9:00, today's 8:00 has passed, so the first
        // alarm is tomorrow at 8:00.
        if (at <= System.currentTimeMillis()) {
            at += AlarmManager.INTERVAL_DAY;
        }
        // The same request code and target each time make FLAG_UPDATE_CURRENT reuse one
        // PendingIntent, so setRepeating replaces the earlier daily alarm rather than adding a
        // second.
        PendingIntent clean = PendingIntent.getBroadcast(context, 0, new Intent(context, AutoCleanReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT);
        ((AlarmManager) context.getSystemService(ALARM_SERVICE)).setRepeating(AlarmManager.RTC_WAKEUP, at, AlarmManager.INTERVAL_DAY, clean);
    }

    public void startSdk() {
        Analytics.init(this);
    }
}
