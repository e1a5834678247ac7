/*
 * Runs when the holder's AlertDialog is shown. It stores the positive button on the owner, sends
 * that button's clicks to onOkPressed through ShowButtonClickListener, then calls onDialogShown.
 */
package uk.co.renlelia.dictionaries;

import android.content.DialogInterface;

final class DialogShowListener implements DialogInterface.OnShowListener {
    final AlertDialogHolder owner;

    DialogShowListener(AlertDialogHolder owner) {
        this.owner = owner;
    }

    @Override
    public final void onShow (DialogInterface shownDialog) {
        this.owner.okButton = this.owner.dialog.getButton (DialogInterface.BUTTON_POSITIVE);
        this.owner.okButton.setOnClickListener (new ShowButtonClickListener(this));
        this.owner.onDialogShown();
    }
}
