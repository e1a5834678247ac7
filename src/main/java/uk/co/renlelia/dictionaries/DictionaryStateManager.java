/*
 * Shares one instance that keeps the non-empty states from the last refresh. Products are filtered
 * on each call from the catalog's current list.
 */
package uk.co.renlelia.dictionaries;

import java.util.ArrayList;

/**
 * Which product states the catalog's products are in now, and the products of a state.
 */
public final class DictionaryStateManager {
    private static final DictionaryStateManager instance = new DictionaryStateManager();

    /**
     * Holds the result of refresh and is read only through synchronized methods.
     */
    private final ArrayList<DictionaryState> states = new ArrayList<DictionaryState>();

    public static DictionaryStateManager getInstance() {
        return instance;
    }

    /** Reads the states anew: each state, all but ALL, that at least one product is in. */
    public synchronized void refresh() {
        // The list is cleared first, so a state left with no products is dropped.
        states.clear();
        for (DictionaryState state : DictionaryState.values()) {
            // ALL is left out, since it matches every product and would always be listed.
            if (state != DictionaryState.ALL && !getProducts(state).isEmpty()) {
                states.add(state);
            }
        }
    }

    /** The states as the last refresh found them, in the enum's order. */
    public synchronized ArrayList<DictionaryState> getStates() {
        // Returns a copy, so callers can iterate it while another thread refreshes.
        return new ArrayList<DictionaryState>(states);
    }

    /**
     * Not synchronized and not cached: each call walks the catalog again. An empty catalog gives
     * an empty list for every state.
     */
    public ArrayList<CatalogItem> getProducts(DictionaryState state) {
        ArrayList<CatalogItem> products = new ArrayList<CatalogItem>();
        for (CatalogItem item : ProductCatalog.getInstance().getProducts()) {
            if (state.matches(item)) {
                products.add(item);
            }
        }
        return products;
    }
}
