/*
 * Cancel listener for the base-form dialog. When the dialog is dismissed without a choice, by back
 * or by an outside tap, the keyboard shows again on the fragment's input field.
 */
package com.torvibex.dictionary;

import android.content.DialogInterface;

import uk.co.renlelia.dictionaries.AppUtils;

/**
 * No base form chosen: back to typing.
 */
final class WordFormCancelListener implements DialogInterface.OnCancelListener {
    private final WordsFragmentDictionary fragment;

    WordFormCancelListener(WordsFragmentDictionary fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        AppUtils.showKeyboard(fragment.inputField);
    }
}
