/*
 * Callback without arguments that StorePurchaseHelper runs after saving any catalog purchase.
 */
package uk.co.renlelia.dictionaries;

public interface PurchaseListener {
    void onPurchaseChanged();
}
