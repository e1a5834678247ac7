package uk.co.renlelia.dictionaries;

import android.content.Intent;
import android.os.Bundle;

import com.torvibex.ActionBarActivity;

/**
 * The catalog screen, the app's start: the product list, and on a tablet the details of a
 * product beside it.
 */
public class CatalogActivity extends ActionBarActivity {
    /** Which products the list shows: all of them, or with SCOPE_INSTALLED the installed ones. */
    static final String EXTRA_SCOPE = "scope";
    static final String SCOPE_INSTALLED = "installed";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StorePurchaseHelper.syncPrices(this);
        setContentView(R.layout.catalog_activity);
        ProductFragment pane = (ProductFragment) getSupportFragmentManager().findFragmentById(R.id.product_pane);
        if (pane != null) {
            // The pane shows the product viewed last, or the first one.
            CatalogItem last = ProductCatalog.getInstance().getProduct(
                    PrefsHelper.getPreferences(this, PrefsHelper.ProductState).getString("lvp", null));
            pane.showProduct(last != null ? last : ProductCatalog.getInstance().getProducts().get(0));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ProductFragment.dispatchActivityResult(requestCode, resultCode, data);
    }
}
