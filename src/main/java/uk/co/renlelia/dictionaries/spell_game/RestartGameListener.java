/*
 * Restarts the spelling game from the results screen. It starts a new GameActivity with the
 * current language and finishes the current one, so the results screen does not stay behind it.
 */
package uk.co.renlelia.dictionaries.spell_game;

import android.content.Intent;
import android.view.View;

final class RestartGameListener implements View.OnClickListener {

    final ResultsFragment fragment;

    RestartGameListener(ResultsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(fragment.getActivity(), GameActivity.class);

        // Uses the same "changedLang" extra key that StartGameListener uses, so the new game
        // starts with the language already chosen.
        intent.putExtra("changedLang", GameActivity.currentLanguage);

        fragment.startActivity(intent);
        fragment.getActivity().finish();
    }
}
