package uk.co.renlelia.dictionaries.pons_games;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import uk.co.renlelia.dictionaries.R;

/**
 * Ends a won word game: the win screen takes its place and offers the game again.
 */
public final class WinScreen {
    private WinScreen() {
    }

    /** gameNumber: the game's place in the games list (memory 0, word combinator 1, snake 2, alphabet soup 3). */
    public static void show(Fragment game, int gameNumber) {
        YouWinFragment win = new YouWinFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("game_number", gameNumber);
        win.setArguments(arguments);
        game.getFragmentManager().beginTransaction().replace(R.id.fragment_pons_game, win).commit();
    }
}
