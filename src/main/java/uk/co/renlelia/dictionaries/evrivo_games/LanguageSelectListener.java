/*
 * Marks the tapped language row by painting it light green and every other row in activity.options
 * white. It then commits the index as a string under a key made from the current item's two
 * language fields, so each language pair keeps its own choice.
 */
package uk.co.renlelia.dictionaries.evrivo_games;

import android.graphics.Color;
import android.view.View;

import com.torvibex.dictionary.LaunchApplication;

/**
 * Chooses the language Hangman's words are drawn from (0 the source, 1 the target language):
 * highlights its row and keeps the choice under the language pair, where Hangman reads it.
 */
final class LanguageSelectListener implements View.OnClickListener {
    final PreviewActivity activity;
    final int index;

    LanguageSelectListener(PreviewActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        // Row i is highlighted only when i equals index, so index must be a position in options
        // for any row to show as chosen.
        for (int i = 0; i < activity.options.size(); i++) {
            ((View) activity.options.get(i)).setBackgroundColor(i == index ? Color.parseColor("#B4E7C1") : Color.WHITE);
        }
        // The key joins languageFrom and languageTo, and the value is the index as text, "0" or
        // "1"; commit writes at once, before the listener returns.
        activity.prefs.edit().putString(LaunchApplication.getCurrentItem().languageFrom
                + LaunchApplication.getCurrentItem().languageTo, "" + index).commit();
    }
}
