/*
 * Opens a new TestModeDialog for the owning SettingsGamesActivity on every long press of the view
 * it is set on.
 */
package uk.co.renlelia.dictionaries.pons_games.game_settings;

import android.view.View;

import uk.co.renlelia.dictionaries.TestModeDialog;

/** A long press on "Choose words" opens the test mode, which sets or clears the chosen words for testing. */
final class TestModeLongClickListener implements View.OnLongClickListener {
    final SettingsGamesActivity owner;

    TestModeLongClickListener(SettingsGamesActivity owner) {
        this.owner = owner;
    }

    @Override
    public boolean onLongClick(View v) {
        new TestModeDialog(owner).show();
        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
    }
}
