/*
 * Singleton that links the catalog to BillingHelper: a purchase can come from the direct purchase
 * flow, an activity result or a restore, and each passes through save, which records access,
 * installs bundled dictionaries and notifies PurchaseListeners. syncPrices separately stores the
 * store's prices for every catalog product.
 */
package uk.co.renlelia.dictionaries;

import android.accounts.Account;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.torvibex.dictionary.LaunchApplication;
import com.torvibex.vending.BillingHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Buys and restores products through the store, saves what the store reports and tells its
 * listeners.
 */
public final class StorePurchaseHelper extends Observers<PurchaseListener> {
    /**
     * The request code that handleActivityResult claims; results with any other code are left to
     * other handlers.
     */
    static final int REQUEST_PURCHASE = 1001;
    private static final StorePurchaseHelper instance = new StorePurchaseHelper();

    public static StorePurchaseHelper getInstance() {
        return instance;
    }

    /** Runs the store's purchase flow for the product; a completed purchase is saved. */
    public void startPurchase(Activity activity, CatalogItem product) {
        BillingHelper.PurchaseInfo purchase = BillingHelper.purchase(activity, product.productId, product.id);
        if (purchase != null) {
            save(purchase);
        }
    }

    /** A purchase flow's result; true when the result was the store's. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_PURCHASE) {
            return false;
        }
        // A cancelled flow or missing data still returns true, since the request was the store's;
        // only RESULT_OK with data is saved.
        if (resultCode == Activity.RESULT_OK && data != null) {
            save(BillingHelper.PurchaseInfo.parse(data.getStringExtra("purchase_data")));
        }
        return true;
    }

    /**
     * Asks the store for the purchases it holds and saves them, showing progress while it runs
     * and, unless silent, how many were restored.
     */
    public void restorePurchases(Activity activity, boolean silent, Account[] accounts) {
        ProgressDialog progress = new ProgressDialog(activity, activity.getString(R.string.restore_purchasing));
        progress.show();
        // Returns at once; saving and the result message come later in
        // RestorePurchasesTask.onPostExecute, which also dismisses this progress dialog.
        AppUtils.executeAsyncTask(new RestorePurchasesTask(this, activity, progress, silent), new Object[0]);
    }

    /**
     * Saves the purchase of a product of the catalog, and installs a bought dictionary that ships
     * in the app; the number of completed purchases saved (0 or 1).
     */
    int save(BillingHelper.PurchaseInfo purchase) {
        // Matched by store product id; a purchase for a product not in the catalog saves nothing,
        // notifies no one and counts 0.
        for (CatalogItem product : ProductCatalog.getInstance().getProducts()) {
            if (product.productId.equals(purchase.productId)) {
                // The purchase is recorded in any state; only the state "0" counts as completed,
                // both for installing and for the returned count.
                AccessType.saveInAppPurchase(product, purchase);
                if ("0".equals(purchase.purchaseState) && product.isEmbedded()) {
                    AccessType.installDictionary(LaunchApplication.getInstance(), product);
                }
                // Listeners are told of every matched purchase, completed or not.
                for (PurchaseListener listener : listeners()) {
                    listener.onPurchaseChanged();
                }
                return "0".equals(purchase.purchaseState) ? 1 : 0;
            }
        }
        return 0;
    }

    /** Stores the store's prices of all products when they are due again. */
    public static void syncPrices(Context context) {
        // needsPriceSync decides when prices are due; the ids are gathered in catalog order.
        if (AccessType.needsPriceSync(context)) {
            List<String> productIds = new ArrayList<String>();
            for (CatalogItem product : ProductCatalog.getInstance().getProducts()) {
                productIds.add(product.productId);
            }
            AccessType.syncInAppPrices(context, BillingHelper.getProductDetails(productIds));
        }
    }
}
