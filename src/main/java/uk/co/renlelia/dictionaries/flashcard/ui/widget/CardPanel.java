/*
 * Shows flashcards as a TextView that is its own click listener. setWords builds the cards in rank
 * order, writes each available article to a temporary cache file, and reports every card to the
 * CardResultListener. onClick then steps through the cards using position and turned, and
 * clearFiles hands the same list to CardFileCleaner on the AsyncTask thread pool. setWords must
 * run with at least one word before any tap, because show always reads cards.get(position).
 */
package uk.co.renlelia.dictionaries.flashcard.ui.widget;

import android.content.Context;
import android.os.AsyncTask;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.evrivo.core.AppLocale;
import com.evrivo.core.Dictionary;
import com.evrivo.core.WordItem;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import uk.co.renlelia.dictionaries.catalog.GameEntry;
import uk.co.renlelia.dictionaries.flashcard.model.Flashcard;

/**
 * Shows cards one at a time: the front with the word; a tap turns it to the translation and its
 * note, the next tap brings the next card (after the last, the first).
 */
public class CardPanel extends TextView implements View.OnClickListener {
    /**
     * Never cleared here: a second call to setWords appends its cards after the first ones.
     */
    private final List<Flashcard> cards = new ArrayList<Flashcard>();
    /**
     * Index of the card on screen; it stays below cards.size() because onClick wraps it with %.
     */
    private int position;
    /**
     * False while the front (the word) shows, true while the back shows.
     */
    private boolean turned;

    public CardPanel(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextSize(24);
        setOnClickListener(this);
    }

    /**
     * Makes the cards of the words in the order of their ranks (their places in the vocabulary)
     * and processes each through the dictionary: a headword's article goes to a file in the
     * cache and to onResult; a word that is missing, or beyond a demo, goes to onError.
     */
    public void setWords(List<GameEntry> words, Dictionary dictionary, CardResultListener listener) {
        List<WordRank> ranks = new ArrayList<WordRank>();
        for (GameEntry entry : words) {
            ranks.add(new WordRank(entry.getWord(), TextUtils.join(", ", entry.getTranslations()), entry.getGlobalIndex()));
        }
        // Sorting the ranks first means the cards list, and with it position 0, follows the rank
        // order.
        Collections.sort(ranks);
        for (WordRank rank : ranks) {
            Flashcard card = new Flashcard(rank.word, rank.translation);
            cards.add(card);
            try {
                // A null dictionary gives -1, which makes item null below, so that card is treated
                // like a missing word.
                int index = dictionary == null ? -1 : dictionary.findWord(card.getWord(), 0, false, false);
                WordItem item = index < 0 ? null : dictionary.getWordItem(null, index, false, true);
                // A missing or unpurchased item is turned into a FileNotFoundException, which is
                // an IOException, so the single catch below reports it through onError.
                if (item == null || !item.isPurchased()) {
                    throw new FileNotFoundException(card.getWord());
                }
                // createTempFile picks a unique name of the form card…txt in the cache directory;
                // the path is stored on the card only after the write has returned.
                File file = File.createTempFile("card", ".txt", getContext().getCacheDir());
                AppLocale.writeToFile(item.getArticle(), file.getPath());
                card.setFilePath(file.getPath());
                listener.onResult(card, item.getArticle());
            } catch (IOException e) {
                // A failed card stays in cards, so it is still shown; only its file path is left
                // unset.
                listener.onError(card, e);
            }
        }
        show();
    }

    @Override
    public void onClick(View view) {
        if (turned) {
            // The card advances only when a tap comes while the back shows. With 3 cards, position
            // 2, and turned true, a tap gives (2+1)%3 = 0 and turned false, which is the front of
            // the first card.
            position = (position + 1) % cards.size();
        }
        turned = !turned;
        show();
    }

    private void show() {
        Flashcard card = cards.get(position);
        // The back is the translation, a blank line, and then the note.
        setText(turned ? new SpannableStringBuilder(card.getTranslation()).append("\n\n").append(card.getNote()) : card.getWord());
    }

    /** Deletes the cards' files in the background. */
    public void clearFiles() {
        // Passes the live list, not a copy, to the background task.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new CardFileCleaner(this, cards));
    }
}
