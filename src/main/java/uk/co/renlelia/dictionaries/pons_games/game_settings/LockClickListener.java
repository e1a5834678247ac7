/*
 * Opens a cancelable purchase dialog when a locked game row is clicked. The adapter's context must
 * be an ActionBarActivity, because it is cast to one to build the dialog.
 */
package uk.co.renlelia.dictionaries.pons_games.game_settings;

import android.view.View;

import com.torvibex.ActionBarActivity;

import uk.co.renlelia.dictionaries.PurchaseDialog;

final class LockClickListener implements View.OnClickListener {

    final GameListAdapter adapter;

    LockClickListener(final GameListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(final View arg0) {
        PurchaseDialog purchaseDialog = new PurchaseDialog((ActionBarActivity) adapter.context);
        purchaseDialog.setCancelable(true);
        purchaseDialog.show();

    }

}
