/*
 * On click, requests download paths for the main dictionary only when it is MISSED, passing a
 * DictionaryPurchaseCallback that starts the download once paths arrive; any other location just
 * refreshes the fragment's list.
 */
package uk.co.renlelia.dictionaries;

import android.view.View;

final class DictionaryClickListener implements View.OnClickListener {

    final CatalogoAdapter adapter;
    final CatalogItem item;

    DictionaryClickListener(CatalogoAdapter adapter, CatalogItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {

        final DictType type = DictType.DICT;

        if (DictionaryManager.getInstance().getLocation(item, type) == DictionaryLocation.MISSED)
            DictionaryManager.requestPaths(adapter.fragment.getActivity(), item, type, new DictionaryPurchaseCallback(this, type));
        else
            adapter.fragment.refreshList();
    }
}
