/*
 * Records every created activity and the currently resumed one, and can finish them all at once.
 * The lists fill only after the instance is registered as the Application's lifecycle callbacks.
 */
package app.util.common;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Tracks the started activities through the Application's lifecycle callbacks.
 */
public class AppManager implements Application.ActivityLifecycleCallbacks {
    private static final AppManager INSTANCE = new AppManager();
    /**
     * Holds each activity from creation until destruction, so it stays referenced for its whole
     * lifetime.
     */
    private final List<Activity> activities = new ArrayList<>();
    private Activity current;

    public static AppManager getInstance() {
        return INSTANCE;
    }

    /** The activity in the foreground, or null when none is resumed. */
    public Activity currentActivity() {
        return current;
    }

    /**
     * Loops over a copy, so removals set off by finishing cannot disturb the loop. The clear then
     * drops entries whose destroy callback has not arrived yet.
     */
    public void exitApp() {
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        activities.clear();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Set on resume, so it follows whichever screen is in front.
        current = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Cleared only for the same activity, so a late pause from an older screen does not wipe
        // out a newer one.
        if (current == activity) current = null;
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }
}
