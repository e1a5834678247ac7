/*
 * Replaces the quiz with a YouWinFragment one second after a correct answer, passing a game number
 * and the canonical class name of the quiz fragment so the win screen knows which game ended.
 */
package uk.co.renlelia.dictionaries.pons_games.profitest;

import android.os.Build;
import android.os.Bundle;

import uk.co.renlelia.dictionaries.R;
import uk.co.renlelia.dictionaries.pons_games.YouWinFragment;

final class ShowWinRunnable implements Runnable {
    final ProfitestFragment fragment;

    ShowWinRunnable(ProfitestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        YouWinFragment youWinFragment = new YouWinFragment();
        Bundle bundle = new Bundle();
        // Index 4 or 2 is the last slot of gameClasses as onCreate builds it for the API level,
        // and that slot holds ProfitestFragment.
        if (Build.VERSION.SDK_INT >= 11) {
            bundle.putInt("game_number", 4);
            bundle.putString("gameClass", fragment.gameClasses[4].getCanonicalName());
        } else {
            bundle.putInt("game_number", 2);
            bundle.putString("gameClass", fragment.gameClasses[2].getCanonicalName());
        }
        youWinFragment.setArguments(bundle);
        fragment.getFragmentManager().beginTransaction().replace(R.id.fragment_pons_game, youWinFragment).commit();
    }
}
