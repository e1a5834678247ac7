/*
 * Ends the GameActivity when a dialog button with this listener is clicked. This closes the game
 * screen.
 */
package uk.co.renlelia.dictionaries.spell_game;

import android.content.DialogInterface;

final class FinishActivityListener implements DialogInterface.OnClickListener {

    final GameActivity activity;

    FinishActivityListener(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
