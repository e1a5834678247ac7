/*
 * Static helper that starts the activity for a navigation entry; only the manage-dictionaries
 * entry opens anything, and other entries are ignored.
 */
package uk.co.renlelia.dictionaries;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens the screen of a navigation entry from outside the drawer.
 */
public final class ScreenNavigator {
    private ScreenNavigator() {
    }

    /** Manage dictionaries: the catalog of the installed products. */
    public static void navigate(Activity activity, NavigationItem item) {
        if (item == NavigationItem.MY_DICTIONARIES_MANAGE) {
            // CLEAR_TOP returns to a CatalogActivity already in the task and closes the screens
            // above it, instead of stacking another copy.
            activity.startActivity(new Intent(activity, CatalogActivity.class)
                    .putExtra(CatalogActivity.EXTRA_SCOPE, CatalogActivity.SCOPE_INSTALLED)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        }
    }
}
