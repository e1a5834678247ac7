/*
 * On click, cancels the second sound file's download for its item only while the location is still
 * DOWNLOADING; in any other state it refreshes the fragment's list so the row shows the current
 * state.
 */
package uk.co.renlelia.dictionaries;

import android.view.View;

final class SoundTwoCancelListener implements View.OnClickListener {

    final CatalogoAdapter adapter;
    final CatalogItem item;

    SoundTwoCancelListener(CatalogoAdapter adapter, CatalogItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {

        final DictType type = DictType.SOUND2;

        if (DictionaryManager.getInstance().getLocation(item, type) == DictionaryLocation.DOWNLOADING)
            DictionaryManager.getInstance().cancelDownload(item, type);
        else
            adapter.fragment.refreshList();
    }
}
