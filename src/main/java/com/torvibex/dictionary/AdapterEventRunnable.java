/*
 * A posted runnable that selects the event's position in a WordsFragment's list and opens the
 * entry when the event asks. It acts only if the fragment still has its view and an adapter when
 * it runs.
 */
package com.torvibex.dictionary;

import com.evrivo.core.adapter.AdapterEvent;

/**
 * Carries out an adapter's request on the UI thread.
 */
final class AdapterEventRunnable implements Runnable {
    private final WordsFragment fragment;
    private final AdapterEvent event;

    AdapterEventRunnable(WordsFragment fragment, AdapterEvent event) {
        this.fragment = fragment;
        this.event = event;
    }

    @Override
    public void run() {
        // the screen may have closed since the event was posted
        if (fragment.getView() != null && fragment.listView.getAdapter() != null) {
            fragment.selectItem(event.position, true, event.open);
        }
    }
}
