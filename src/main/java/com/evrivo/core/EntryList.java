/*
 * Holds word items in one list that callers fill and read through getItems.
 */
package com.evrivo.core;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of word items, such as a page of history.
 */
public class EntryList {
    private final List<WordItem> items = new ArrayList<WordItem>();

    public List<WordItem> getItems() {
        return items;
    }
}
