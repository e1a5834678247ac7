/*
 * Shows one catalog product full screen: the product id from the intent is looked up in the
 * catalog, used for the title and handed to the layout's product fragment.
 */
package uk.co.renlelia.dictionaries;

import android.content.Intent;
import android.os.Bundle;

import com.torvibex.ActionBarActivity;

/**
 * A product's details on a phone.
 */
public class ProductActivity extends ActionBarActivity {
    static final String EXTRA_PRODUCT = "product";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.product_activity);
        // The extra holds the product id that ProductCatalog.getProduct matches against
        // CatalogItem.id.
        CatalogItem item = ProductCatalog.getInstance().getProduct(getIntent().getStringExtra(EXTRA_PRODUCT));
        setTitle(item.getTitle(" "));
        ((ProductFragment) getSupportFragmentManager().findFragmentById(R.id.product_pane)).showProduct(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded to ProductFragment's static dispatcher so activity results reach the product
        // fragment's handling.
        ProductFragment.dispatchActivityResult(requestCode, resultCode, data);
    }
}
