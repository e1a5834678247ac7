/*
 * Inserts an optional extra item at row 0 and shifts every entry down by one while it is set.
 * getWordItem and getCount both apply the offset, so the base class's getView shows the shifted
 * rows unchanged.
 */
package com.evrivo.core.adapters;

import android.content.Context;
import android.widget.ListView;

import com.evrivo.core.AdapterEventListener;
import com.evrivo.core.Dictionary;
import com.evrivo.core.WordItem;
import com.evrivo.core.adapter.BaseWordsAdapter;

/**
 * A list that may show one extra row above its entries, such as a word's base form or a "buy"
 * row.
 */
public class ExtraItemAdapter extends BaseWordsAdapter {
    private WordItem extraItem;

    public ExtraItemAdapter(Context context, AdapterEventListener listener, ListView listView,
                            Dictionary dictionary, int count) {
        super(context, listener, listView, dictionary, count);
    }

    /** Shows item above the entries; null removes the extra row. */
    public void setExtraItem(WordItem item) {
        // The identity check skips a redraw when the same item is set again; any other change,
        // including to or from null, refreshes the list.
        if (item != extraItem) {
            extraItem = item;
            notifyDataSetChanged();
        }
    }

    public WordItem getExtraItem() {
        return extraItem;
    }

    /** Rows above the entries: 1 with an extra row, else 0. */
    public final int getOffset() {
        return extraItem == null ? 0 : 1;
    }

    @Override
    public WordItem getWordItem(int position) {
        // With an extra row, position 0 is the extra item and position 3 maps to entry 2; without
        // one, positions map straight through, and a negative result after the shift gets null
        // from the base check.
        return extraItem != null && position == 0 ? extraItem : super.getWordItem(position - getOffset());
    }

    @Override
    public int getCount() {
        return super.getCount() + getOffset();
    }
}
