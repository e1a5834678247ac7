/*
 * Main activity for the product in use. onCreate reads the current product and the loaded engine,
 * builds the item filter and the controller, and adds either the verb-table or the dictionary
 * fragment, plus an article pane on tablets. Back presses and activity results go to that
 * fragment. The direction switcher updates the title and appears in the menu only with the
 * dictionary fragment. forArticleScreen adds this screen's edition and product to an intent.
 */
package com.torvibex.dictionary;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import com.evrivo.core.Dictionary;
import com.evrivo.core.ItemFilter;
import com.evrivo.core.ProductType;
import com.evrivo.core.loader.DictionaryLoader;
import com.evrivo.wrappers.engine.JNIEngine;
import com.torvibex.MainNavDrawerActivity;

import java.util.ArrayList;
import java.util.List;

import uk.co.renlelia.dictionaries.CatalogItem;
import uk.co.renlelia.dictionaries.DeviceUtils;
import uk.co.renlelia.dictionaries.NavigationItem;
import uk.co.renlelia.dictionaries.R;
import uk.co.renlelia.dictionaries.TitleInfo;

/**
 * The screen of the product in use, with the navigation drawer: the dictionary search, or the
 * verb tables for that product; on a tablet the article shows beside the list.
 */
public class WordsActivity extends MainNavDrawerActivity {
    /** The article pane beside the list on a tablet, else null. */
    ArticleFragment articleFragment;
    WordsController wordsController;
    ItemFilter itemFilter;
    DirectionSwitcher directionSwitcher;
    private SidePanel sidePanel;
    private WordsFragment words;
    /** The product shown and its dictionary's loader: the screen keeps them whatever is used later. */
    CatalogItem product;
    DictionaryLoader loader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate and before any layout is inflated, so the views
        // created below use it.
        setTheme(R.style.WordsTheme);
        super.onCreate(savedInstanceState);
        product = LaunchApplication.getCurrentItem();
        loader = LaunchApplication.getInstance().getEngine();
        // With no current product or no loaded engine there is nothing to show, so the activity
        // finishes at once and every field below stays null.
        if (product == null || loader == null) {
            finish();
            return;
        }
        boolean verbs = product.getType() == ProductType.VERBTABELLEN;
        // every browsable list of the verb tables is a dictionary of its own, with its list's index as id
        List<Dictionary> dictionaries = new ArrayList<Dictionary>();
        dictionaries.add(loader.getDictionary());
        List<Integer> verbIds = new ArrayList<Integer>();
        List<Integer> grammarIds = new ArrayList<Integer>();
        // The loop runs only for verb tables; for a dictionary product the filter gets only the
        // loaded dictionary. Example: lists 0, 2 and 3 are catalogs and list 1 is not. That gives
        // verbIds [0], grammarIds [2, 3], and dictionaries holding the loaded one, list 2 and list
        // 3.
        for (int i = 0; verbs && i < loader.getDictionary().getListCount(); ++i) {
            // List 0 reuses the loaded dictionary, which is already first in dictionaries, so it
            // is not added twice. Every other list gets a Dictionary of its own on the shared JNI
            // engine.
            Dictionary list = i == 0 ? loader.getDictionary() : new Dictionary(loader.getJniEngine(), i);
            list.selectList(i);
            // The first catalog list found becomes the verb list, and every later one a grammar
            // list.
            if (list.getListInfo().getType() == JNIEngine.eWordListType.CATALOG) {
                (verbIds.isEmpty() ? verbIds : grammarIds).add(i);
                if (i > 0) {
                    dictionaries.add(list);
                }
            }
        }
        itemFilter = new ItemFilter(dictionaries);
        wordsController = new WordsController(product, new WordsController.Config(verbIds, grammarIds));
        directionSwitcher = new DirectionSwitcher(this, itemFilter.getLists().getDictionary());

        View root = getLayoutInflater().inflate(R.layout.mdrawer_layout, null);
        getLayoutInflater().inflate(R.layout.words_activity, (ViewGroup) root.findViewById(R.id.content_frame), true);
        setContentView(root);
        // The fragment is created here rather than in the layout, so its class can follow the
        // product type.
        words = verbs ? new WordsFragmentVerbtabellen() : new WordsFragmentDictionary();
        android.support.v4.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .add(R.id.words_pane, words);
        // On a tablet the article fragment joins the same transaction and its pane is made
        // visible. On a phone articleFragment stays null, which onDictionaryChanged checks.
        if (DeviceUtils.isTablet()) {
            articleFragment = new ArticleFragment();
            transaction.add(R.id.article_pane, articleFragment);
            root.findViewById(R.id.article_pane).setVisibility(View.VISIBLE);
        }
        transaction.commit();
        setupDrawer(root);
        // Built only after setupDrawer(root) has run, taking the layout from the drawer
        // controller.
        sidePanel = new SidePanel(drawerController.drawerLayout);
    }

    /** The request, for the article screen to read this screen's dictionary and offer its product. */
    public Intent forArticleScreen(Intent request) {
        return request.putExtra(ArticleActivity.EXTRA_DICTIONARY, loader.getEdition())
                .putExtra(ArticleActivity.EXTRA_PRODUCT, product.id);
    }

    SidePanel getSidePanel() {
        return sidePanel;
    }

    /** The list searched changed. */
    void onDictionaryChanged() {
        directionSwitcher.update();
        if (articleFragment != null) {
            articleFragment.clear();
        }
    }

    @Override
    public void updateTitle(TitleInfo rootItem) {
        // The title is always the product's; rootItem is not read.
        getSupportActionBar().setTitle(product.getTitle(" "));
        if (words instanceof WordsFragmentDictionary) {
            directionSwitcher.update();
        }
    }

    @Override
    public NavigationItem getNavigationItem() {
        return NavigationItem.MY_DICTIONARIES_PRODUCT;
    }

    /** The drawer's entry of the product shown stands for this screen. */
    @Override
    public boolean isRootItem(TitleInfo item) {
        // An identity comparison: the entry's data must be this same CatalogItem object, not just
        // an equal one.
        return item.type == getNavigationItem() && item.data == product;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The switch action is added only for the dictionary fragment, and only when the switcher
        // is enabled.
        if (words instanceof WordsFragmentDictionary && directionSwitcher.isEnabled()) {
            // an icon, so the action leaves the bar room for the title and the list searched
            MenuItemCompat.setShowAsAction(menu.add(Menu.NONE, R.id.direction, Menu.NONE, R.string.switch_direction)
                    .setIcon(R.drawable.ic_switch_direction), MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onBackPressed() {
        // The fragment gets the back key first. The activity's default back runs only when the
        // fragment does not handle it.
        if (!words.handleBack(KeyEvent.KEYCODE_BACK)) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed to the fragment, whatever the request code, and the fragment
        // decides which results it acts on.
        words.handleActivityResult(requestCode, resultCode, data);
    }
}
