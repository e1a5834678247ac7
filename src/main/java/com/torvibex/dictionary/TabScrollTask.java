/*
 * Runnable that calls WordsFragmentDictionary.scrollToTab with a null tab argument, so the scroll
 * can be posted to run later.
 */
package com.torvibex.dictionary;

/**
 * Scrolls the result tab strip to the active tab.
 */
final class TabScrollTask implements Runnable {
    private final WordsFragmentDictionary fragment;

    TabScrollTask(WordsFragmentDictionary fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        WordsFragmentDictionary.scrollToTab(fragment, null);
    }
}
