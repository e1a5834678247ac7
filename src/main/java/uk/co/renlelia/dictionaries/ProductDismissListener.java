/*
 * Dismiss handler for a download error dialog that refreshes the product details the dialog
 * belongs to.
 */
package uk.co.renlelia.dictionaries;

import android.content.DialogInterface;

/**
 * Redraws the product details once a download's error message is closed.
 */
final class ProductDismissListener implements DialogInterface.OnDismissListener {
    final ProductFragment fragment;
    final CatalogItem product;

    ProductDismissListener(ProductFragment fragment, CatalogItem product) {
        this.fragment = fragment;
        this.product = product;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Skipped when the fragment now shows another product or is no longer attached, since
        // either redraw would be stale.
        if (product == fragment.product && fragment.isAdded()) {
            fragment.refreshViews();
        }
    }
}
