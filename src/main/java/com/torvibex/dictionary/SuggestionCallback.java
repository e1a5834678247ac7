/*
 * Final step of the delayed headword lookup. onQuery first checks that the screen is still in
 * headword mode with a headword adapter, then shows the result list. It then either resets that
 * adapter to the top or starts a lookup for the query.
 */
package com.torvibex.dictionary;

import android.text.TextUtils;

import com.evrivo.search.SearchState;

/**
 * Shows the headword list for a query: from the top for an empty one, else at the closest
 * headword, which a lookup finds.
 */
final class SuggestionCallback {
    private final WordsFragmentDictionary fragment;

    SuggestionCallback(WordsFragmentDictionary fragment) {
        this.fragment = fragment;
    }

    void onQuery(String query) {
        // the search type changed since the lookup was scheduled
        if (fragment.searchType != SearchState.HEADWORD || !(fragment.listView.getAdapter() instanceof HeadwordListAdapter)) {
            return;
        }
        fragment.showResults();
        // Null and empty queries both count as empty.
        if (TextUtils.isEmpty(query)) {
            ((HeadwordListAdapter) fragment.listView.getAdapter()).showLookup(0, null);
        } else {
            WordsFragmentDictionary.startLookup(fragment, query);
        }
    }
}
