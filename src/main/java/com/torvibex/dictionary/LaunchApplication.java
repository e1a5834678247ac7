/*
 * Records itself in a static field when created, so static helpers can hand out its context and
 * resources anywhere in the process. The current product lives in SessionManager; this class only
 * reads and writes it there, and derives the edition id and the demo state from it. The engine is
 * whatever DictionaryLoader holds as current.
 */
package com.torvibex.dictionary;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Resources;

import com.evrivo.core.loader.DictionaryLoader;

import uk.co.renlelia.dictionaries.AccessType;
import uk.co.renlelia.dictionaries.CatalogItem;
import uk.co.renlelia.dictionaries.SessionManager;

/**
 * The application: the one place the rest of the app reaches its context and the product in
 * use from.
 */
public class LaunchApplication extends Application {
    /**
     * Set in onCreate; the static getters assume the application has been created first.
     */
    private static LaunchApplication instance;
    private Activity activity;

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

    public static Context getContext() {
        return getAppContext();
    }

    public static Resources getAppResources() {
        return instance.getResources();
    }

    /** The buy state is read from this process's own preferences. */
    public static boolean isBuyStateForced() {
        return false;
    }

    /** The product in use, or null before one is chosen. */
    public static CatalogItem getCurrentItem() {
        return SessionManager.getInstance().getCurrentItem();
    }

    public void setCurrentItem(CatalogItem item) {
        SessionManager.getInstance().setCurrentItem(item);
    }

    /** The id of the product in use, e.g. "en_de". */
    public static String getEdition() {
        CatalogItem item = getCurrentItem();
        return item == null ? null : item.id;
    }

    /** True when the product in use has neither access nor a promotion, so its demo is open. */
    public static boolean isDemo() {
        CatalogItem item = getCurrentItem();
        // A product with a promotion is not a demo even without access, and when no product is
        // chosen nothing is a demo.
        return item != null && !AccessType.hasAccess(item) && !item.isPromo();
    }

    /** The loader of the current product's dictionary (the one loaded last), or null. */
    public DictionaryLoader getEngine() {
        return DictionaryLoader.getCurrent();
    }

    public boolean isEngineInitialized() {
        // A loader without a dictionary counts as not initialized.
        return getEngine() != null && getEngine().getDictionary() != null;
    }

    /** The icon the app's dialogs show: that of the product in use. */
    public int getAppIcon(Resources resources, String packageName) {
        // Needs a current product, because it calls into it directly.
        return getCurrentItem().getIconResId(resources, packageName);
    }

    /** The screen a game's result is shown on; the screen in front when the dictionary is used from a game. */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }
}
