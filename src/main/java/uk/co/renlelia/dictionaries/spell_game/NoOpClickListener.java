/*
 * Dialog click listener for GameActivity that does nothing; the dialog just closes on the click.
 */
package uk.co.renlelia.dictionaries.spell_game;

import android.content.DialogInterface;

final class NoOpClickListener implements DialogInterface.OnClickListener {

    final GameActivity activity;

    NoOpClickListener(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
