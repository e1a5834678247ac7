/*
 * Reached from TabBar.select only when it is asked to notify, as it is on taps and not on
 * finishTabs. It updates the breadcrumbs, then calls selectFirstTab.
 */
package com.torvibex.dictionary;

/**
 * A tab chosen on the verb-table screen: its breadcrumbs show, and in two panes its first entry.
 */
final class TabSelectListener {
    private final WordsFragmentVerbtabellen fragment;

    TabSelectListener(WordsFragmentVerbtabellen fragment) {
        this.fragment = fragment;
    }

    void onTabSelected(TabBar.Tab tab) {
        fragment.updateBreadcrumbs();
        fragment.selectFirstTab();
    }
}
