package com.evrivo.wrappers.engine;

/**
 * Stand-in for the native engine's word-list types (see {@link JNIEngine}).
 */
public enum JNIEngine$eWordListType {
    /** Headwords with articles. */
    DICTIONARY,
    /** Texts searched by the full-text search; their headwords are looked up in the dictionary lists. */
    FULL_TEXT,
    /** Inflected forms pointing at their base forms. */
    MORPHOLOGY,
    /** Nested lists of tables or texts (verb tables, grammar, game vocabulary). */
    CATALOG,
    /** A list the engine makes for the results of a search. */
    REGULAR_SEARCH;

    static JNIEngine$eWordListType parse(String name) {
        return name == null ? DICTIONARY : valueOf(name.trim().toUpperCase());
    }
}
