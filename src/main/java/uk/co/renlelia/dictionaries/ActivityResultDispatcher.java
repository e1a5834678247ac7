/*
 * A single shared instance that activities feed their onActivityResult calls into. dispatch always
 * passes the result to StorePurchaseHelper first and then to the registered PurchaseListeners, so
 * the store helper has handled the result before any listener asks about purchases.
 */
package uk.co.renlelia.dictionaries;

import android.content.Intent;

/**
 * Hands an activity's results on to the store's purchase flow, and tells listeners when a
 * purchase may have changed.
 */
public final class ActivityResultDispatcher extends Observers<PurchaseListener> {
    private static final ActivityResultDispatcher instance = new ActivityResultDispatcher();

    public static ActivityResultDispatcher getInstance() {
        return instance;
    }

    void dispatch(int requestCode, int resultCode, Intent data) {
        // The store helper sees every result, whatever its request code, before the listeners do.
        StorePurchaseHelper.getInstance().handleActivityResult(requestCode, resultCode, data);
        handleActivityResult(requestCode, resultCode, data);
    }

    /** After the store's purchase screen returns, tells the listeners; true when the result was its. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the store purchase request code reaches the listeners. Any result code for it,
        // including a cancel, notifies them, because the purchases may still have changed.
        if (requestCode != StorePurchaseHelper.REQUEST_PURCHASE) {
            return false;
        }
        for (PurchaseListener listener : listeners()) {
            listener.onPurchaseChanged();
        }
        return true;
    }

    /** Forgets every listener. */
    void clear() {
        // Removes the listeners one by one through removeListener, the same path used to
        // unregister a single listener.
        for (PurchaseListener listener : listeners()) {
            removeListener(listener);
        }
    }
}
