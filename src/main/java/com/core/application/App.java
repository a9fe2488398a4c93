package com.core.application;

import android.app.Application;
import android.content.Context;

import app.util.common.AppManager;
import app.util.common.SpUtils;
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
        context = this;
        registerActivityLifecycleCallbacks(AppManager.getInstance());
        if (SpUtils.INSTANCE.isAgreed()) {
            startSdk();
        }
    }

    public void startSdk() {
        Analytics.init(this);
    }
}
