package com.evrivo.translation;

/**
 * How a path or a screen is opened.
 */
public enum OpenMode {
    /** Shows the list the whole path leads to. */
    OPEN_LIST,
    /** Shows the list of the path's last entry and opens that entry. */
    OPEN_ITEM,
    /** Shows the list of the path's last entry and scrolls to it. */
    SELECT_ITEM,
    /** Opens the new screen over the current one. */
    NEW_ACTIVITY,
    /** Opens the new screen in place of the current one. */
    REPLACE_CURRENT_ACTIVITY
}
