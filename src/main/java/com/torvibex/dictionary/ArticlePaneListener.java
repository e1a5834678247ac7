/*
 * Passes each item the article pane shows back to its WordsFragment through onWordItem, so the
 * word pane can follow the article beside it.
 */
package com.torvibex.dictionary;

import com.evrivo.core.WordItem;

/**
 * Tells a word pane which item the article pane beside it shows.
 */
final class ArticlePaneListener {
    private final WordsFragment fragment;

    ArticlePaneListener(WordsFragment fragment) {
        this.fragment = fragment;
    }

    void onArticleShown(WordItem item) {
        fragment.onWordItem(item);
    }
}
