/*
 * Value object that pairs a search state with the resource ids the screen uses to present it. The
 * state is what changeSearchType receives when this option is chosen.
 */
package com.torvibex.dictionary;

import com.evrivo.search.SearchState;

/**
 * A search type or input method as the screen offers it: icons, name and help text.
 */
final class SearchOption {
    final int iconRes;
    /** The icon of the search button, or -1. */
    final int buttonIconRes;
    final int titleRes;
    final int helpRes;
    final SearchState state;

    SearchOption(int iconRes, int buttonIconRes, int titleRes, int helpRes, SearchState state) {
        this.iconRes = iconRes;
        this.buttonIconRes = buttonIconRes;
        this.titleRes = titleRes;
        this.helpRes = helpRes;
        this.state = state;
    }
}
