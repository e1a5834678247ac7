/*
 * Shows a catalog product's details. On a tablet whose layout holds the product pane, the details
 * fill that pane. Otherwise a separate product screen is started with the product's id.
 */
package uk.co.renlelia.dictionaries;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

/**
 * Shows a product's details: in the second pane beside the catalog list on a tablet, on a
 * screen of their own on a phone.
 */
final class DictionaryOpener {
    private DictionaryOpener() {
    }

    static void open(Activity activity, CatalogItem item) {
        // Casts the activity to FragmentActivity to reach the support fragment manager, so callers
        // must pass one. The lookup gives null when the layout has no product pane.
        ProductFragment pane = (ProductFragment) ((FragmentActivity) activity).getSupportFragmentManager()
                .findFragmentById(R.id.product_pane);
        // A tablet without the pane in its current layout falls back to the separate screen, just
        // as a phone does.
        if (DeviceUtils.isTablet() && pane != null) {
            pane.showProduct(item);
        } else {
            activity.startActivity(new Intent(activity, ProductActivity.class).putExtra(ProductActivity.EXTRA_PRODUCT, item.id));
        }
    }
}
