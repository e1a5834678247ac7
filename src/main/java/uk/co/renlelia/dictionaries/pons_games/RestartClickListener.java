/*
 * Restarts the game that was just won. On click it reads the game number, language pair, product
 * state and sample type from the hosting activity's intent. It then starts a new GameActivity with
 * those values and the game's fragment class name, and finishes the current activity.
 */
package uk.co.renlelia.dictionaries.pons_games;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

final class RestartClickListener implements View.OnClickListener {
    final YouWinFragment fragment;

    RestartClickListener(YouWinFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        int curgamenum = fragment.getActivity().getIntent().getExtras().getInt("curgamenum");
        String changedLangTo = fragment.getActivity().getIntent().getExtras().getString("changedLangTo");
        String changedLangFrom = fragment.getActivity().getIntent().getExtras().getString("changedLangFrom");
        boolean stateproduct = fragment.getActivity().getIntent().getExtras().getBoolean("stateproduct");
        int typeofsample = fragment.getActivity().getIntent().getExtras().getInt("typeofsample");
        Bundle bundle = new Bundle();
        // curgamenum indexes gameClasses, so it must fit the array built for this SDK level, which
        // holds three or five games.
        bundle.putString("gameClass", fragment.gameClasses[curgamenum].getCanonicalName());
        Intent intent = new Intent(fragment.getActivity(), GameActivity.class);
        bundle.putString("changedLangTo", changedLangTo);
        bundle.putString("changedLangFrom", changedLangFrom);
        bundle.putBoolean("stateproduct", stateproduct);
        bundle.putInt("typeofsample", typeofsample);
        intent.putExtras(bundle);
        intent.putExtra("curgamenum", curgamenum);
        fragment.getActivity().finish();
        fragment.startActivity(intent);
    }
}
