/*
 * Runs one pattern search on a fresh view of the screen's dictionary, choosing wildcard, similar
 * or anagram search from the fragment's search type at run time. With no hits it resets the search
 * and shows the no-results state. Otherwise it sets a list adapter over the view, shows the
 * results and selects the first row.
 */
package com.torvibex.dictionary;

import com.evrivo.core.Dictionary;

/**
 * A wildcard, similar or anagram search of the headword list searched, its results shown as a
 * list.
 */
final class PatternSearchTask implements Runnable {
    private final WordsFragmentDictionary fragment;
    private final String query;

    PatternSearchTask(WordsFragmentDictionary fragment, String query) {
        this.fragment = fragment;
        this.query = query;
    }

    @Override
    public void run() {
        // Cleared first, so a tap on the progress no longer has a search to cancel.
        fragment.pendingSearch = null;
        // a view of its own, so the screen's dictionary stays on its headword list
        Dictionary dictionary = fragment.getDictionary().openList(-1);
        dictionary.resetSearch();
        int count;
        switch (fragment.searchType) {
            case WILDCARD:
                count = dictionary.searchWildcard(query);
                break;
            case SIMILAR:
                count = dictionary.searchSimilar(query);
                break;
            default:
                count = dictionary.searchAnagram(query);
                break;
        }
        if (count == 0) {
            dictionary.resetSearch();
            WordsFragmentDictionary.showNoResults(fragment, query);
        } else {
            fragment.listView.setAdapter(WordsFragmentDictionary.createListAdapter(fragment, dictionary));
            fragment.showResults();
            fragment.selectItem(0, true, true);
        }
    }
}
