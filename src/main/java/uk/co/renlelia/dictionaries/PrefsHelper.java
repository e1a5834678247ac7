/*
 * Names the app's SharedPreferences files and opens them either privately or in multi-process
 * mode.
 */
package uk.co.renlelia.dictionaries;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's preference files, one per kind of state.
 */
public final class PrefsHelper {
    /**
     * Each name is a separate file, so keys do not clash across these four areas.
     */
    public static final String BuyState = "buy_state";
    public static final String ProductState = "product_state";
    public static final String Drawer = "drawer_state";
    public static final String Settings = "app_settings";

    private PrefsHelper() {
    }

    public static SharedPreferences getPreferences(Context context, String name) {
        // Normal access is private mode, and the file is not reread.
        return getPreferencesForMode(context, name, false);
    }

    /**
     * With forceReload the file is read again from storage, so a value another process wrote is
     * seen.
     */
    @SuppressWarnings("deprecation")
    public static SharedPreferences getPreferencesForMode(Context context, String name, boolean forceReload) {
        // MODE_MULTI_PROCESS is deprecated, hence the suppressed warning. The flag makes the next
        // call reread the file from storage.
        return context.getSharedPreferences(name, forceReload ? Context.MODE_MULTI_PROCESS : Context.MODE_PRIVATE);
    }
}
