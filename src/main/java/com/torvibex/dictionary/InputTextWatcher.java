/*
 * Only the after-change hook acts. It shows the clear button for a non-empty query and makes it
 * invisible, keeping its space, when the field is empty. It then searches on every change,
 * including clearing.
 */
package com.torvibex.dictionary;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Searches as the query is typed; the clear button shows while there is a query.
 */
final class InputTextWatcher implements TextWatcher {
    private final WordsFragmentDictionary fragment;

    InputTextWatcher(WordsFragmentDictionary fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        fragment.clearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
        fragment.performSearch();
    }
}
