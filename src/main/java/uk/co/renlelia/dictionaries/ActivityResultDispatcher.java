package uk.co.renlelia.dictionaries;

import android.content.Intent;

/**
 * Hands an activity's results on to the store's purchase flow, and tells listeners that a
 * purchase may have changed.
 */
final class ActivityResultDispatcher extends Observers<PurchaseListener> {
    private static final ActivityResultDispatcher instance = new ActivityResultDispatcher();

    static ActivityResultDispatcher getInstance() {
        return instance;
    }

    void dispatch(int requestCode, int resultCode, Intent data) {
        StorePurchaseHelper.getInstance().handleActivityResult(requestCode, resultCode, data);
        for (PurchaseListener listener : listeners()) {
            listener.onPurchaseChanged();
        }
    }

    /** Forgets every listener. */
    void clear() {
        for (PurchaseListener listener : listeners()) {
            removeListener(listener);
        }
    }
}
