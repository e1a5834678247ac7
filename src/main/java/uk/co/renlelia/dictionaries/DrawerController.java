/*
 * Builds and drives the app's navigation drawer: an ExpandableListView inside a DrawerLayout whose
 * menu is a list of TitleInfo groups, each with optional children. The constructor wires the
 * list's group, expand, collapse and child listeners and a DrawerToggle, and leaves the drawer
 * locked closed. Each data-change callback it implements calls reloadDrawer, which rebuilds the
 * menu with buildMenuItems, installs a new DrawerAdapter, unlocks the drawer and restores group
 * state through DrawerGroupState. The listeners and the toggle read and write the package-private
 * adapter, rootItem and refreshPending fields, so those fields are shared state.
 */
package uk.co.renlelia.dictionaries;

import android.content.SharedPreferences;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.torvibex.ActionBarActivity;
import com.torvibex.component.ivs.model.IvsUser;
import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.pons.DictionaryVariant;
import com.evrivo.core.ProductType;

import java.util.ArrayList;
import java.util.LinkedList;

import uk.co.renlelia.dictionaries.ivs.IvsListener;
import uk.co.renlelia.dictionaries.ivs.IvsUserStorage;
import uk.co.renlelia.dictionaries.store.DictionaryStore;

public class DrawerController implements ProductsListener, IvsListener, CatalogListener, RefreshListener {
    public final ActionBarActivity activity;
    public final DrawerLayout drawerLayout;
    public final ExpandableListView drawerList;
    public final ActionBarDrawerToggle drawerToggle;
    /**
     * Item passed to NavHost.updateTitle. reloadDrawer reads it only after
     * DrawerGroupState.findRootItem has run.
     */
    TitleInfo rootItem;
    /**
     * Set only by reloadDrawer, so it is null until the first reload. refresh, the click listeners
     * and DrawerToggle.onDrawerOpened all need a reload to have happened first.
     */
    DrawerAdapter adapter;
    /**
     * Set by DrawerToggle after it runs a deferred action on close. refresh clears it and updates
     * the action bar once.
     */
    boolean refreshPending;
    /**
     * Optional. DrawerToggle tells it when the drawer opens or closes and skips it while it is
     * null.
     */
    DrawerOpenListener stateListener;
    /**
     * Optional. It is told of every drawer state change and skipped while null.
     */
    DrawerStateChangeListener slideListener;
    /**
     * Drawer preferences shared by all instances. They are loaded from the application singleton
     * when this class is first initialised.
     */
    static final SharedPreferences preferences = PrefsHelper.getPreferences (LaunchApplication
			.getInstance(), PrefsHelper.Drawer);

