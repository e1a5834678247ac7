package uk.co.renlelia.dictionaries;

import android.app.Activity;

import com.torvibex.dictionary.LaunchApplication;

/**
 * Opens a product's dictionary that is present: it becomes the app's current product. The
 * dictionary screen is not part of the app yet, so the product's details open.
 */
final class DictionaryLauncher {
    final Activity activity;

    DictionaryLauncher(Activity activity) {
        this.activity = activity;
    }

    void launch(CatalogItem item, DictionaryLocation location) {
        LaunchApplication.getInstance().setCurrentItem(item);
        DictionaryOpener.open(activity, item);
    }
}
