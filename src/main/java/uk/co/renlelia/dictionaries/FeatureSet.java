/*
 * Reads the flags of a product's demo from the catalog's "demo" settings object.
 */
package uk.co.renlelia.dictionaries;

/**
 * What a product's demo offers of the full dictionary's features, from the catalog's "demo"
 * settings of the product.
 */
public final class FeatureSet {
    private FeatureSet() {
    }

    /** The demo searches full text in its own lists. */
    public static boolean isFullTextEnabled(CatalogItem item) {
        // A missing key gives false, so a demo without settings offers neither feature.
        return item.getSettings("demo").optBoolean("full_text", false);
    }

    /** The demo lists full-text search among the search types, to show what the full version offers. */
    public static boolean isFullTextPreview(CatalogItem item) {
        return item.getSettings("demo").optBoolean("full_text_preview", false);
    }
}
