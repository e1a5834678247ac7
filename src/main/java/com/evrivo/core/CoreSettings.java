/*
 * Holds the list text size and the article font size. In-memory values from the setters take
 * precedence over the stored preferences. Zero means unset, so the getters read the app's default
 * preferences on every call until a setter gives a non-zero value.
 */
package com.evrivo.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.evrivo.pons.DictionaryVariant;
import com.torvibex.dictionary.LaunchApplication;

/**
 * The dictionary core's display settings: the word list's text size and the articles' font size
 * in percent, kept in the app's default preferences ("text_size", "font_size").
 */
public final class CoreSettings {
    private static int textSize;
    private static int fontSize;

    private CoreSettings() {
    }

    public static SharedPreferences getPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static void setTextSize(int size) {
        // Kept in memory only and never written to the preferences; setting 0 makes getTextSize
        // read the stored value again.
        textSize = size;
    }

    public static void setFontSize(int size) {
        fontSize = size;
    }

    /** The list text size in use; until one is set, the stored one or the variant's default. */
    public static int getTextSize() {
        return textSize != 0 ? textSize : getPreferences(LaunchApplication.getInstance())
                .getInt("text_size", DictionaryVariant.getInstance().getDefaultListTextSize());
    }

    /** The article font size in percent in use, as getTextSize. */
    public static int getFontSize() {
        return fontSize != 0 ? fontSize : getPreferences(LaunchApplication.getInstance())
                .getInt("font_size", DictionaryVariant.getInstance().getDefaultArticleFontSize());
    }
}
