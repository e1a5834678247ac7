/*
 * Opens HangManActivity from PreviewActivity on every tap, with an Intent that carries no extras,
 * so the game can only learn the chosen language from state kept elsewhere.
 */
package uk.co.renlelia.dictionaries.evrivo_games;

import android.content.Intent;
import android.view.View;

/** Starts Hangman in the language chosen on the start screen. */
final class HangManStartListener implements View.OnClickListener {
    final PreviewActivity activity;

    HangManStartListener(PreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, HangManActivity.class));
    }
}
