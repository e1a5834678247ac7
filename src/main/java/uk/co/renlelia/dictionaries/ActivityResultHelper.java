package uk.co.renlelia.dictionaries;

import android.content.Intent;

/**
 * The app's part of a screen's activity results: after the store's purchase screen returns, the
 * purchase listeners hear that a purchase may have changed.
 */
public final class ActivityResultHelper {
    private static final ActivityResultHelper instance = new ActivityResultHelper();

    public static ActivityResultHelper getInstance() {
        return instance;
    }

    /** True when the result was the store's purchase screen's. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != StorePurchaseHelper.REQUEST_PURCHASE) {
            return false;
        }
        for (PurchaseListener listener : ActivityResultDispatcher.getInstance().listeners()) {
            listener.onPurchaseChanged();
        }
        return true;
    }
}
