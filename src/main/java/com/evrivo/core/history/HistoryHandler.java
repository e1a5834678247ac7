package com.evrivo.core.history;

/**
 * Keeper of the search history.
 */
public interface HistoryHandler {
    /** Removes every entry of the history. */
    void clearAll();
}
