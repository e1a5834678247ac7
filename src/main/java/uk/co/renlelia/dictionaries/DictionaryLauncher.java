package uk.co.renlelia.dictionaries;

import android.app.Activity;

import com.evrivo.core.loader.DictionaryLoader;
import com.torvibex.dictionary.LaunchApplication;

/**
 * Opens a product's dictionary that is present, the full one with access and the demo without:
 * the product becomes the app's current one and its dictionary is loaded. The dictionary screen
 * is not part of the app yet, so the product's details open.
 */
final class DictionaryLauncher {
    final Activity activity;

    DictionaryLauncher(Activity activity) {
        this.activity = activity;
    }

    void launch(CatalogItem item, DictionaryLocation location) {
        LaunchApplication.getInstance().setCurrentItem(item);
        new DictionaryLoader(activity, AccessType.hasAccess(item) || item.isPromo() ? item.id : item.id + "_demo").load();
        DictionaryOpener.open(activity, item);
    }
}
