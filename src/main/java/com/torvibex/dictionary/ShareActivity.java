/*
 * Activity that receives text shared into the app. onCreate builds the screen and then calls
 * buildDrawer, which lists the installed dictionaries and picks one. select records that entry,
 * runs its action and marks it in the drawer. openCatalogItem loads a product's dictionary and
 * gives the words fragment that dictionary, or null when loading fails. handleClick opens
 * WordsActivity for the open-dictionary button.
 */
package com.torvibex.dictionary;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.evrivo.core.ProductType;
import com.evrivo.core.loader.DictionaryLoader;
import com.torvibex.ActionBarActivity;

import java.util.ArrayList;

import uk.co.renlelia.dictionaries.CatalogItem;
import uk.co.renlelia.dictionaries.ProductCatalog;
import uk.co.renlelia.dictionaries.R;

/**
 * The share-words screen, the target of text shared from another app (ACTION_SEND, text/plain):
 * the text shows with the words the dictionary holds marked, and the tapped word's article below
 * it. The drawer lists the installed dictionaries and choosing one looks the words up in it; a
 * button opens the dictionary screen of that product.
 */
public class ShareActivity extends ActionBarActivity implements ExpandableListView.OnChildClickListener {
    /**
     * The drawer's list: one group with a child per installed dictionary. Child clicks reach
     * onChildClick.
     */
    ExpandableListView drawerList;
    /** The drawer's entry of the dictionary in use, or null when no dictionary is installed. */
    DrawerItem selectedItem;
    DrawerLayout drawerLayout;
    private TitleDrawerToggle drawerToggle;
    private DrawerExpandableAdapter adapter;
    private ShareWordsFragment words;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The drawer layout is inflated without a parent, and the share layout is then inflated
        // into its content_frame, so the drawer wraps the screen's content.
        View root = getLayoutInflater().inflate(R.layout.mdrawer_layout, null);
        getLayoutInflater().inflate(R.layout.share_activity, (ViewGroup) root.findViewById(R.id.content_frame), true);
        setContentView(root);
        // The words fragment is declared in share_activity, so it can be found only after that
        // layout is inflated and set. buildDrawer relies on it through showWords.
        words = (ShareWordsFragment) getSupportFragmentManager().findFragmentById(R.id.share_words);
        drawerLayout = (DrawerLayout) root.findViewById(R.id.drawer_layout);
        drawerList = (ExpandableListView) root.findViewById(R.id.left_drawer);
        drawerList.setOnGroupClickListener(new GroupCollapseBlocker(this));
        drawerList.setOnChildClickListener(this);
        // The toggle is both the drawer's listener and the home button's handler. onPostCreate and
        // onConfigurationChanged keep its state in step.
        drawerToggle = new TitleDrawerToggle(this, this, drawerLayout, R.drawable.ic_drawer);
        drawerLayout.setDrawerListener(drawerToggle);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        findViewById(R.id.share_open_dictionary).setOnClickListener(new ActivityClickListener(this));
        // Runs last because it needs drawerList, the toggle's action bar setup and the words
        // fragment, all set above.
        buildDrawer();
    }

    /**
     * One group of the installed dictionaries; the product in use is chosen when it is one of
     * them, else the first.
     */
    private void buildDrawer() {
        DrawerItem group = new DrawerItem(DrawerItemKind.MY_DICTIONARIES, android.R.drawable.ic_menu_agenda,
                getString(R.string.my_dictionaries));
        DrawerItem chosen = null;
        for (CatalogItem item : ProductCatalog.getInstalledProducts()) {
            // Only dictionary products are listed; other installed product types are skipped.
            if (item.getType() == ProductType.DICTIONARY) {
                DrawerItem child = DrawerItem.setTag(new DrawerItem(DrawerItemKind.PRODUCT,
                        item.getIconResId(getResources(), getPackageName()), item.getTitle(" ")), item);
                DrawerItem.addChild(group, child);
                // Example: installed dictionaries A, B and C, with B in use. chosen becomes A on
                // the first pass and B on the second. It stays B at C, because chosen is set and C
                // is not current.
                if (chosen == null || item == LaunchApplication.getCurrentItem()) {
                    chosen = child;
                }
            }
        }
        ArrayList<DrawerItem> groups = new ArrayList<DrawerItem>();
        groups.add(group);
        adapter = new DrawerExpandableAdapter(this, this, groups);
        drawerList.setAdapter(adapter);
        // The only group is expanded at once, so the dictionaries show without a tap.
        drawerList.expandGroup(DrawerExpandableAdapter.groupIndex(adapter, DrawerItemKind.MY_DICTIONARIES));
        if (chosen != null) {
            select(chosen);
        } else {
            // No dictionary is installed: the generic title and the fragment's no-dictionary
            // message show, the open-dictionary button is hidden, and selectedItem stays null.
            getSupportActionBar().setTitle(R.string.share_title);
            words.showWords(null);
            findViewById(R.id.share_open_dictionary).setVisibility(View.GONE);
        }
    }

    private void select(DrawerItem item) {
        // Records the entry, then runs its action. It then marks the entry expanded and selected,
        // and notifyDataSetChanged redraws the rows so the new selection shows.
        selectedItem = item;
        new DrawerItemRunnable(this, item).run();
        DrawerExpandableAdapter.expandAndSelect(adapter, item);
        adapter.notifyDataSetChanged();
    }

    /** Makes the product the one in use, loads its dictionary and looks the shared words up in it. */
    static void openCatalogItem(ShareActivity activity, CatalogItem item) {
        // The product becomes current before loading, so a WordsActivity opened from here reads
        // the same product through getCurrentItem.
        LaunchApplication.getInstance().setCurrentItem(item);
        DictionaryLoader loader = new DictionaryLoader(activity, item.id);
        activity.getSupportActionBar().setTitle(item.getTitle(" "));
        // A failed load passes null, which makes the fragment show its no-dictionary message
        // instead of the text.
        activity.words.showWords(loader.load() ? loader.getDictionary() : null);
    }

    /** A click on one of the screen's buttons, by the view's id. */
    static void handleClick(ShareActivity activity, int id) {
        if (id == R.id.share_open_dictionary) {
            activity.startActivity(new Intent(activity, WordsActivity.class));
        }
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // Returning true reports the click as handled. The drawer closes once the new entry is
        // selected.
        select(adapter.getChildItem(groupPosition, childPosition));
        drawerLayout.closeDrawer(drawerList);
        return true;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Brings the toggle's indicator in line with the drawer's open or closed state once the
        // activity's state is restored.
        drawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        drawerToggle.onConfigurationChanged(newConfig);
    }

    /** The home button opens and closes the drawer. */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return drawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }
}
