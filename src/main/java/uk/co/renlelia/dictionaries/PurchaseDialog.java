/*
 * Purchase prompt that back can close but an outside tap cannot. It picks the full or the mini
 * layout by DeviceUtils.isTablet and connects the buy, restore and cancel buttons to their
 * listeners. Both layouts need views with the ids buy_product, restore_products and cancel;
 * otherwise findViewById returns null and setting the listener throws.
 */
package uk.co.renlelia.dictionaries;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torvibex.ActionBarActivity;

public final class PurchaseDialog extends Dialog {
    public PurchaseDialog (ActionBarActivity activity) {
        super (activity, R.style.ContainerDialogTheme);
        setCancelable (true);
        setCanceledOnTouchOutside (false);
        View view = null;
        boolean isTablet = DeviceUtils.isTablet();
        if (isTablet) {
            view = LayoutInflater.from (activity).inflate (R.layout.ivs_isdemo, null);
        } else {
            view = LayoutInflater.from (activity).inflate (R.layout.ivs_isdemo_mini, null);
        }
        view.findViewById (R.id.buy_product).setOnClickListener (
				new BuyProductClickListener(this, activity));
        view.findViewById (R.id.restore_products).setOnClickListener (
				new RestoreProductsClickListener(this, activity));
        view.findViewById (R.id.cancel).setOnClickListener (new PurchaseCancelListener(this));
        setContentView (view, new ViewGroup.LayoutParams (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public final boolean onSearchRequested() {
        // Search is blocked while the prompt is shown.
        return false;
    }
}
