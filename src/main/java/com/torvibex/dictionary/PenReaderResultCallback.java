/*
 * Every text the pen reader bridge recognizes goes through the fragment's applyRecognizedQuery,
 * the same path clipboard input takes.
 */
package com.torvibex.dictionary;

import com.evrivo.core.PenReaderBridge;

/**
 * Takes handwriting recognized as the query.
 */
final class PenReaderResultCallback implements PenReaderBridge.Callback {
    private final WordsFragmentDictionary fragment;

    PenReaderResultCallback(WordsFragmentDictionary fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRecognized(String text) {
        WordsFragmentDictionary.applyRecognizedQuery(fragment, text);
    }
}
