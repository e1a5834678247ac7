/*
 * Starts the Activity class given at construction from the owner, with a plain Intent, each time
 * the view is tapped.
 */
package uk.co.renlelia.dictionaries.pons_games.game_settings;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/** Opens the start screen of a game played on the dictionary (hangman, spelling). */
final class GameScreenClickListener implements View.OnClickListener {
    final Activity owner;
    final Class<? extends Activity> screen;

    GameScreenClickListener(Activity owner, Class<? extends Activity> screen) {
        this.owner = owner;
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        owner.startActivity(new Intent(owner, screen));
    }
}
