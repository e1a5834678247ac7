/*
 * Handles the restart button shown with the solution: it caps the answer field at 20 characters,
 * clicks the activity's new-game view to start another round, then brings the soft keyboard back
 * and focuses the field.
 */
package uk.co.renlelia.dictionaries.pons_games.profitest;

import android.content.Context;
import android.text.InputFilter;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import uk.co.renlelia.dictionaries.R;

final class RestartClickListener implements View.OnClickListener {
    final ProfitestFragment fragment;

    RestartClickListener(ProfitestFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public final void onClick(View v) {
        InputFilter[] filterArray = new InputFilter[1];
        filterArray[0] = new InputFilter.LengthFilter(20);
        fragment.answerField.setFilters(filterArray);
        // Looked up through the activity, so this id need not lie inside the fragment's own
        // layout.
        fragment.getActivity().findViewById(R.id.action_new_game).performClick();
        ((InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_IMPLICIT | InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY | InputMethodManager.HIDE_NOT_ALWAYS);
        fragment.answerField.requestFocus();
    }
}
