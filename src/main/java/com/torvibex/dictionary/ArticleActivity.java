package com.torvibex.dictionary;

import android.os.Bundle;
import android.view.View;

import com.evrivo.core.AppLocale;
import com.evrivo.core.WordItem;
import com.torvibex.ActionBarActivity;

import uk.co.renlelia.dictionaries.R;

/**
 * An entry's article on a screen of its own (phones).
 */
public class ArticleActivity extends ActionBarActivity {
    public static final String EXTRA_REFERENCE = "reference";
    public static final String EXTRA_WORD = "word";
    public static final String EXTRA_DIRECTION = "direction";
    public static final String EXTRA_ANCHOR = "anchor";
    public static final String EXTRA_QUERY = "query";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.words_article);
        WordItem item = ArticleFragment.resolve(getIntent());
        if (item == null) {
            finish();
            return;
        }
        setTitle(item.getText());
        ArticleFragment.show(findViewById(R.id.article_root), item);
        if (!item.isPurchased()) {
            View buy = findViewById(R.id.buy);
            buy.setVisibility(View.VISIBLE);
            buy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppLocale.startPurchase(ArticleActivity.this, LaunchApplication.getEdition());
                }
            });
        }
    }
}
