/*
 * Adapter for one full-text result tab, sized by the group's count. The superclass gets the handle
 * that openList(-1) returns, and the group's list is then selected on that handle. A row shows the
 * item's text, or the in-app purchase label for a special item.
 */
package com.torvibex.dictionary;

import android.content.Context;
import android.widget.ListView;

import com.evrivo.core.Dictionary;
import com.evrivo.core.ItemFilter;
import com.evrivo.core.WordItem;
import com.evrivo.core.adapters.ExtraItemAdapter;
import com.evrivo.core.adapters.ResultGroup;

import uk.co.renlelia.dictionaries.R;

/**
 * The full-text results of one list (a result tab), each row its headword with the query's
 * match.
 */
final class ResultTabAdapter extends ExtraItemAdapter {
    final ResultGroup group;

    ResultTabAdapter(WordsFragmentDictionary fragment, Context context, ListView listView, Dictionary dictionary,
                     ResultGroup group, ItemFilter filter, boolean rtl) {
        super(context, fragment, listView, dictionary.openList(-1), group.count);
        // The list is selected on the adapter's own dictionary field, which holds the openList(-1)
        // handle passed to super, not on the dictionary argument.
        this.dictionary.selectList(group.list);
        this.group = group;
    }

    @Override
    protected CharSequence getRowText(WordItem item) {
        return item.isSpecial() ? context.getString(R.string.in_app_buy) : item.getText();
    }
}
