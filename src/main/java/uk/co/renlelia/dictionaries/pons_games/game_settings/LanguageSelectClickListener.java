/*
 * Marks one language row as chosen. It highlights the tapped view, resets every other row in
 * owner.languageViews to white, and enables the custom samples counter. It then copies the current
 * item's language pair into the owner and stores the row index both as owner.sampleType and in the
 * activity's private preferences under owner.languageKey.
 */
package uk.co.renlelia.dictionaries.pons_games.game_settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.torvibex.dictionary.LaunchApplication;

import uk.co.renlelia.dictionaries.R;

final class LanguageSelectClickListener implements View.OnClickListener {
    final SettingsGamesActivity owner;
    int position;

    LanguageSelectClickListener(SettingsGamesActivity owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        v.setBackgroundColor(Color.parseColor("#B4E7C1"));
        // Which rows are reset depends on the position given at construction, not on the tapped
        // view.
        for (int i = 0; i < owner.languageViews.size(); i++) {
            if (i != position) {
                View view = owner.languageViews.get(i);
                view.setBackgroundColor(Color.parseColor("#FFFFFF"));
            }
        }
        final TextView customSamplesCounter = (TextView) owner.findViewById(R.id.settings_change_own_vocabulary);
        customSamplesCounter.setEnabled(true);
        owner.fromLanguage = LaunchApplication.getCurrentItem().languageFrom;
        owner.toLanguage = LaunchApplication.getCurrentItem().languageTo;
        // GameItemClickListener sends the index as "typeofsample".
        owner.sampleType = position;

        final SharedPreferences p = owner.getPreferences(Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = p.edit();
        // The index is saved as text. commit writes synchronously and returns once the value is
        // stored.
        editor.putString(owner.languageKey, "" + position);
        editor.commit();
    }
}
