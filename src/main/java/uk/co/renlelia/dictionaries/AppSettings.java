/*
 * A singleton that reads promotion settings from the PrefsHelper Settings preferences and keeps
 * AppListener observers through Observers. Every getter reads the preferences anew, so a value
 * written elsewhere shows up on the next call. Defaults are false for dirty, 0 for the promo type
 * and null for the promo code.
 */
package uk.co.renlelia.dictionaries;

import android.content.SharedPreferences;

import com.torvibex.dictionary.LaunchApplication;

/**
 * Settings the app receives for its promotions, kept in the settings preferences.
 */
public final class AppSettings extends Observers<AppListener> {
    private static final AppSettings instance = new AppSettings();

    public static AppSettings getInstance() {
        return instance;
    }

    private SharedPreferences prefs() {
        // The preferences are looked up on every call and not cached in a field.
        return PrefsHelper.getPreferences(LaunchApplication.getInstance(), PrefsHelper.Settings);
    }

    /** True while received settings have not been agreed to by the user. */
    public boolean isDirty() {
        return prefs().getBoolean("dirty", false);
    }

    public int getPromoType() {
        return prefs().getInt("promo_type", 0);
    }

    public String getPromoCode() {
        return prefs().getString("promo_code", null);
    }
}
