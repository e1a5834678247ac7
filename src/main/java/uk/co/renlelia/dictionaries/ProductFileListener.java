/*
 * Click handler for a product file row, bound to one dictionary file type; ProductSoundListener
 * extends it.
 */
package uk.co.renlelia.dictionaries;

import android.view.View;

/**
 * A file row of the product details: downloads the file when it is missing (asking for the
 * paths first), and otherwise redraws the details.
 */
class ProductFileListener implements View.OnClickListener {
    final ProductFragment fragment;
    final DictType type;

    ProductFileListener(ProductFragment fragment, DictType type) {
        this.fragment = fragment;
        this.type = type;
    }

    @Override
    public void onClick(View v) {
        if (DictionaryManager.getInstance().getLocation(fragment.product, type) == DictionaryLocation.MISSED) {
            // The callback captures the product and type at click time, so the download that
            // follows the path choice is for this file even if the fragment shows another product
            // by then.
            DictionaryManager.requestPaths(fragment.getActivity(), fragment.product, type,
                    new DownloadPathsCallback(fragment.product, type));
        } else {
            fragment.refreshViews();
        }
    }
}
