/*
 * Shows one article on a screen of its own. onCreate reads the dictionary edition from the
 * launching intent and lets ArticleFragment.resolve find the entry from that same intent's extras.
 * It then fills the layout and the buy button through ArticleFragment's static helpers. If the
 * entry cannot be found, the screen finishes at once and shows nothing.
 */
package com.torvibex.dictionary;

import android.os.Bundle;

import com.evrivo.core.WordItem;
import com.evrivo.core.loader.DictionaryLoader;
import com.torvibex.ActionBarActivity;

import uk.co.renlelia.dictionaries.R;

/**
 * An entry's article on a screen of its own (phones), in the dictionary of the screen it opens from.
 */
public class ArticleActivity extends ActionBarActivity {
    /**
     * Intent extra keys read by ArticleFragment.resolve: either a reference, or else a word with a
     * direction. Anchor and query are applied only when a reference is given.
     */
    public static final String EXTRA_REFERENCE = "reference";
    public static final String EXTRA_WORD = "word";
    public static final String EXTRA_DIRECTION = "direction";
    public static final String EXTRA_ANCHOR = "anchor";
    public static final String EXTRA_QUERY = "query";
    /** The edition of the dictionary loaded, and the product a locked entry offers. */
    public static final String EXTRA_DICTIONARY = "dictionary";
    public static final String EXTRA_PRODUCT = "product";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.words_article);
        WordItem item = ArticleFragment.resolve(DictionaryLoader.get(getIntent().getStringExtra(EXTRA_DICTIONARY)), getIntent());
        if (item == null) {
            finish();
            return;
        }
        setTitle(item.getText());
        ArticleFragment.show(findViewById(R.id.article_root), item);
        ArticleFragment.offerPurchase(this, findViewById(R.id.article_root), item, getIntent().getStringExtra(EXTRA_PRODUCT));
    }
}
