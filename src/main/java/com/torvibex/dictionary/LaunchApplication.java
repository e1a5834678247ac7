package com.torvibex.dictionary;

import android.app.Application;
import android.content.Context;

import com.evrivo.core.loader.DictionaryLoader;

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

    /** The loader of the current product's dictionary (the one loaded last), or null. */
    public DictionaryLoader getEngine() {
        return DictionaryLoader.getCurrent();
    }

    /** Same as {@link #getEngine()}. */
    public DictionaryLoader getDictionaryManager() {
        return getEngine();
    }

    public boolean isEngineInitialized() {
        return getEngine() != null && getEngine().getDictionary() != null;
    }

    /** The application, under the name the games call it by. */
    public static LaunchApplication a() {
        return instance;
    }

    /** Same as {@link #getEngine()}. */
    public DictionaryLoader o() {
        return getEngine();
    }
}
