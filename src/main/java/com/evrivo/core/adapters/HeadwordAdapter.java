/*
 * Shows a list's headwords through a dictionary opened on list -1 and then switched to the given
 * list. It places a lookup result: a word-form item goes in the extra row and is selected,
 * otherwise the closest headword is selected. Rows with morphology read as the query, an arrow
 * pointing with the text direction, then the base forms.
 */
package com.evrivo.core.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ListView;

import com.evrivo.core.AdapterEventListener;
import com.evrivo.core.Dictionary;
import com.evrivo.core.WordItem;
import com.evrivo.core.adapter.AdapterEvent;
import com.evrivo.morphology.WordForm;

/**
 * The headwords of a list. A query is shown by selecting the closest headword; a query that is a
 * form of other words gets an extra row leading to them.
 */
public class HeadwordAdapter extends ExtraItemAdapter {
    private final boolean rtl;
    private int found;

    public HeadwordAdapter(Context context, AdapterEventListener listener, ListView listView,
                           Dictionary dictionary, int list, int count, boolean rtl) {
        // The adapter reads the dictionary that openList returns, not the argument; selectList
        // then runs on that returned one through this.dictionary.
        super(context, listener, listView, dictionary.openList(-1), count);
        this.dictionary.selectList(list);
        this.rtl = rtl;
    }

    /**
     * Shows the result of a lookup: the closest headword's position and, for a word form, the
     * item carrying its base forms (else null).
     */
    public void showLookup(int position, WordItem formItem) {
        setExtraItem(formItem);
        // The word-form row is always position 0. Otherwise a negative position such as -1 is
        // clamped to 0, with no offset to add because there is then no extra row.
        found = formItem != null ? 0 : Math.max(0, position);
        fire(new AdapterEvent(found, true));
    }

    /** The row of the last lookup: the word-form row when there is one, else the closest headword. */
    public int getFound() {
        return found;
    }

    @Override
    protected CharSequence getRowText(WordItem item) {
        if (!item.hasMorphology()) {
            return item.getText();
        }
        String[] bases = new String[item.getMorphInfo().forms.length];
        for (int i = 0; i < bases.length; ++i) {
            WordForm form = item.getMorphInfo().forms[i];
            // Forms "go" labelled "infinitive" and "went" with no label give "go (infinitive)" and
            // "went".
            bases[i] = form.label == null ? form.text : form.text + " (" + form.label + ")";
        }
        String arrow = rtl ? " \u2190 " : " \u2192 ";
        // A query "went" with base "go" reads "went → go", or "went ← go" when rtl.
        return item.getSourceWord() + arrow + TextUtils.join(", ", bases);
    }
}
