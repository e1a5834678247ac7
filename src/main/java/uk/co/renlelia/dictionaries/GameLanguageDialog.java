/*
 * Dialog that states the word count a game needs and offers to open the vocabulary group settings
 * for the chosen language pair.
 */
package uk.co.renlelia.dictionaries;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

import uk.co.renlelia.dictionaries.pons_games.game_settings.SettingsGamesActivityGroups;

/**
 * Shown instead of a game when too few words are chosen for it: says how many it needs and
 * opens the vocabulary groups to choose more.
 */
public final class GameLanguageDialog extends Dialog {
    /**
     * unlocked: the product's locked groups can be chosen; game: the game's position, memory and
     * word combinator (0, 1) need a full board of words, the others one.
     */
    public GameLanguageDialog(final Activity activity, final String from, final String to, final boolean unlocked, int game) {
        super(activity, R.style.ContainerDialogTheme);
        setContentView(R.layout.game_language_dialog);
        // For game 0 or 1, the count is a full board: 12 on a tablet and 6 on a phone. Any game
        // above 1 needs a single word, so game 3 gives 1.
        int needed = game > 1 ? 1 : DeviceUtils.isTablet() ? 12 : 6;
        ((TextView) findViewById(R.id.game_words_needed)).setText(
                activity.getResources().getQuantityString(R.plurals.game_words_needed, needed, needed));
        findViewById(R.id.game_choose_words).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the settings open, so it is gone when the user
                // returns.
                dismiss();
                // The extras carry both languages, whether locked groups may be chosen, and an
                // empty "IERARHY" list.
                activity.startActivity(new Intent(activity, SettingsGamesActivityGroups.class)
                        .putExtra("changedfirstlang", from).putExtra("changedsecondlang", to)
                        .putExtra("stateproduct", unlocked)
                        .putIntegerArrayListExtra("IERARHY", new ArrayList<Integer>()));
            }
        });
    }
}
