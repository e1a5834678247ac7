/*
 * Confirm-dialog action that presses the row's buy button, so the purchase runs through that
 * button's own listener.
 */
package uk.co.renlelia.dictionaries;

final class SoundOneBuyRunnable implements Runnable {

    final SoundOneClickListener parent;

    SoundOneBuyRunnable(SoundOneClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        parent.holder.buttons.buyButton.performClick();
    }
}
