/*
 * Singleton that forwards two change events, new lists of materials and groups or one updated
 * product, to every ProductListListener its Observers base holds, calling each listener in turn on
 * the caller's thread.
 */
package uk.co.renlelia.dictionaries;

import java.util.ArrayList;

/**
 * Tells listeners when the catalog's products change.
 */
final class CatalogObservers extends Observers<ProductListListener> {
    private static final CatalogObservers instance = new CatalogObservers();

    static CatalogObservers getInstance() {
        return instance;
    }

    void notifyListsChanged(ArrayList materials, ArrayList groups) {
        for (ProductListListener listener : listeners()) {
            listener.onProductListsChanged(materials, groups);
        }
    }

    void notifyProductUpdated(CatalogItem item) {
        for (ProductListListener listener : listeners()) {
            listener.onProductUpdated(item);
        }
    }
}
