/*
 * Callback for one catalog product that changed, passed as the item.
 */
package uk.co.renlelia.dictionaries;

interface ProductUpdateListener {
    void onProductUpdated(CatalogItem item);
}
