package com.torvibex.dictionary;

import android.app.Application;
import android.content.Context;

/**
 * The application: the one place the rest of the app reaches its context from.
 */
public class LaunchApplication extends Application {
    private static LaunchApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static LaunchApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }
}
