/*
 * Cancel button of PurchaseDialog. It closes the dialog and leaves the activity running.
 */
package uk.co.renlelia.dictionaries;

import android.view.View;

final class PurchaseCancelListener implements View.OnClickListener {
    final PurchaseDialog dialog;

    PurchaseCancelListener(PurchaseDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick (View view) {
        this.dialog.dismiss();
    }
}
