/*
 * An adapter for pattern search results over a dictionary view. It only passes its arguments on to
 * WordListAdapter, with context and fragment given in the superclass's order.
 */
package com.torvibex.dictionary;

import android.content.Context;
import android.widget.ListView;

import com.evrivo.core.Dictionary;
import com.evrivo.core.adapters.WordListAdapter;

/**
 * The search screen's list of pattern search results.
 */
final class DictionaryListAdapter extends WordListAdapter {
    DictionaryListAdapter(WordsFragmentDictionary fragment, Context context, ListView listView, Dictionary dictionary,
                          int list, int count) {
        super(context, fragment, listView, dictionary, list, count);
    }
}
