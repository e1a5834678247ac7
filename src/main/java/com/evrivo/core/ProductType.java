/*
 * Classifies the catalog's current product and decides from that type whether study features
 * apply. The product type is read from the catalog item itself.
 */
package com.evrivo.core;

import com.torvibex.dictionary.LaunchApplication;

import uk.co.renlelia.dictionaries.CatalogItem;

/**
 * The kind of a product: a dictionary, the verb tables, or the typical-errors product.
 */
public enum ProductType {
    DICTIONARY, VERBTABELLEN, AEB;

    public static ProductType fromItem(CatalogItem item) {
        return item.getType();
    }

    /** The type of the app's current product; a dictionary when there is none. */
    public static ProductType current() {
        CatalogItem item = LaunchApplication.getCurrentItem();
        // A null current item yields DICTIONARY, so isStudyEnabled is true when there is no item.
        return item == null ? DICTIONARY : item.getType();
    }

    /** Study (flashcards, games) works on a dictionary's words. */
    public boolean isStudyEnabled() {
        return this == DICTIONARY;
    }
}
