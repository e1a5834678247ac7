/*
 * Handles the demo button by checking where the demo file is, and serves as the confirm dialog's
 * action that starts the base download.
 */
package uk.co.renlelia.dictionaries;

import android.view.View;

/**
 * The product details' demo button: opens a demo that is present, and for a missing one offers
 * the base download first.
 */
final class DemoClickListener implements View.OnClickListener, Runnable {
    final ProductFragment fragment;

    DemoClickListener(ProductFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        DictionaryLocation location = DictionaryManager.getInstance().getLocation(fragment.product, DictType.DEMO_DICT);
        if (location == DictionaryLocation.ASSETS || location == DictionaryLocation.DOWNLOADED) {
            new DictionaryLauncher(fragment.getActivity()).launch(fragment.product, location);
        } else if (location == DictionaryLocation.MISSED) {
            DialogHelper.showConfirmDialog(fragment.getActivity(), fragment.getString(R.string.need_download_base_before_continue), this);
        } else {
            // Any other location, a running download, only refreshes the details.
            fragment.refreshViews();
        }
    }

    @Override
    public void run() {
        DictionaryManager.downloadBase(fragment.getActivity(), fragment.product);
    }
}
