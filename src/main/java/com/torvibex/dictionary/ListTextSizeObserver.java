/*
 * On each change the fragment's data is marked stale first, so a paused fragment still knows to
 * redraw. Only a resumed fragment refreshes at once.
 */
package com.torvibex.dictionary;

import android.database.ContentObserver;
import android.os.Handler;

/**
 * Redraws a word pane's list in the new text size: at once while it shows, else when it shows
 * again.
 */
final class ListTextSizeObserver extends ContentObserver {
    private final WordsFragment fragment;

    ListTextSizeObserver(WordsFragment fragment, Handler handler) {
        super(handler);
        this.fragment = fragment;
    }

    @Override
    public void onChange(boolean selfChange) {
        WordsFragment.markDataChanged(fragment);
        if (fragment.isResumed()) {
            fragment.refresh();
        }
    }
}
