/*
 * Immutable word entry for the games that adds translations, prefix, level and annotation to
 * CatalogEntry's fields and reports itself as a word.
 */
package uk.co.renlelia.dictionaries.catalog;

import java.util.ArrayList;

/**
 * A word of the games' vocabulary with its translations, its article (prefix), its level ("1"
 * basic) and a note.
 */
public class GameEntry extends CatalogEntry {
    private final ArrayList<String> translations;
    private final String prefix;
    private final String level;
    private final String annotation;

    public GameEntry(String word, int globalIndex, boolean locked, ArrayList<String> translations,
                     String prefix, String level, String annotation) {
        super(word, globalIndex, locked);
        // The list is stored as given and getTranslations returns it unchanged, so later changes
        // by the caller show through.
        this.translations = translations;
        this.prefix = prefix;
        this.level = level;
        this.annotation = annotation;
    }

    @Override
    public boolean isWord() {
        return true;
    }

    public ArrayList<String> getTranslations() {
        return translations;
    }

    public String getPrefix() {
        return prefix;
    }

    public String getLevel() {
        return level;
    }

    public String getAnnotation() {
        // Null or empty values are kept as given; no getter supplies a default.
        return annotation;
    }
}
