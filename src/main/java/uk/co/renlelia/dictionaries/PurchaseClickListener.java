/*
 * Buy button handler for the product details that opens the purchase dialog for the fragment's
 * current product.
 */
package uk.co.renlelia.dictionaries;

import android.view.View;

import com.torvibex.dictionary.LaunchApplication;

/**
 * The product details' buy button: offers to buy the product shown, or to restore purchases.
 */
final class PurchaseClickListener implements View.OnClickListener {
    final ProductFragment fragment;

    PurchaseClickListener(ProductFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        LaunchApplication.getInstance().setCurrentItem(fragment.product);
        PurchaseDialog dialog = new PurchaseDialog(fragment.activity);
        // The dialog's buy control is rebound to PaneBuyClickListener only in the catalog's pane
        // layout; elsewhere it keeps the dialog's own handler.
        if (fragment.activity instanceof CatalogActivity) {
            dialog.findViewById(R.id.buy_product).setOnClickListener(new PaneBuyClickListener(dialog, fragment.activity));
        }
        dialog.show();
    }
}
