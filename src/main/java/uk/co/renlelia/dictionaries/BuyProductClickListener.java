/*
 * Click handler for the buy button of PurchaseDialog. It starts a purchase for the current edition
 * through AppLocale, then dismisses the dialog and finishes the activity that hosts it, so the
 * user leaves the screen as soon as the purchase begins.
 */
package uk.co.renlelia.dictionaries;

import android.view.View;

import com.torvibex.ActionBarActivity;
import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.core.AppLocale;

final class BuyProductClickListener implements View.OnClickListener {
    final PurchaseDialog dialog;
    final ActionBarActivity activity;

    BuyProductClickListener(PurchaseDialog dialog, ActionBarActivity activity) {
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public final void onClick (View view) {
        AppLocale.startPurchase (this.activity, LaunchApplication.getEdition());
        this.dialog.dismiss();
        this.activity.finish();
    }
}
