/*
 * Enumerates the search modes of the dictionary screen. Each mode carries two platform drawable
 * ids, one for its icon and one for its button, and isOneOf tests a mode against a set of modes.
 */
package com.evrivo.search;

/**
 * Search types of the dictionary screen and its input methods, with their icons.
 */
public enum SearchState {
    HEADWORD(android.R.drawable.ic_menu_search, android.R.drawable.ic_search_category_default),
    FULLTEXT(android.R.drawable.ic_menu_agenda, android.R.drawable.ic_menu_agenda),
    WILDCARD(android.R.drawable.ic_menu_help, android.R.drawable.ic_menu_help),
    SIMILAR(android.R.drawable.ic_menu_compass, android.R.drawable.ic_menu_compass),
    ANAGRAM(android.R.drawable.ic_menu_rotate, android.R.drawable.ic_menu_rotate),
    VOICE(android.R.drawable.ic_btn_speak_now, android.R.drawable.ic_btn_speak_now),
    PENREADER(android.R.drawable.ic_menu_edit, android.R.drawable.ic_menu_edit),
    BUFFER(android.R.drawable.ic_menu_set_as, android.R.drawable.ic_menu_set_as);

    /**
     * Only HEADWORD has an icon that differs from its button icon.
     */
    public final int iconRes;
    public final int buttonIconRes;

    SearchState(int iconRes, int buttonIconRes) {
        this.iconRes = iconRes;
        this.buttonIconRes = buttonIconRes;
    }

    /**
     * Compares by identity in a linear scan. With no arguments the result is false, and
     * VOICE.isOneOf(VOICE, PENREADER) is true.
     */
    public boolean isOneOf(SearchState... states) {
        for (SearchState state : states) {
            if (state == this) {
                return true;
            }
        }
        return false;
    }
}
