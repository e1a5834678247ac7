/*
 * Decides from a path's open mode and the screen layout whether to show the list. Any mode other
 * than OPEN_ITEM shows it; OPEN_ITEM shows it only when the activity has an article pane.
 */
package com.torvibex.dictionary;

import com.evrivo.translation.OpenMode;
import com.evrivo.translation.OpenPathInfo;

/**
 * Whether opening a path shows its list: always, except an entry to open on a phone, which opens
 * on its own screen and leaves the list as it is.
 */
final class ListOpenCheck {
    private final WordsFragment fragment;
    private final OpenPathInfo info;

    ListOpenCheck(WordsFragment fragment, OpenPathInfo info) {
        this.fragment = fragment;
        this.info = info;
    }

    boolean shouldOpenList() {
        return info.mode != OpenMode.OPEN_ITEM || fragment.activity.articleFragment != null;
    }
}