    protected DrawerController (ActionBarActivity activity, View rootView) {
        this.activity = activity;
        this.drawerLayout = (DrawerLayout) rootView.findViewById (R.id.drawer_layout);
        // The drawer keeps this lock mode until reloadDrawer builds the menu and unlocks it.
        this.drawerLayout.setDrawerLockMode (DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        this.drawerLayout.setDrawerShadow (R.drawable.drawer_shadow, GravityCompat.START);
        this.drawerList = (ExpandableListView) rootView.findViewById (R.id.left_drawer);
        // Single choice mode lets the list mark one entry as selected.
        this.drawerList.setChoiceMode (ListView.CHOICE_MODE_SINGLE);
        this.drawerList.setOnGroupClickListener (new GroupClickListener(this));
        this.drawerList.setOnGroupExpandListener (new GroupExpandListener(this));
        this.drawerList.setOnGroupCollapseListener (new GroupCollapseListener(this));
        this.drawerList.setOnChildClickListener (new ChildClickListener(this));
        // The activity is passed twice: once as the host Activity the base class needs, and once
        // as the ActionBarActivity the toggle updates.
        this.drawerToggle = new DrawerToggle(this, activity, this.drawerLayout,
                AppUtils.resolveResourceId (activity, R.drawable.ic_drawer), activity);
        // Registering the toggle as the drawer listener is what makes its open, close and state
        // callbacks run.
        this.drawerLayout.setDrawerListener (this.drawerToggle);
    }

    /**
     * Factory that returns an ExtendedDrawerController when ProductCatalog.useExtendedDrawer is
     * true and a plain controller otherwise.
     */
    public static DrawerController create (ActionBarActivity activity, View contentView) {
        if (ProductCatalog.getInstance().useExtendedDrawer()) {
            return new ExtendedDrawerController (activity, contentView);
        }
        return new DrawerController (activity, contentView);
    }

    /**
     * Restores the closed-drawer look of the action bar: no logo, the title taken from rootItem,
     * and a rebuilt options menu. The activity must implement NavHost, or the cast throws
     * ClassCastException.
     */
    final void refreshActionBar() {
        this.activity.getSupportActionBar().setDisplayUseLogoEnabled (false);
        ((NavHost) this.activity).updateTitle (this.rootItem);
        this.activity.supportInvalidateOptionsMenu();
    }

    /**
     * Redraws the list. Only when a deferred action ran on the last close does it also refresh the
     * action bar, and clearing the flag first makes that happen once per action.
     */
    public final void refresh() {
        this.adapter.notifyDataSetInvalidated();
        if (this.refreshPending) {
            this.refreshPending = false;
            refreshActionBar();
        }
    }

    /**
     * Any data change rebuilds the whole drawer from current state rather than applying the passed
     * lists.
     */
    @Override
    public final void onDataChanged (ArrayList list, ArrayList otherList) {
        reloadDrawer();
    }

    @Override
    public final void onListChanged (LinkedList contentList) {
        reloadDrawer();
    }

    /**
     * Replaces any earlier listener; passing null turns the callbacks off.
     */
    public final void setStateListener (DrawerOpenListener listener) {
        this.stateListener = listener;
    }

    public final void setSlideListener (DrawerStateChangeListener listener) {
        this.slideListener = listener;
    }

    @Override
    public final void onItemChanged (CatalogItem item) {
        reloadDrawer();
    }

    @Override
    public final void onProductsChanged (LinkedList products) {
        reloadDrawer();
    }

    /**
     * Rebuilds the drawer from the current product and app state, and does nothing while the
     * activity is finishing.
     */
    public final void reloadDrawer() {
        if ( !this.activity.isFinishing()) {
            // The drawer is closed on every rebuild, so a reload while it is open collapses it.
            this.drawerLayout.closeDrawer (this.drawerList);
            // Ends the LOCK_MODE_LOCKED_CLOSED set in the constructor, so the drawer can be opened
            // only after the first reload.
            this.drawerLayout.setDrawerLockMode (DrawerLayout.LOCK_MODE_UNLOCKED);
            this.activity.getSupportActionBar().setDisplayUseLogoEnabled (false);
            // Enabling the home button and up indicator lets the toggle icon open the drawer.
            this.activity.getSupportActionBar().setHomeButtonEnabled (true);
            this.activity.getSupportActionBar().setDisplayHomeAsUpEnabled (true);
            // A fresh adapter resets which groups the list shows expanded, which is why
            // refreshMenuState runs afterwards.
            this.adapter = new DrawerAdapter (this, buildMenuItems());
            this.drawerList.setAdapter (this.adapter);
            // Order: the new adapter is on the list before findRootItem and refreshMenuState run.
            DrawerGroupState.findRootItem (this);
            refreshMenuState();
            ((NavHost) this.activity).updateTitle (this.rootItem);
        }
    }

    @Override
    public final boolean isLocked() {
        return false;
    }

    /**
     * Overridable hook that runs after each rebuild. By default it hands the controller to
     * DrawerGroupState.restore.
     */
    protected void refreshMenuState() {
        DrawerGroupState.restore (this);
    }

    @Override
    public final void onRefresh() {
        reloadDrawer();
    }

    /**
     * Builds the top-level groups in a fixed order: My dictionaries, Find dictionary, then serial
     * entry and IVS login (left out during a special offer), Study when enabled, Settings and
     * Info. Example: with two installed products and no offer, My dictionaries gets two product
     * entries, Manage and Restore.
     */
    protected ArrayList buildMenuItems() {
        ArrayList<TitleInfo> items = new ArrayList<>();
        TitleInfo root =
			new TitleInfo (NavigationItem.MY_DICTIONARIES);
        LinkedList<CatalogItem> productList = ProductCatalog.getInstalledProducts();
        // Manage is added only when at least one product is installed. With none installed and an
        // offer active, root has no children and is treated as a plain item by GroupClickListener.
        if ( !productList.isEmpty()) {
            for (CatalogItem item : productList) {
                TitleInfo productItem = new TitleInfo (NavigationItem.MY_DICTIONARIES_PRODUCT, item);
                root.addChild (productItem);
            }
            TitleInfo manageItem = new TitleInfo (NavigationItem.MY_DICTIONARIES_MANAGE);
            root.addChild (manageItem);
        }
        boolean offerActive = AppUtils.isSpecOfferActive();
        // During a special offer the Restore entry is left out.
        if ( !offerActive) {
			TitleInfo restoreItem =
				new TitleInfo (NavigationItem.MY_DICTIONARIES_RESTORE);
	        root.addChild (restoreItem);
        }
        items.add (root);
        TitleInfo title = new TitleInfo (NavigationItem.FIND_DICTIONARY);
        DictionaryStateManager stateManager = DictionaryStateManager.getInstance();
        // refresh runs before getStates so the children match the manager's latest state.
        stateManager.refresh();
	    boolean specOfferActive = AppUtils.isSpecOfferActive();
        if ( !specOfferActive) {
            for (DictionaryState state : stateManager.getStates()) {
                // Without an offer there is one child per state except BUYED. During an offer, a
                // single ALL entry replaces them.
                if (state != DictionaryState.BUYED) {
                    TitleInfo stateTitle = new TitleInfo (NavigationItem.FIND_DICTIONARY_STATE, state);
                    title.addChild (stateTitle);
                }
            }
        } else {
            TitleInfo allStates = new TitleInfo (NavigationItem.FIND_DICTIONARY_STATE, DictionaryState.ALL);
            title.addChild (allStates);
        }
	    items.add (title);
	    specOfferActive = AppUtils.isSpecOfferActive();
        if ( !specOfferActive) {
            boolean hasIvsUsers = false;
            TitleInfo serialTitle = new TitleInfo (NavigationItem.FIND_DICTIONARY_SERIAL);
            items.add (serialTitle);
            boolean hasIvs = IvsFeature.isEnabled();
            if (hasIvs) {
                IvsUserStorage ivsStore = new IvsUserStorage (this.activity);
                // The IVS item carries whether any stored IVS user exists, and this is read from
                // IvsUserStorage again on each rebuild.
                hasIvsUsers = !IvsUser.restore (ivsStore).isEmpty();
                TitleInfo ivs = new TitleInfo (NavigationItem.IVS_LOGIN, Boolean.valueOf (hasIvsUsers));
                items.add (ivs);
            }
        }
        ProductType productType = ProductType.current();
        if (productType.isStudyEnabled()) {
            TitleInfo study = new TitleInfo (NavigationItem.STUDY);
            TitleInfo flashcard = new TitleInfo (NavigationItem.FLASHCARD);
            study.addChild (flashcard);
            // Games are offered only when the store supports them for the current edition.
            boolean gamesAvailable = DictionaryStore.supportsGames (LaunchApplication.getEdition());
            if (gamesAvailable) {
                TitleInfo games = new TitleInfo (NavigationItem.PONS_GAMES);
                study.addChild (games);
            }
            int childCount = study.children.size();
            if (childCount > 0) {
                items.add (study);
            }
        }
        TitleInfo settings = new TitleInfo (NavigationItem.SETTINGS);
        TitleInfo appearance = new TitleInfo (NavigationItem.SETTINGS_APPEARANCE);
        settings.addChild (appearance);
		TitleInfo news = new TitleInfo (NavigationItem.SETTINGS_NEWS);
        settings.addChild (news);
        items.add (settings);
        TitleInfo infoTitle = new TitleInfo (NavigationItem.INFO);
        TitleInfo software = new TitleInfo (NavigationItem.INFO_SOFTWARE);
        infoTitle.addChild (software);
        DictionaryVariant variant = DictionaryVariant.getInstance();
        String eula = variant.getEula();
        // The EULA, help and brand-web entries appear only when their text or URL is non-empty.
        // TextUtils.isEmpty treats null as empty too.
        if ( !TextUtils.isEmpty (eula)) {
            TitleInfo eulaItem = new TitleInfo (NavigationItem.INFO_EULA);
            infoTitle.addChild (eulaItem);
        }
        ProductCatalog helpCatalog = ProductCatalog.getInstance();
        String help = helpCatalog.getHelpUrl();
        if ( !TextUtils.isEmpty (help)) {
            TitleInfo helpItem = new TitleInfo (NavigationItem.INFO_HELP);
            infoTitle.addChild (helpItem);
        }
		TitleInfo infoNews = new TitleInfo (NavigationItem.INFO_NEWS);
        infoTitle.addChild (infoNews);
		TitleInfo problem = new TitleInfo (NavigationItem.INFO_REPORT_PROBLEM);
        infoTitle.addChild (problem);
	    specOfferActive = AppUtils.isSpecOfferActive();
        // Rate app is hidden during a special offer.
        if ( !specOfferActive) {
            TitleInfo rate = new TitleInfo (NavigationItem.INFO_RATE_APP);
            infoTitle.addChild (rate);
        }
        ProductCatalog brandCatalog = ProductCatalog.getInstance();
        String brandWeb = brandCatalog.getBrandWebUrl();
        if ( !TextUtils.isEmpty (brandWeb)) {
            TitleInfo webLink = new TitleInfo (NavigationItem.INFO_ADDITIONAL_BRAND_WEB);
            infoTitle.addChild (webLink);
        }
        items.add (infoTitle);
        return items;
    }

    /**
     * Both this and isDrawerOpen act on drawerList, the view the DrawerLayout uses as its drawer.
     */
    public final void closeDrawer() {
        this.drawerLayout.closeDrawer (this.drawerList);
    }

    public final boolean isDrawerOpen() {
        return this.drawerLayout.isDrawerOpen (this.drawerList);
    }
}
