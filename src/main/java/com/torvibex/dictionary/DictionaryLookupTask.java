/*
 * A deferred headword lookup. lookup first clears the fragment's pending lookup, then gives up if
 * the search type changed since the task was made, the view is gone, or the list no longer shows
 * headwords. Otherwise it finds the query's position. When the query is not itself a headword but
 * has morphology, it passes that item so the headword adapter can add a row leading to its forms.
 */
package com.torvibex.dictionary;

import com.evrivo.core.Dictionary;
import com.evrivo.core.LookupTask;
import com.evrivo.core.WordItem;
import com.evrivo.search.SearchState;

/**
 * Finds the headword closest to a query in a list and shows it in the headword list; a query
 * that is a form of other words gets a row leading to them.
 */
final class DictionaryLookupTask extends LookupTask {
    private final WordsFragmentDictionary fragment;
    /**
     * The search type at the time the task was made; on run it is compared by identity, so lookups
     * left from an earlier type are dropped.
     */
    private final SearchState searchType;
    private final int list;
    private final String query;

    DictionaryLookupTask(WordsFragmentDictionary fragment, SearchState searchType, int list, String query,
                         Dictionary dictionary) {
        this.fragment = fragment;
        this.searchType = searchType;
        this.list = list;
        this.query = query;
    }

    @Override
    public void lookup(Dictionary dictionary) {
        WordsFragmentDictionary.clearLookup(fragment);
        // the search type changed or the screen closed while the lookup waited
        if (searchType != fragment.searchType || fragment.getView() == null
                || !(fragment.listView.getAdapter() instanceof HeadwordListAdapter)) {
            return;
        }
        int position = dictionary.findWord(query, list, true, false);
        WordItem formItem = null;
        if (position >= 0 && !fragment.isHeadwordMatch(query)) {
            WordItem item = dictionary.getWordItem(query, position, true);
            formItem = item.hasMorphology() ? item : null;
        }
        ((HeadwordListAdapter) fragment.listView.getAdapter()).showLookup(position, formItem);
    }
}
