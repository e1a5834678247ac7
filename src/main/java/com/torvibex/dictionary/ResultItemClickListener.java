/*
 * Selects the tapped row first and stops if that gives no item. A regular entry is then opened;
 * for the special row whose word is "buy", the purchase of the current edition starts. Other
 * special rows do nothing.
 */
package com.torvibex.dictionary;

import android.view.View;
import android.widget.AdapterView;

import com.evrivo.core.AppLocale;
import com.evrivo.core.WordItem;

/**
 * Opens the entry tapped; the "buy" row buys the product.
 */
final class ResultItemClickListener implements AdapterView.OnItemClickListener {
    private final WordsFragmentDictionary fragment;

    ResultItemClickListener(WordsFragmentDictionary fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        WordItem item = fragment.selectItem(position, false, false);
        if (item == null) {
            return;
        }
        if (!item.isSpecial()) {
            fragment.openItem(item, true);
        } else if ("buy".equals(item.getWord())) {
            AppLocale.startPurchase(fragment.activity, LaunchApplication.getEdition());
        }
    }
}
