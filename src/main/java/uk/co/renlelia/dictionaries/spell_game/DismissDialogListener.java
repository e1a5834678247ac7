/*
 * Closes the missing-audio dialog when its positive button is pressed. Cancelling the dialog also
 * runs its cancel listener.
 */
package uk.co.renlelia.dictionaries.spell_game;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {

    final MissingAudioListener owner;

    DismissDialogListener(MissingAudioListener outer) {
        owner = outer;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
