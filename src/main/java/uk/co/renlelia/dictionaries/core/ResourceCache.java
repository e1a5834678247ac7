/*
 * Process-wide cache of Typefaces keyed by family name: getTypeface creates a missing one in
 * normal style and stores it, and release empties the map.
 */
package uk.co.renlelia.dictionaries.core;

import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * Typefaces the word screens share, made once by family name and dropped when a screen closes.
 */
public final class ResourceCache {
    private static final ResourceCache instance = new ResourceCache();

    private final Map<String, Typeface> typefaces = new HashMap<String, Typeface>();

    public static ResourceCache getInstance() {
        return instance;
    }

    /**
     * Synchronized with release so a lookup and insert never interleave with clearing; two calls
     * for one family return the same object until release.
     */
    public synchronized Typeface getTypeface(String family) {
        Typeface typeface = typefaces.get(family);
        if (typeface == null) {
            typeface = Typeface.create(family, Typeface.NORMAL);
            typefaces.put(family, typeface);
        }
        return typeface;
    }

    public synchronized void release() {
        typefaces.clear();
    }
}
