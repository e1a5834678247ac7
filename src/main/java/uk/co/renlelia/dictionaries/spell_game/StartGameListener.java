/*
 * Starts GameActivity for the language chosen in HelloActivity. It passes the language id under
 * "changedLang", and does nothing until a language has been selected.
 */
package uk.co.renlelia.dictionaries.spell_game;

import android.content.Intent;
import android.view.View;

import com.evrivo.core.Language;

final class StartGameListener implements View.OnClickListener {

    final HelloActivity activity;

    StartGameListener(HelloActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(activity.getApplication(), GameActivity.class);
        if (activity.selectedLanguage != null)
        {
            // The stored language name is turned into its id with Language.fromName, and only the
            // id is sent to the game.
            intent.putExtra("changedLang", Language.fromName(activity.selectedLanguage).id);

            activity.startActivity(intent);
        }
    }
}
