/*
 * Empties the search field, then brings up the soft keyboard only when the pen reader is not
 * showing, so handwriting input is left in place while it is up.
 */
package com.torvibex.dictionary;

import android.view.View;

import uk.co.renlelia.dictionaries.AppUtils;

/**
 * Empties the query and brings the keyboard up for a new one.
 */
final class ClearClickListener implements View.OnClickListener {
    private final WordsFragmentDictionary fragment;

    ClearClickListener(WordsFragmentDictionary fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.inputField.setText("");
        if (!fragment.isPenReaderShown()) {
            AppUtils.showKeyboard(fragment.inputField);
        }
    }
}
