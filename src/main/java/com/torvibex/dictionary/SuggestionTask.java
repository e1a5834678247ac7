/*
 * Runnable that reads its query field only when it runs, so the value set last wins. It skips the
 * callback once the fragment has no view.
 */
package com.torvibex.dictionary;

/**
 * The delayed headword lookup of the query typed last.
 */
final class SuggestionTask implements Runnable {
    private final WordsFragmentDictionary fragment;
    private final SuggestionCallback callback;
    String query;

    SuggestionTask(WordsFragmentDictionary fragment, SuggestionCallback callback) {
        this.fragment = fragment;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (fragment.getView() != null) {
            callback.onQuery(query);
        }
    }
}
