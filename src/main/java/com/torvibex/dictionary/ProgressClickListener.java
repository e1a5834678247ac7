/*
 * Removes the pattern search still queued on the UI handler and hides the progress view. Once the
 * search has begun running it clears pendingSearch, so a tap after that does nothing.
 */
package com.torvibex.dictionary;

import android.view.View;

/**
 * Tapping the progress shown while a pattern search waits cancels that search.
 */
final class ProgressClickListener implements View.OnClickListener {
    private final WordsFragmentDictionary fragment;

    ProgressClickListener(WordsFragmentDictionary fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (fragment.pendingSearch != null) {
            fragment.uiHandler.removeCallbacks(fragment.pendingSearch);
            fragment.pendingSearch = null;
            view.setVisibility(View.GONE);
        }
    }
}
