/*
 * Listens to dictionary and purchase changes and passes the installed products to the drawer.
 * Calls to register and unregister must be paired, since both managers keep the watcher until it
 * is removed.
 */
package uk.co.renlelia.dictionaries;

import com.torvibex.component.http_downloader.DownloadInfo;

/**
 * Tells a drawer when a dictionary is added or removed, or a purchase changes, while its screen
 * is started.
 */
public final class DrawerWatcher implements DictionaryListener, PurchaseListener {
    private final DrawerController drawer;

    public DrawerWatcher(DrawerController drawer) {
        this.drawer = drawer;
    }

    /**
     * Observers-style lists ignore duplicates, so calling this twice does not register the watcher
     * twice.
     */
    public void register() {
        DictionaryManager.getInstance().addListener(this);
        StorePurchaseHelper.getInstance().addListener(this);
    }

    public void unregister() {
        DictionaryManager.getInstance().removeListener(this);
        StorePurchaseHelper.getInstance().removeListener(this);
    }

    @Override
    public void onDictionaryChanged() {
        // A dictionary change rebuilds the drawer's list from the installed products.
        drawer.onListChanged(ProductCatalog.getInstalledProducts());
    }

    @Override
    public void onPurchaseChanged() {
        // A purchase change goes through onProductsChanged instead, with the same installed
        // product list.
        drawer.onProductsChanged(ProductCatalog.getInstalledProducts());
    }

    /** Download progress leaves the drawer as it is; a finished download changes the dictionaries. */
    @Override
    public void onDownloadChanged(DownloadInfo info, Type type) {
    }

    @Override
    public void onDownloadsChanged() {
    }
}
