/*
 * Click handler of the open button in the product details.
 */
package uk.co.renlelia.dictionaries;

import android.view.View;

/**
 * The product details' open button: opens the dictionary when it is present.
 */
final class OpenDictionaryClickListener implements View.OnClickListener {
    final ProductFragment fragment;

    OpenDictionaryClickListener(ProductFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        DictionaryLocation location = DictionaryManager.getInstance().getLocation(fragment.product, DictType.DICT);
        // Only a dictionary bundled in assets or already downloaded is launched, and the location
        // found is passed on.
        if (location == DictionaryLocation.ASSETS || location == DictionaryLocation.DOWNLOADED) {
            new DictionaryLauncher(fragment.getActivity()).launch(fragment.product, location);
        } else {
            // In any other state the button is stale, so the views are redrawn from the current
            // location.
            fragment.refreshViews();
        }
    }
}
