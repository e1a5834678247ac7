/*
 * Finds the tab for a path to open by comparing each tab's dictionary id with the path's, in tab
 * order. The first match wins; with no match the selected tab is returned, which is null before
 * finishTabs.
 */
package com.torvibex.dictionary;

import com.evrivo.translation.OpenPathInfo;

/**
 * The tab showing the dictionary of a path to open; the selected tab when none does.
 */
final class TabFinder {
    private final WordsFragmentVerbtabellen fragment;
    private final OpenPathInfo info;

    TabFinder(WordsFragmentVerbtabellen fragment, OpenPathInfo info) {
        this.fragment = fragment;
        this.info = info;
    }

    TabBar.Tab find() {
        for (TabBar.Tab tab : fragment.tabs.tabs) {
            if (tab.info.dictionaryId == info.dictionaryId) {
                return tab;
            }
        }
        return fragment.tabs.selected;
    }
}
