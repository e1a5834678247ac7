/*
 * Adds a trailing single right-pointing angle quotation mark to rows that are nested lists.
 * Marking needs both markLists and enabled to be true at construction. Plain entries show their
 * text unchanged.
 */
package com.evrivo.core.adapter;

import android.content.Context;
import android.widget.ListView;

import com.evrivo.core.AdapterEventListener;
import com.evrivo.core.Dictionary;
import com.evrivo.core.WordItem;

/**
 * Rows of a browsed list (verb tables, grammar): entries and nested lists of the dictionary's open
 * folder; nested lists are marked.
 */
public class WordsAdapter extends BaseWordsAdapter {
    public final int dictionaryId;
    private final boolean markLists;

    public WordsAdapter(Context context, AdapterEventListener listener, ListView listView, Dictionary dictionary,
                        int dictionaryId, int count, boolean markLists, boolean enabled) {
        super(context, listener, listView, dictionary, count);
        this.dictionaryId = dictionaryId;
        this.markLists = markLists && enabled;
    }

    @Override
    protected CharSequence getRowText(WordItem item) {
        // For example, a nested list "Verbs" shows as "Verbs ›".
        return markLists && item.isList() ? item.getText() + " \u203A" : item.getText();
    }
}
