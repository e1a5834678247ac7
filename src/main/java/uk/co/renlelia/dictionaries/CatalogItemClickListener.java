/*
 * Opens a tapped catalog row through DictionaryOpener, using the list fragment's adapter to find
 * the row's item.
 */
package uk.co.renlelia.dictionaries;

import android.view.View;
import android.widget.AdapterView;

/**
 * Row tap handler: a product row opens the product's details, as the row's buy button does;
 * headers open nothing.
 */
final class CatalogItemClickListener implements AdapterView.OnItemClickListener {
    final CatalogoFragment fragment;

    CatalogItemClickListener(CatalogoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CatalogItem item = (CatalogItem) fragment.adapter.getItem(position);
        // Language headers are CatalogItems too, so they must be filtered out here.
        if (!(item instanceof LanguageHeaderItem)) {
            DictionaryOpener.open(fragment.hostActivity, item);
        }
    }
}
