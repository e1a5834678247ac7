/*
 * Shows spelling suggestions from the first result group on a private view of the dictionary. A
 * special title row sits at position 0 and cannot be tapped.
 */
package com.torvibex.dictionary;

import android.content.Context;
import android.widget.ListView;

import com.evrivo.core.Dictionary;
import com.evrivo.core.ItemFilter;
import com.evrivo.core.WordItem;
import com.evrivo.core.adapters.ExtraItemAdapter;
import com.evrivo.core.adapters.ResultGroup;

import java.util.List;

/**
 * Spelling suggestions for a query full text found nothing for, under a "Did you mean" row.
 */
final class DidYouMeanAdapter extends ExtraItemAdapter {
    DidYouMeanAdapter(WordsFragmentDictionary fragment, Context context, ListView listView, Dictionary dictionary,
                      List<ResultGroup> groups, ItemFilter filter, boolean rtl) {
        // the group's count holds the title row too
        super(context, fragment, listView, dictionary.openList(-1), groups.get(0).count - 1);
        // this.dictionary is the view made by the superclass call, so the suggestions list is
        // selected on that view only.
        this.dictionary.selectList(groups.get(0).list);
        // the suggestions keep to a view of their own: the screen's dictionary goes back to the
        // list it searched, so leaving suggestion mode finds it there
        dictionary.selectList(dictionary.getSearchedList());
        setExtraItem(WordItem.createSpecial(groups.get(0).title));
    }

    @Override
    public boolean isEnabled(int position) {
        return position > 0;
    }
}
