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
        new PurchaseDialog(fragment.activity).show();
    }
}
