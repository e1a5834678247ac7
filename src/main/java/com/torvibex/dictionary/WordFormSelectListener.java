/*
 * Click listener for the base-form dialog. which indexes forms directly, so forms must be in the
 * dialog's order. The chosen form opens in the direction of the word item the dialog was built
 * for.
 */
package com.torvibex.dictionary;

import android.content.DialogInterface;

import com.evrivo.core.WordItem;

import java.util.List;

/**
 * Opens the base form chosen of a word form.
 */
final class WordFormSelectListener implements DialogInterface.OnClickListener {
    private final WordsFragmentDictionary fragment;
    private final List<String> forms;
    private final WordItem item;

    WordFormSelectListener(WordsFragmentDictionary fragment, List<String> forms, WordItem item) {
        this.fragment = fragment;
        this.forms = forms;
        this.item = item;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        WordsFragmentDictionary.openWordForm(fragment, forms.get(which), item.getDirection());
    }
}
