/*
 * Click handler for the result tab buttons. The view must be a TabButton, or the cast throws
 * ClassCastException. Its list name is stored in SearchPrefs before
 * WordsFragmentDictionary.onTabSelected is called.
 */
package com.torvibex.dictionary;

import android.view.View;

import com.evrivo.core.SearchPrefs;
import com.evrivo.widget.TabButton;

/**
 * Shows the results of the tab tapped, which is remembered for the next search.
 */
final class TabClickListener implements View.OnClickListener {
    private final WordsFragmentDictionary fragment;

    TabClickListener(WordsFragmentDictionary fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        SearchPrefs.setSelectedList(((TabButton) view).getListName());
        WordsFragmentDictionary.onTabSelected(fragment, view);
    }
}
