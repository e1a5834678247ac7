/*
 * Queries the store off the UI thread, then on the UI thread saves each returned purchase through
 * StorePurchaseHelper, closes the progress dialog and reports the count.
 */
package uk.co.renlelia.dictionaries;

import android.app.Activity;
import android.os.AsyncTask;

import com.torvibex.vending.BillingHelper;

import java.util.ArrayList;

/**
 * Fetches the store's purchases in the background, then saves them and tells the result.
 */
final class RestorePurchasesTask extends AsyncTask<Object, Void, ArrayList<BillingHelper.PurchaseInfo>> {
    final StorePurchaseHelper helper;
    final Activity activity;
    final ProgressDialog progress;
    final boolean silent;

    RestorePurchasesTask(StorePurchaseHelper helper, Activity activity, ProgressDialog progress, boolean silent) {
        this.helper = helper;
        this.activity = activity;
        this.progress = progress;
        this.silent = silent;
    }

    @Override
    protected ArrayList<BillingHelper.PurchaseInfo> doInBackground(Object... params) {
        // Runs on a background thread; AsyncTask hands the returned list to onPostExecute.
        return BillingHelper.getPurchases(activity);
    }

    @Override
    protected void onPostExecute(ArrayList<BillingHelper.PurchaseInfo> purchases) {
        // Adds up the results of save, so only completed purchases of catalog products count:
        // three of them give the plural message for 3, and none gives the nothing-restored
        // message.
        int restored = 0;
        for (BillingHelper.PurchaseInfo purchase : purchases) {
            restored += helper.save(purchase);
        }
        // The progress dialog is dismissed before any message is shown, in silent mode as well.
        progress.dismiss();
        if (!silent) {
            DialogHelper.showMessage(activity, restored > 0
                    ? activity.getResources().getQuantityString(R.plurals.restore_purchasing_done, restored, restored)
                    : activity.getString(R.string.restore_purchasing_nothing));
        }
    }
}
