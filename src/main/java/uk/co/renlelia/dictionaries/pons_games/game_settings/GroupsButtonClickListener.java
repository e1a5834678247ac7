/*
 * Opens the catalog group screen at its root, passing the current language pair and the product
 * state, which is the inverse of SettingsGamesActivity.showLocks.
 */
package uk.co.renlelia.dictionaries.pons_games.game_settings;

import android.content.Intent;
import android.view.View;

import java.util.ArrayList;

import uk.co.renlelia.dictionaries.R;

final class GroupsButtonClickListener implements View.OnClickListener {
    final SettingsGamesActivity owner;

    GroupsButtonClickListener(SettingsGamesActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // An empty path stands for the catalog root.
        ArrayList<Integer> ierarhy = new ArrayList<>();

        Intent intent = new Intent(owner.getApplication(),SettingsGamesActivityGroups.class);
        intent.putExtra("changedfirstlang", owner.fromLanguage);
        intent.putExtra("changedsecondlang", owner.toLanguage);
        intent.putExtra("stateproduct", !SettingsGamesActivity.showLocks);
        intent.putIntegerArrayListExtra("IERARHY",ierarhy);
        owner.startActivity(intent);

        // The slide-left marker is set right after startActivity, followed by the matching
        // animation.
        SettingsGamesActivity.gameCount = GamesTransition.SLIDE_LEFT;
        owner.overridePendingTransition(R.anim.settings_slide_left_in, R.anim.settings_slide_left_out);
    }
}
