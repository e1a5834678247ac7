/*
 * Two-valued outcome carried in TranslationResult.status.
 */
package com.evrivo.translation;

/**
 * Outcome of looking up a translation.
 */
public enum TranslationStatus {
    FOUND,
    NOT_FOUND
}
