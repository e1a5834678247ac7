package uk.co.renlelia.dictionaries;

import android.view.View;

/**
 * Forwards presses of the button fetched in onShow to onOkPressed on the owner.
 */
final class ShowButtonClickListener implements View.OnClickListener {
    final DialogShowListener showListener;

    ShowButtonClickListener(DialogShowListener showListener) {
        this.showListener = showListener;
    }

    @Override
    public final void onClick (View view) {
        AlertDialogHolder.onOkPressed (this.showListener.owner);
    }
}
