/*
 * On the first finger down it hides the pen reader, refreshes the method icon and removes itself.
 * It returns false, so the field still gets the touch.
 */
package com.torvibex.dictionary;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touching the search field while the pen reader shows puts the pen reader away, so the keyboard
 * can come.
 */
final class PenReaderTouchListener implements View.OnTouchListener {
    private final WordsFragmentDictionary fragment;

    PenReaderTouchListener(WordsFragmentDictionary fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            fragment.hidePenReader();
            fragment.updateMethodIcon();
            view.setOnTouchListener(null);
        }
        return false;
    }
}
