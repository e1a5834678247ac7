/*
 * Backs a ListView with count rows whose items are not held in memory: each getView asks the
 * dictionary for the item at that position. Subclasses change which rows exist by overriding
 * getWordItem and getCount, and how a row reads by overriding getRowText. fire forwards selection
 * requests to the listener when one is set.
 */
package com.evrivo.core.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evrivo.core.AdapterEventListener;
import com.evrivo.core.CoreSettings;
import com.evrivo.core.Dictionary;
import com.evrivo.core.WordItem;

/**
 * Rows of a dictionary list: one entry a row, read from the dictionary when shown, in the list
 * text size of the settings.
 */
public class BaseWordsAdapter extends BaseAdapter {
    protected final Context context;
    protected final AdapterEventListener listener;
    protected final ListView listView;
    protected final Dictionary dictionary;
    protected int count;

    public BaseWordsAdapter(Context context, AdapterEventListener listener, ListView listView,
                            Dictionary dictionary, int count) {
        this.context = context;
        this.listener = listener;
        this.listView = listView;
        this.dictionary = dictionary;
        this.count = count;
    }

    /** The entry at position, or null. */
    public WordItem getWordItem(int position) {
        // Out-of-range positions give null without reaching the dictionary, and getView then shows
        // an empty row.
        return position >= 0 && position < count ? dictionary.getWordItem(null, position, false) : null;
    }

    /** Asks the screen to select the row at position. */
    protected final void fire(AdapterEvent event) {
        // With a null listener, events are dropped without notice.
        if (listener != null) {
            listener.onAdapterEvent(event);
        }
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Object getItem(int position) {
        return getWordItem(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids move when rows shift, as when a subclass inserts a
        // row above.
        return position;
    }

    /** The text of the row. */
    protected CharSequence getRowText(WordItem item) {
        return item.getText();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is reused as a TextView, which holds only while every row uses this one
        // layout; a subclass with other row views has to override getView too.
        TextView row = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_activated_1, parent, false));
        WordItem item = getWordItem(position);
        row.setText(item == null ? "" : getRowText(item));
        // The size is read from the settings on each bind, so a changed setting shows on rows as
        // they are redrawn.
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, CoreSettings.getTextSize());
        return row;
    }
}
