/*
 * Acts only in onDrawerOpened; sliding and closing keep SimpleDrawerListener's empty defaults. The
 * keyboard and the pen reader are therefore put away once the drawer is fully open, not while it
 * slides.
 */
package com.torvibex.dictionary;

import android.support.v4.widget.DrawerLayout;
import android.view.View;

import uk.co.renlelia.dictionaries.AppUtils;

/**
 * The side panel opening over the search screen puts the keyboard and the pen reader away.
 */
final class SidePanelListener extends DrawerLayout.SimpleDrawerListener {
    private final WordsFragmentDictionary fragment;

    SidePanelListener(WordsFragmentDictionary fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        AppUtils.hideKeyboard(fragment.inputField);
        fragment.hidePenReader();
    }
}
