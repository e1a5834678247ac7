/*
 * Holds, in immutable fields, where a lookup ended. Input methods hand it to the search screen
 * through InputListener.onTranslationResult.
 */
package com.evrivo.translation;

/**
 * Where a translation was found: a dictionary, the path of the entry in it and an anchor inside
 * the entry's article.
 */
public final class TranslationResult {
    /**
     * Whether the lookup succeeded; the other fields describe the entry's place.
     */
    public final TranslationStatus status;
    public final int dictionaryId;
    public final String path;
    public final String anchor;

    public TranslationResult(TranslationStatus status, int dictionaryId, String path, String anchor) {
        this.status = status;
        this.dictionaryId = dictionaryId;
        this.path = path;
        this.anchor = anchor;
    }
}
