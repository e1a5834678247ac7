/*
 * Fixed set of supported languages. Declaration order sets both numbers of each constant, so
 * inserting a constant renumbers every one after it.
 */
package com.evrivo.core;

/**
 * Languages of the dictionaries: ISO code, own name, pen-reader key, input hint and the id that
 * stands for the language as a search direction.
 */
public enum Language {
    English("en", "English", "english", "English word"),
    German("de", "Deutsch", "german", "Deutsches Wort"),
    French("fr", "Français", "french", "Mot français"),
    Spanish("es", "Español", "spanish", "Palabra española"),
    Italian("it", "Italiano", "italian", "Parola italiana");

    public final String code;
    public final String displayName;
    /** Key of the language's entry in the pen reader's configuration. */
    public final String penReaderKey;
    /** Content description of the search field while the language is searched. */
    public final String inputHint;
    /** Number of the language, kept across versions. */
    public final int id;
    /** The language as a search direction: lists searched from it share this id. */
    public final int directionId;

    Language(String code, String displayName, String penReaderKey, String inputHint) {
        this.code = code;
        this.displayName = displayName;
        this.penReaderKey = penReaderKey;
        this.inputHint = inputHint;
        // English gets id 1 and direction 0, and Italian id 5 and direction 4. Because direction
        // ids equal ordinals, they double as indexes into values().
        this.id = ordinal() + 1;
        this.directionId = ordinal();
    }

    /** The language of an ISO code, or null. */
    public static Language fromCode(String code) {
        for (Language language : values()) {
            // A null code never matches, so it gives null.
            if (language.code.equalsIgnoreCase(code)) {
                return language;
            }
        }
        return null;
    }

    /** The language of an own name or enum name, or null. */
    public static Language fromName(String name) {
        for (Language language : values()) {
            // For German, this matches "Deutsch" as well as "german" or "GERMAN".
            if (language.displayName.equalsIgnoreCase(name) || language.name().equalsIgnoreCase(name)) {
                return language;
            }
        }
        return null;
    }
}
