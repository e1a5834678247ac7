/*
 * A long press shows a long toast with the help text of the first method in the fragment's map.
 * The press is always consumed, so no click follows it.
 */
package com.torvibex.dictionary;

import android.view.View;
import android.widget.Toast;

/**
 * A long press on the button of the one input method tells what it does.
 */
final class InputMethodLongClickListener implements View.OnLongClickListener {
    private final WordsFragmentDictionary fragment;

    InputMethodLongClickListener(WordsFragmentDictionary fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onLongClick(View view) {
        SearchOption option = (SearchOption) fragment.inputMethods.values().iterator().next();
        Toast.makeText(fragment.activity, option.helpRes, Toast.LENGTH_LONG).show();
        return true;
    }
}
