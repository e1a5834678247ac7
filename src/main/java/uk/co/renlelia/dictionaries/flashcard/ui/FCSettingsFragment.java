/*
 * Holds one static helper, with a private constructor, that sets a menu item's title from the
 * app's string resources, read through the application context.
 */
package uk.co.renlelia.dictionaries.flashcard.ui;

import android.view.MenuItem;

import com.torvibex.dictionary.LaunchApplication;

import uk.co.renlelia.dictionaries.R;

/**
 * Settings of the study vocabulary shared with the games' word groups.
 */
public final class FCSettingsFragment {
    private FCSettingsFragment() {
    }

    /**
     * Shows the select toggle of a level: "Select all" when select is true (not all of the level is
     * chosen), else "Deselect all".
     */
    public static void updateSelectMenuItem(MenuItem item, boolean select) {
        // A null item is ignored, for instance when the menu has not been created yet.
        if (item != null) {
            item.setTitle(LaunchApplication.getAppContext().getString(select ? R.string.select_all : R.string.deselect_all));
        }
    }
}
