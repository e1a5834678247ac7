/*
 * Static helpers that end a word game. over sets the GameActivity flag and the board's flag. show
 * calls over first, then replaces the content of fragment_pons_game with a YouWinFragment that
 * carries the game number.
 */
package uk.co.renlelia.dictionaries.pons_games;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import uk.co.renlelia.dictionaries.R;

/**
 * Ends a word game: over() when it is won or lost, and a won game's win screen.
 */
public final class WinScreen {
    private WinScreen() {
    }

    /**
     * The game is over: Back is ignored and the game's board (its GameLayout game_board) takes no
     * more touches, until New game starts another.
     */
    public static void over(Fragment game) {
        GameActivity.setGameOver(true);
        // game.getView() must not be null, so over can only be called while the fragment's view
        // exists.
        GameLayout board = (GameLayout) game.getView().findViewById(R.id.game_board);
        // If the fragment's view has no game_board, only the activity-wide flag is set.
        if (board != null) {
            board.setGameOver(true);
        }
    }

    /** gameNumber: the game's place in the games list (memory 0, word combinator 1, snake 2, alphabet soup 3). */
    public static void show(Fragment game, int gameNumber) {
        over(game);
        YouWinFragment win = new YouWinFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("game_number", gameNumber);
        win.setArguments(arguments);
        // The replace removes the game fragment from the container, so its onDestroyView runs.
        game.getFragmentManager().beginTransaction().replace(R.id.fragment_pons_game, win).commit();
    }
}
