/*
 * Turns an article request intent into a WordItem and shows it. resolve reads either a reference
 * extra, made of a list and a path, or a word with a direction. show fills the headword and
 * article text, and offerPurchase switches the buy button. ArticleActivity shares these static
 * helpers, while showArticle and clear drive them from the tablet pane.
 */
package com.torvibex.dictionary;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrivo.core.AppLocale;
import com.evrivo.core.CoreSettings;
import com.evrivo.core.Dictionary;
import com.evrivo.core.ItemFilter;
import com.evrivo.core.WordItem;
import com.evrivo.core.loader.DictionaryLoader;

import java.util.Collections;
import java.util.LinkedList;

import uk.co.renlelia.dictionaries.R;

/**
 * Shows an entry's article: beside the word list on a tablet, on {@link ArticleActivity} on a
 * phone, read in the dictionary of the screen that asks. Requests come from {@code AppLocale.articleRequest}.
 */
public class ArticleFragment extends Fragment {
    /**
     * Set by the word pane so it learns which item the pane shows; it may stay null.
     */
    private ArticlePaneListener listener;

    void setListener(ArticlePaneListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.words_article, container, false);
    }

    /** Shows the article requested; nothing when it is not found. */
    void showArticle(Intent request) {
        // The loader and product come from the host, so this pane works only inside WordsActivity.
        WordsActivity activity = (WordsActivity) getActivity();
        WordItem item = resolve(activity.loader, request);
        show(getView(), item);
        offerPurchase(activity, getView(), item, activity.product.id);
        // An entry that is not found still empties the views above, but it is not reported.
        if (item != null && listener != null) {
            listener.onArticleShown(item);
        }
    }

    void clear() {
        show(getView(), null);
        // With a null item the buy button is hidden, so the null product is never used.
        offerPurchase(getActivity(), getView(), null, null);
    }

    /** Fills an article view with the item's headword and article; null empties it. */
    static void show(View view, WordItem item) {
        TextView article = (TextView) view.findViewById(R.id.article);
        ((TextView) view.findViewById(R.id.word)).setText(item == null ? "" : item.getText());
        // a locked entry of a demo shows no article, only that the full dictionary holds it
        article.setText(item == null ? "" : item.isPurchased() ? item.getArticle()
                : view.getContext().getString(R.string.demo_locked_article));
        DictionaryLoader current = DictionaryLoader.getCurrent();
        // The font size is a percentage of 16sp: a setting of 125 gives 16 * 125 / 100 = 20sp. The
        // current loader's size wins over the global setting.
        article.setTextSize(TypedValue.COMPLEX_UNIT_SP,
                16 * (current != null ? current.getFontSize() : CoreSettings.getFontSize()) / 100f);
    }

    /** A locked entry offers the purchase of the product, whose full dictionary holds its article; others none. */
    static void offerPurchase(final Activity activity, View view, WordItem item, final String product) {
        View buy = view.findViewById(R.id.buy);
        // The listener is set even while the button is hidden, so a reused view always buys the
        // product of the last call.
        buy.setVisibility(item != null && !item.isPurchased() ? View.VISIBLE : View.GONE);
        buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View button) {
                AppLocale.startPurchase(activity, product);
            }
        });
    }

    /** The entry a request points at in the loader's dictionary, or null. */
    static WordItem resolve(DictionaryLoader loader, Intent request) {
        if (loader == null) {
            return null;
        }
        // Works on a view of its own, so the list and path selections below leave the loader's own
        // position unchanged.
        Dictionary dictionary = loader.getDictionary().openList(-1);
        String reference = request.getStringExtra(ArticleActivity.EXTRA_REFERENCE);
        if (reference != null) {
            // Splits into at most three parts: the second is the list index and the third is the
            // path, which may itself hold colons. For example, "x:2:a:b" gives list 2 and path
            // "a:b".
            String[] parts = reference.split(":", 3);
            LinkedList<Integer> path = dictionary.getPathIndices(parts[2]);
            // The path's last index is the word inside the innermost list, and the indices before
            // it open the sublists on the way. Any failing step, or a last index past the word
            // count, gives null.
            if (!dictionary.selectList(Integer.parseInt(parts[1])) || path.isEmpty()
                    || !dictionary.openPath(path.subList(0, path.size() - 1))
                    || path.getLast() >= dictionary.getWordCount()) {
                return null;
            }
            return dictionary.getWordItem(null, path.getLast(), false, true)
                    .withAnchor(request.getStringExtra(ArticleActivity.EXTRA_ANCHOR))
                    .withQuery(request.getStringExtra(ArticleActivity.EXTRA_QUERY));
        }
        String word = request.getStringExtra(ArticleActivity.EXTRA_WORD);
        int direction = request.getIntExtra(ArticleActivity.EXTRA_DIRECTION, -1);
        // Tries the lists for the direction in order and takes the first list where findWord
        // returns a non-negative position; -1 is passed when the direction extra is absent.
        for (int list : new ItemFilter(Collections.singletonList(dictionary)).getLists().getListsFor(direction)) {
            int position = dictionary.findWord(word, list, false, false);
            if (position >= 0) {
                return dictionary.getWordItem(word, position, false, true);
            }
        }
        return null;
    }
}
