/*
 * Dialog listener over the recognizer's candidates. which indexes matches directly, so the list
 * must be in the order the dialog shows it. The chosen string goes to applyRecognizedQuery.
 */
package com.torvibex.dictionary;

import android.content.DialogInterface;

import java.util.List;

/**
 * Takes the recognition candidate chosen as the query.
 */
final class VoiceResultSelectListener implements DialogInterface.OnClickListener {
    private final WordsFragmentDictionary fragment;
    private final List<String> matches;

    VoiceResultSelectListener(WordsFragmentDictionary fragment, List<String> matches) {
        this.fragment = fragment;
        this.matches = matches;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        WordsFragmentDictionary.applyRecognizedQuery(fragment, matches.get(which));
    }
}
