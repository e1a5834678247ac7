/*
 * On click, launches the main dictionary through the fragment's launcher when it is downloaded or
 * in assets, passing that location along; otherwise the list is refreshed. The adapter attaches it
 * to the open button in compact mode.
 */
package uk.co.renlelia.dictionaries;

import android.view.View;

final class DictionaryLaunchListener implements View.OnClickListener {

    final CatalogoAdapter adapter;
    final CatalogItem item;

    DictionaryLaunchListener(CatalogoAdapter adapter, CatalogItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {

        // fetch info
        final DictionaryLocation location = DictionaryManager.getInstance().getLocation(item, DictType.DICT);

        // decide what to do
        if (location == DictionaryLocation.DOWNLOADED || location == DictionaryLocation.ASSETS)
            adapter.fragment.dictionaryLauncher.launch(item, location);
        else
            adapter.fragment.refreshList();
    }
}
