/*
 * Cancel listener for the missing-audio dialog that does nothing, so cancelling simply closes the
 * dialog.
 */
package uk.co.renlelia.dictionaries.spell_game;

import android.content.DialogInterface;

final class NoOpCancelListener implements DialogInterface.OnCancelListener {

    final MissingAudioListener owner;

    NoOpCancelListener(MissingAudioListener outer) {
        owner = outer;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
    }
}
