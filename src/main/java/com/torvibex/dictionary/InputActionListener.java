/*
 * Handles the keyboard's action key on the search field. In headword search with the headword list
 * showing, it opens the row the adapter last found and leaves the keyboard up. Otherwise it hides
 * the keyboard and runs the search at once.
 */
package com.torvibex.dictionary;

import android.view.KeyEvent;
import android.widget.TextView;

import com.evrivo.core.adapters.HeadwordAdapter;
import com.evrivo.search.SearchState;

import uk.co.renlelia.dictionaries.AppUtils;

/**
 * The keyboard's search key: in the headword list it opens the headword found, else it searches
 * at once.
 */
final class InputActionListener implements TextView.OnEditorActionListener {
    private final WordsFragmentDictionary fragment;

    InputActionListener(WordsFragmentDictionary fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        if (fragment.searchType == SearchState.HEADWORD && fragment.listView.getAdapter() instanceof HeadwordAdapter) {
            HeadwordAdapter adapter = (HeadwordAdapter) fragment.listView.getAdapter();
            fragment.openItem(adapter.getWordItem(adapter.getFound()), true);
        } else {
            AppUtils.hideKeyboard(view);
            fragment.performSearch();
        }
        // The action is always consumed, so the field never also runs its default action.
        return true;
    }
}
