/*
 * Dialog button handler that dismisses whichever dialog delivered the click, whatever button was
 * pressed.
 */
package uk.co.renlelia.dictionaries;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
    final AlertDialogHolder owner;

    DismissClickListener (AlertDialogHolder owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick (DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
