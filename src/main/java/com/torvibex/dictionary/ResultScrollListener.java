/*
 * Hides the keyboard from the search field only when the user starts dragging the list. Fling
 * state changes, scrolls started by code and the per-frame onScroll callback do nothing.
 */
package com.torvibex.dictionary;

import android.widget.AbsListView;

import uk.co.renlelia.dictionaries.AppUtils;

/**
 * Scrolling the list by touch puts the keyboard away, so the list shows whole.
 */
final class ResultScrollListener implements AbsListView.OnScrollListener {
    private final WordsFragmentDictionary fragment;

    ResultScrollListener(WordsFragmentDictionary fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
            AppUtils.hideKeyboard(fragment.inputField);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
