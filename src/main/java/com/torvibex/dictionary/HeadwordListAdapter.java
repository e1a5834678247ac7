/*
 * Passes its arguments through to HeadwordAdapter unchanged. Its own type is what the screen's
 * other classes test with instanceof to find the headword list.
 */
package com.torvibex.dictionary;

import android.content.Context;
import android.widget.ListView;

import com.evrivo.core.Dictionary;
import com.evrivo.core.adapters.HeadwordAdapter;

/**
 * The search screen's headword list; the rows it finds are selected on the screen.
 */
final class HeadwordListAdapter extends HeadwordAdapter {
    HeadwordListAdapter(WordsFragmentDictionary fragment, Context context, ListView listView, Dictionary dictionary,
                        int list, int count, boolean rtl) {
        super(context, fragment, listView, dictionary, list, count, rtl);
    }
}
