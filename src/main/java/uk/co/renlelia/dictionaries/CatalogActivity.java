/*
 * Builds the catalog screen inside the navigation drawer frame and decides, from its launching
 * intent's extras, which drawer entry and title it stands for. The scope extra takes precedence
 * over the state extra; with neither, the screen is the plain catalog. On layouts with a product
 * pane, the pane is filled at creation, and results of activities started from that pane are
 * routed back to it.
 */
package uk.co.renlelia.dictionaries;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.torvibex.MainNavDrawerActivity;

/**
 * The catalog screen, the app's start: the product list, and on a tablet the details of a
 * product beside it; with the navigation drawer.
 */
public class CatalogActivity extends MainNavDrawerActivity {
    /** Which products the list shows: all of them, or with SCOPE_INSTALLED the installed ones. */
    static final String EXTRA_SCOPE = "scope";
    static final String SCOPE_INSTALLED = "installed";
    /** The name of a DictionaryState: the list shows the products in that state. */
    static final String EXTRA_STATE = "state";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Prices are synced on every creation of the screen.
        StorePurchaseHelper.syncPrices(this);
        View root = getLayoutInflater().inflate(R.layout.mdrawer_layout, null);
        // The catalog layout goes into the drawer layout's content frame, so the root must be
        // inflated first.
        getLayoutInflater().inflate(R.layout.catalog_activity, (ViewGroup) root.findViewById(R.id.content_frame), true);
        setContentView(root);
        // Null when the layout has no product pane, as on phones.
        ProductFragment pane = (ProductFragment) getSupportFragmentManager().findFragmentById(R.id.product_pane);
        if (pane != null) {
            // The pane shows the product viewed last, or the first one.
            CatalogItem last = ProductCatalog.getInstance().getProduct(
                    PrefsHelper.getPreferences(this, PrefsHelper.ProductState).getString("lvp", null));
            // Expects a non-empty catalog when no stored product id resolves to a product.
            pane.showProduct(last != null ? last : ProductCatalog.getInstance().getProducts().get(0));
        }
        setupDrawer(root);
    }

    /** The state the list is filtered by, or null for the whole catalog. */
    DictionaryState getState() {
        String state = getIntent().getStringExtra(EXTRA_STATE);
        // valueOf throws for a name that is no DictionaryState constant.
        return state == null ? null : DictionaryState.valueOf(state);
    }

    /** The title is the root item's: the state or "manage" entry the list shows, else the catalog's. */
    @Override
    public void updateTitle(TitleInfo rootItem) {
        getSupportActionBar().setTitle(rootItem == null ? getString(R.string.catalog_title) : rootItem.getTitle());
        getSupportActionBar().setSubtitle(null);
    }

    @Override
    public NavigationItem getNavigationItem() {
        // The installed scope wins even when a state is also given; null means no drawer entry
        // matches.
        return SCOPE_INSTALLED.equals(getIntent().getStringExtra(EXTRA_SCOPE)) ? NavigationItem.MY_DICTIONARIES_MANAGE
                : getState() != null ? NavigationItem.FIND_DICTIONARY_STATE : null;
    }

    @Override
    public boolean isRootItem(TitleInfo item) {
        // A root item with no data matches on its type alone; otherwise its data must be the very
        // state this screen shows.
        return item.type == getNavigationItem() && (item.data == null || item.data == getState());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so the product pane can finish purchases or other flows it started from this
        // activity.
        ProductFragment.dispatchActivityResult(requestCode, resultCode, data);
    }
}
