/*
 * On click, launches the demo dictionary through the fragment's launcher when it is in assets or
 * downloaded, passing that location along. When it is MISSED, a confirm dialog offers downloading
 * the base dictionary first; in any other state the list is only refreshed.
 */
package uk.co.renlelia.dictionaries;

import android.view.View;

final class DemoDictionaryClickListener implements View.OnClickListener {

    final CatalogoAdapter adapter;
    final CatalogItem item;

    DemoDictionaryClickListener(CatalogoAdapter adapter, CatalogItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {

        final DictType type = DictType.DEMO_DICT;
        final DictionaryLocation location = DictionaryManager.getInstance().getLocation(item, type);

        if (location == DictionaryLocation.ASSETS || location == DictionaryLocation.DOWNLOADED) {
            adapter.fragment.dictionaryLauncher.launch(item, location);
        } else {

            // if dictionary is not downloaded - show popup with offer to download base dictionary
            if (location == DictionaryLocation.MISSED) {
                // DemoDownloadRunnable reads this listener's adapter and item back when the user
                // confirms.
                DialogHelper.showConfirmDialog(adapter.fragment.getActivity(), adapter.fragment.getString(R.string.need_download_base_before_continue),
                    new DemoDownloadRunnable(this));
            } else {
                adapter.fragment.refreshList();
            }
        }
    }
}
