/*
 * Handles the second sound file's download button. Without access, a confirm dialog asks the user
 * to buy, and SoundTwoBuyRunnable presses the row's buy button; with access, a MISSED sound file
 * gets a path request whose callback starts the download, and any other state refreshes the list.
 */
package uk.co.renlelia.dictionaries;

import android.view.View;

final class SoundTwoClickListener implements View.OnClickListener {

    final CatalogoAdapter adapter;
    final CatalogItem item;
    final LaunchViewHolder holder;

    SoundTwoClickListener(CatalogoAdapter adapter, CatalogItem item, LaunchViewHolder holder) {
        this.adapter = adapter;
        this.item = item;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {

        // Access is checked at click time, so promo items, which get a sound row without access,
        // land in this dialog.
        if (!AccessType.hasAccess(item)) {

            // show popup asking the user to get full version
            DialogHelper.showConfirmDialog(adapter.fragment.hostActivity, adapter.fragment.hostActivity.getString(R.string.promo_buy_to_get_sound_message), new SoundTwoBuyRunnable(this));
        }
        else {

            final DictType type = DictType.SOUND2;

            if (DictionaryManager.getInstance().getLocation(item, type) == DictionaryLocation.MISSED)
                DictionaryManager.requestPaths(adapter.fragment.getActivity(), item, type, new SoundTwoPurchaseCallback(this, type));
            else
                adapter.fragment.refreshList();
        }
    }
}
