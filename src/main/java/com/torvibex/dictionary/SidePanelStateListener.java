/*
 * Drawer listener that refreshes the fragment once the drawer has closed. The isResumed check
 * skips the refresh while the fragment is not resumed.
 */
package com.torvibex.dictionary;

import android.support.v4.widget.DrawerLayout;
import android.view.View;

/**
 * The side panel closed: the search field takes the focus again.
 */
final class SidePanelStateListener extends DrawerLayout.SimpleDrawerListener {
    private final WordsFragmentDictionary fragment;

    SidePanelStateListener(WordsFragmentDictionary fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        if (fragment.isResumed()) {
            fragment.refresh();
        }
    }
}
