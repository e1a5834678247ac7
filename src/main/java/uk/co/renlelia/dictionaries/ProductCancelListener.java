/*
 * Click handler for a product file's cancel control, bound to one dictionary file type of the
 * fragment's current product.
 */
package uk.co.renlelia.dictionaries;

import android.view.View;

/**
 * Cancels the product's download of a file while it runs; once it has ended, only redraws.
 */
class ProductCancelListener implements View.OnClickListener {
    final ProductFragment fragment;
    final DictType type;

    ProductCancelListener(ProductFragment fragment, DictType type) {
        this.fragment = fragment;
        this.type = type;
    }

    @Override
    public void onClick(View v) {
        // The location is read at click time, so a download that ended after the views were drawn
        // is not cancelled; the stale views are redrawn instead.
        if (DictionaryManager.getInstance().getLocation(fragment.product, type) == DictionaryLocation.DOWNLOADING) {
            DictionaryManager.getInstance().cancelDownload(fragment.product, type);
        } else {
            fragment.refreshViews();
        }
    }
}
