/*
 * Holds, in immutable public fields, a request to open a dictionary path: the dictionary id, the
 * path, the open mode and an optional query to mark.
 */
package com.evrivo.translation;

/**
 * A request to open a path of a dictionary, such as "2/0/5" (see {@code Dictionary.getPathIndices}).
 */
public final class OpenPathInfo {
    public final int dictionaryId;
    public final String path;
    /**
     * Chooses between showing the whole path's list and opening or selecting its last entry.
     */
    public final OpenMode mode;
    /** The words to mark in the opened entry, or null. */
    public final String query;

    public OpenPathInfo(int dictionaryId, String path, OpenMode mode, String query) {
        this.dictionaryId = dictionaryId;
        this.path = path;
        this.mode = mode;
        this.query = query;
    }
}
