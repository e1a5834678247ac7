/*
 * Returns each item with the path info's query attached. Only the path info is kept from the
 * constructor's arguments.
 */
package com.torvibex.dictionary;

import com.evrivo.core.WordItem;
import com.evrivo.core.WordItemTransformer;
import com.evrivo.translation.OpenPathInfo;

/**
 * Gives an item the words of the path's query to mark in its article.
 */
final class QueryTransformer implements WordItemTransformer {
    private final OpenPathInfo info;

    QueryTransformer(WordsFragment fragment, OpenPathInfo info) {
        this.info = info;
    }

    @Override
    public WordItem transform(WordItem item) {
        return item.withQuery(info.query);
    }
}
