/*
 * New-game button of GameResultDialog. It finishes the current activity, starts a fresh
 * HangManActivity from it, then dismisses the dialog.
 */
package uk.co.renlelia.dictionaries;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.ActivityCompat;
import android.view.View;

import uk.co.renlelia.dictionaries.evrivo_games.HangManActivity;

final class NewGameClickListener implements View.OnClickListener {
    final GameResultDialog dialog;
    final Activity activity;

    NewGameClickListener (GameResultDialog dialog, Activity activity) {
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public final void onClick (View view) {
        // finish only marks the activity to close, so it can still be used to start the next
        // activity straight afterwards.
        this.activity.finish();
        Intent hangmanIntent = new Intent (this.activity, HangManActivity.class);
        Activity current = this.activity;
        ActivityCompat.startActivity (current, hangmanIntent, null);
        this.dialog.dismiss();
    }
}
