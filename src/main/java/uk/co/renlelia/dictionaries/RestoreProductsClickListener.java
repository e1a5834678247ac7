/*
 * Restore button of PurchaseDialog. It restores earlier purchases through StorePurchaseHelper for
 * the configured market. Google needs at least one Google account and a network connection;
 * without them it shows a message and leaves the dialog open. Samsung restores without an account
 * list. The dialog is dismissed only after a restore has been started.
 */
package uk.co.renlelia.dictionaries;

import android.accounts.Account;
import android.view.View;

import com.torvibex.ActionBarActivity;
import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.core.StoreConfig;

final class RestoreProductsClickListener implements View.OnClickListener {
    final PurchaseDialog dialog;
    final ActionBarActivity activity;

    RestoreProductsClickListener(PurchaseDialog dialog, ActionBarActivity activity) {
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public final void onClick (View view) {
        switch (StoreConfig.market) {
            default: {
                // Any other market value throws IllegalArgumentException before anything is shown
                // or dismissed.
                throw new IllegalArgumentException();
            }
            case GOOGLE: {
                Account[] accounts = AppUtils.getGoogleAccounts (LaunchApplication.getInstance());
                // A null array and an empty array are both treated as no account.
                if (accounts != null && accounts.length != 0) {
                    if ( !AppUtils.isNetworkConnected (this.activity)) {
                        DialogHelper.showMessage (this.activity,
                                this.activity.getBaseContext().getString(
							R.string.restore_purchasing_no_network_connection));
                        return;
                    }
                    StorePurchaseHelper.getInstance().restorePurchases (this.activity, false, accounts);
                    // break leads on to the dismiss below, which the early returns skip.
                    break;
                } else {
                    DialogHelper.showMessage (this.activity,
                            this.activity.getBaseContext().getString(R.string.restore_purchasing_no_account));
                    return;
                }
            }

            case SAMSUNG: {
                StorePurchaseHelper.getInstance().restorePurchases (this.activity, false, null);
                break;
            }
        }

        this.dialog.dismiss();
    }
}
