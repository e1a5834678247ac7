/*
 * Buy handler in the purchase dialog shown beside the tablet catalog.
 */
package uk.co.renlelia.dictionaries;

import android.view.View;

import com.evrivo.core.AppLocale;
import com.torvibex.ActionBarActivity;
import com.torvibex.dictionary.LaunchApplication;

/**
 * Buy in the offer opened from the tablet's product pane: starts the purchase and closes the
 * offer, while the catalog beside the pane stays open.
 */
final class PaneBuyClickListener implements View.OnClickListener {
    final PurchaseDialog dialog;
    final ActionBarActivity activity;

    PaneBuyClickListener(PurchaseDialog dialog, ActionBarActivity activity) {
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The purchase is started for the app's edition, not for the product in the pane.
        AppLocale.startPurchase(activity, LaunchApplication.getEdition());
        // The dialog is dismissed after the purchase flow starts, so the activity stays open
        // underneath.
        dialog.dismiss();
    }
}
