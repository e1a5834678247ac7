/*
 * Shows the entries of one list with no extra rows or markers, reading through the dictionary that
 * openList(-1) returns, which is then switched to the given list.
 */
package com.evrivo.core.adapters;

import android.content.Context;
import android.widget.ListView;

import com.evrivo.core.AdapterEventListener;
import com.evrivo.core.Dictionary;
import com.evrivo.core.adapter.BaseWordsAdapter;

/**
 * The entries of one list as they are, such as the results of a pattern search.
 */
public class WordListAdapter extends BaseWordsAdapter {
    public WordListAdapter(Context context, AdapterEventListener listener, ListView listView,
                           Dictionary dictionary, int list, int count) {
        super(context, listener, listView, dictionary.openList(-1), count);
        this.dictionary.selectList(list);
    }
}
