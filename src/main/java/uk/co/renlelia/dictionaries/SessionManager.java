/*
 * Process-wide singleton holding the product in use; reset drops the loaded dictionary but keeps
 * the current item.
 */
package uk.co.renlelia.dictionaries;

import com.evrivo.core.loader.DictionaryLoader;

/**
 * The session of the product in use: which product the app works with.
 */
public final class SessionManager {
    private static final SessionManager instance = new SessionManager();

    /**
     * Null until setCurrentItem is first called.
     */
    private CatalogItem currentItem;

    public static SessionManager getInstance() {
        return instance;
    }

    public CatalogItem getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(CatalogItem item) {
        currentItem = item;
    }

    /** Access to a product changed: the dictionary open in the session is loaded anew when next used. */
    public void reset() {
        // Only the loader's state is cleared; currentItem stays as it was.
        DictionaryLoader.unload();
    }
}
