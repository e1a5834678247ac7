/*
 * Immutable entry with text, file index and lock flag; isWord is false here and overridden to true
 * by GameEntry, so one list can mix groups and words.
 */
package uk.co.renlelia.dictionaries.catalog;

/**
 * An entry of the games' vocabulary: a group of words. Words are {@link GameEntry}s.
 */
public class CatalogEntry {
    private final String word;
    private final int globalIndex;
    private final boolean locked;

    public CatalogEntry(String word, int globalIndex, boolean locked) {
        this.word = word;
        this.globalIndex = globalIndex;
        this.locked = locked;
    }

    /** The group's name or the word. */
    public String getWord() {
        return word;
    }

    /** The entry's index in the whole vocabulary file. */
    public int getGlobalIndex() {
        return globalIndex;
    }

    /** True for an entry beyond the demo, open only with access to the product. */
    public boolean isLocked() {
        return locked;
    }

    /** True for a word, false for a group. */
    public boolean isWord() {
        // Fixed false here, so any plain CatalogEntry counts as a group.
        return false;
    }
}
