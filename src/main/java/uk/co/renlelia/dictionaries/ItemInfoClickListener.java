/*
 * Logs a purchase click, then opens the item on the fragment's host activity; it backs the
 * full-mode buy button, which the sound buy runnables also press.
 */
package uk.co.renlelia.dictionaries;

import android.view.View;

final class ItemInfoClickListener implements View.OnClickListener {

    final CatalogoAdapter adapter;
    final CatalogItem item;

    ItemInfoClickListener(CatalogoAdapter adapter, CatalogItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {

        Analytics.logPurchaseClick();

        DictionaryOpener.open(adapter.fragment.hostActivity, item);
    }
}
