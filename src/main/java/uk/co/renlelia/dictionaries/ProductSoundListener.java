/*
 * Click handler for a sound file row that sends users without access to the purchase flow and
 * everyone else to the plain file download.
 */
package uk.co.renlelia.dictionaries;

import android.view.View;

/**
 * A sound row of the product details: without access it offers the purchase through the launch
 * area's buy button, with access it downloads like any file.
 */
class ProductSoundListener extends ProductFileListener implements Runnable {
    final LaunchViewHolder launch;

    ProductSoundListener(ProductFragment fragment, DictType type, LaunchViewHolder launch) {
        super(fragment, type);
        this.launch = launch;
    }

    @Override
    public void onClick(View v) {
        if (!AccessType.hasAccess(fragment.product)) {
            // This object is also the confirm callback: run presses the launch area's buy button,
            // so the purchase goes through that button's own flow.
            DialogHelper.showConfirmDialog(fragment.getActivity(), fragment.getString(R.string.promo_buy_to_get_sound_message), this);
        } else {
            super.onClick(v);
        }
    }

    @Override
    public void run() {
        launch.buttons.buyButton.performClick();
    }
}
