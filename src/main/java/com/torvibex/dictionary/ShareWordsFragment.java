/*
 * Fragment that shows the intent's EXTRA_TEXT with each word the dictionary knows turned into a
 * clickable span. showWords scans the text, lookup resolves a word directly or through its
 * morphological forms, and selectSpan moves the highlight and shows the article. showWords resets
 * wordsText and selectedSpan, which selectSpan then reads and updates.
 */
package com.torvibex.dictionary;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrivo.core.Dictionary;
import com.evrivo.core.WordItem;
import com.evrivo.morphology.WordForm;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import uk.co.renlelia.dictionaries.R;

/**
 * The shared text on the share screen: each word the dictionary holds, as a headword or as a
 * form of one, can be tapped and shows its entry's article below the text.
 */
public class ShareWordsFragment extends Fragment {
    /**
     * A word is a run of letters and combining marks, so a letter written with a separate accent
     * mark stays in one word. Digits, apostrophes and hyphens split words: "don't" gives "don" and
     * "t".
     */
    private static final Pattern WORD = Pattern.compile("[\\p{L}\\p{M}]+");

    /** The shared text with its word spans. */
    Spannable wordsText;
    /** The word whose article shows, or null. */
    WordClickSpan selectedSpan;
    private TextView textView;
    private View articleView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.share_words, container, false);
        textView = (TextView) view.findViewById(R.id.share_words_text);
        // Needed for taps on clickable spans in the text to be handled.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        articleView = view.findViewById(R.id.article_root);
        return view;
    }

    /** Marks the words of the shared text found in the dictionary and shows the first one's article. */
    void showWords(Dictionary dictionary) {
        // The previous selection and article are dropped first, whether or not a dictionary comes.
        selectedSpan = null;
        articleView.setVisibility(View.GONE);
        if (dictionary == null) {
            wordsText = null;
            textView.setText(R.string.share_no_dictionary);
            return;
        }
        CharSequence shared = getActivity().getIntent().getCharSequenceExtra(Intent.EXTRA_TEXT);
        // Missing shared text becomes an empty string, so the scan finds no words and only the
        // line gap is set.
        String text = shared == null ? "" : shared.toString();
        wordsText = new SpannableString(text);
        // 8 dp below each line: the last line gets none from the view's line spacing
        wordsText.setSpan(new LineGapSpan((int) (8 * getResources().getDisplayMetrics().density)),
                0, text.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        Dictionary lookup = dictionary.openList(-1);
        WordClickSpan first = null;
        // Every match is looked up. Only a word with an entry gets a span, covering exactly its
        // characters, and the first such span is kept for the initial selection.
        for (Matcher word = WORD.matcher(text); word.find(); ) {
            WordItem item = lookup(lookup, word.group());
            if (item != null) {
                WordClickSpan span = new WordClickSpan(this, new WordEntry(word.group(), item), word.start(), word.end());
                wordsText.setSpan(span, word.start(), word.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                first = first == null ? span : first;
            }
        }
        textView.setText(wordsText);
        // When no word was found, the article stays hidden.
        if (first != null) {
            selectSpan(this, first);
        }
    }

    /** The entry of word in the dictionary's first list: the headword itself, else one it is a form of. */
    private static WordItem lookup(Dictionary dictionary, String word) {
        // The word itself is tried first. Only when it is not a headword are the morphology's
        // forms tried, in order, and the first form that is found ends the search.
        int position = dictionary.findWord(word, 0, false, false);
        if (position < 0) {
            for (WordForm form : dictionary.analyze(word).forms) {
                position = dictionary.findWord(form.text, 0, false, false);
                if (position >= 0) {
                    break;
                }
            }
        }
        // When neither the word nor any of its forms is found, the position stays negative and the
        // result is null, so the word gets no span.
        return position < 0 ? null : dictionary.getWordItem(word, position, false, true);
    }

    /** Highlights the word as selected, the one selected before as plain, and shows its article. */
    static void selectSpan(ShareWordsFragment fragment, WordClickSpan span) {
        // Null on the first selection after showWords, so there is nothing to un-highlight.
        if (fragment.selectedSpan != null) {
            fragment.selectedSpan.applyHighlight(false);
        }
        span.applyHighlight(true);
        fragment.selectedSpan = span;
        // the view holds a copy of the text, so the changed highlights go in anew
        fragment.textView.setText(fragment.wordsText);
        ArticleFragment.show(fragment.articleView, span.word.word);
        fragment.articleView.setVisibility(View.VISIBLE);
    }
}
