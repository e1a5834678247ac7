package com.torvibex.dictionary;

/**
 * What a tab of the verb-table screen shows: a dictionary, with an icon and a title.
 */
final class TabInfo {
    final int dictionaryId;
    final int iconRes;
    final String title;
    final byte flags;

    TabInfo(int dictionaryId, int iconRes, String title, byte flags) {
        this.dictionaryId = dictionaryId;
        this.iconRes = iconRes;
        this.title = title;
        this.flags = flags;
    }
}
