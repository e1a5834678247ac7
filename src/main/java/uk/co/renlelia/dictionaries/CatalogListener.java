/*
 * Callback pair for list-wide and single-item changes; onListChanged receives a raw, untyped
 * LinkedList.
 */
package uk.co.renlelia.dictionaries;

import java.util.LinkedList;

/**
 * Told when the installed products change (a dictionary added or removed) or one product's state.
 */
public interface CatalogListener {
    void onListChanged(LinkedList contentList);

    void onItemChanged(CatalogItem item);
}
