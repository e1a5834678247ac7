/*
 * Makes a product current, loads the matching dictionary variant and starts WordsActivity, in that
 * order.
 */
package uk.co.renlelia.dictionaries;

import android.app.Activity;
import android.content.Intent;

import com.evrivo.core.loader.DictionaryLoader;
import com.torvibex.dictionary.LaunchApplication;
import com.torvibex.dictionary.WordsActivity;

/**
 * Opens a product's dictionary that is present, the full one with access and the demo without:
 * the product becomes the app's current one, its dictionary is loaded and the dictionary screen
 * opens (it shows the verb tables for that product).
 */
final class DictionaryLauncher {
    final Activity activity;

    DictionaryLauncher(Activity activity) {
        this.activity = activity;
    }

    void launch(CatalogItem item, DictionaryLocation location) {
        LaunchApplication.getInstance().setCurrentItem(item);
        load(activity, item);
        activity.startActivity(new Intent(activity, WordsActivity.class));
    }

    /**
     * Loads the product's dictionary as the app's current one: the full one with access, else the
     * demo, which is the dictionary itself for a product without a demo file of its own.
     */
    static void load(Activity activity, CatalogItem item) {
        // A promotion counts as full access.
        boolean full = AccessType.hasAccess(item) || item.isPromo();
        // Example: id xx without access loads xx_demo, unless the product has no demo file of its
        // own, when getFileType maps DEMO_DICT to DICT and xx is loaded.
        new DictionaryLoader(activity, full || DictionaryManager.getFileType(item, DictType.DEMO_DICT) == DictType.DICT
                ? item.id : item.id + "_demo").load();
    }
}
