/*
 * A hook that maps an item to the item a screen should show or open.
 */
package com.evrivo.core;

/**
 * Changes an item before a screen shows or opens it.
 */
public interface WordItemTransformer {
    WordItem transform(WordItem item);
}
