/*
 * Click handler for the search type button. It opens a dialog that lists the options' titles, and
 * the tapped entry goes to choose. choose either starts a purchase, or shows the option's help as
 * a toast and switches the fragment's search type.
 */
package com.torvibex.dictionary;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

import com.evrivo.core.AppLocale;
import com.evrivo.search.SearchState;

import java.util.List;

import uk.co.renlelia.dictionaries.CatalogItem;
import uk.co.renlelia.dictionaries.FeatureSet;

/**
 * The search type button: lets the user choose a search type. A demo's full-text preview offers
 * the purchase instead.
 */
final class SearchTypeClickListener implements View.OnClickListener {
    private final WordsFragmentDictionary fragment;
    private final List<SearchOption> options;
    private final CatalogItem item;

    SearchTypeClickListener(WordsFragmentDictionary fragment, List<SearchOption> options, CatalogItem item) {
        this.fragment = fragment;
        this.options = options;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        // Titles are built in the options' own order, so the dialog's which index maps straight
        // back through options.get(which).
        CharSequence[] names = new CharSequence[options.size()];
        for (int i = 0; i < names.length; ++i) {
            names[i] = fragment.getString(options.get(i).titleRes);
        }
        new AlertDialog.Builder(fragment.activity)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        choose(options.get(which));
                    }
                }).create().show();
    }

    void choose(SearchOption option) {
        // Only full-text in a demo without the full-text feature is diverted to purchase. Any
        // other option, and full-text when the feature is enabled, falls through to the toast and
        // the switch.
        if (option.state == SearchState.FULLTEXT && LaunchApplication.isDemo()
                && !FeatureSet.isFullTextEnabled(item)) {
            AppLocale.startPurchase(fragment.activity, item.id);
            return;
        }
        Toast.makeText(fragment.activity, option.helpRes, Toast.LENGTH_SHORT).show();
        WordsFragmentDictionary.changeSearchType(fragment, option.state);
    }
}
