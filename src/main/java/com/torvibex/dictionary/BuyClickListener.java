/*
 * Starts the purchase of the current product's edition id, hosted by the search fragment's
 * activity. The id is read at click time, not when the listener is made.
 */
package com.torvibex.dictionary;

import android.view.View;

import com.evrivo.core.AppLocale;

/**
 * Buys the product whose demo is open.
 */
final class BuyClickListener implements View.OnClickListener {
    private final WordsFragmentDictionary fragment;

    BuyClickListener(WordsFragmentDictionary fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        AppLocale.startPurchase(fragment.activity, LaunchApplication.getEdition());
    }
}
