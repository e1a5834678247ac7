/*
 * Item click handler for the verb-table list. The tapped position is first made the selection, and
 * the item that selectItem returns is then passed to openItem. The row view and id are not used.
 */
package com.torvibex.dictionary;

import android.view.View;
import android.widget.AdapterView;

/**
 * Opens the verb-table row tapped: a nested list in place, an entry's article.
 */
final class WordClickListener implements AdapterView.OnItemClickListener {
    private final WordsFragmentVerbtabellen fragment;

    WordClickListener(WordsFragmentVerbtabellen fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        fragment.openItem(fragment.selectItem(position, false, false), true);
    }
}
