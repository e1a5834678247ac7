/*
 * Immutable description of one verb-table tab. TabFinder matches dictionaryId against a path's,
 * and TabBar takes the icon and title for the tab's button.
 */
package com.torvibex.dictionary;

/**
 * What a tab of the verb-table screen shows: a dictionary, with an icon and a title.
 */
final class TabInfo {
    final int dictionaryId;
    final int iconRes;
    final String title;

    TabInfo(int dictionaryId, int iconRes, String title) {
        this.dictionaryId = dictionaryId;
        this.iconRes = iconRes;
        this.title = title;
    }
}
