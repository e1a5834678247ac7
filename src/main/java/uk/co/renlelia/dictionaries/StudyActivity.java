/*
 * Flashcard study screen inside the drawer. On start it builds the cards once: it reads the
 * current product's chosen game words through a DictionaryStore, loads the dictionary engine if
 * needed, and hands words and dictionary to a CardPanel, which reports each card's article or
 * error back through CardResultListener. With no words it shows an empty-state layout instead and
 * keeps panel null, so the next start checks again.
 */
package uk.co.renlelia.dictionaries;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrivo.core.Dictionary;
import com.evrivo.pons.DictionaryVariant;
import com.torvibex.ChildDrawerActivity;
import com.torvibex.ScreenType;
import com.torvibex.dictionary.LaunchApplication;

import java.util.ArrayList;
import java.util.List;

import uk.co.renlelia.dictionaries.catalog.GameEntry;
import uk.co.renlelia.dictionaries.flashcard.model.Flashcard;
import uk.co.renlelia.dictionaries.flashcard.ui.widget.CardPanel;
import uk.co.renlelia.dictionaries.flashcard.ui.widget.CardResultListener;
import uk.co.renlelia.dictionaries.pons_games.game_settings.SettingsGamesActivity;
import uk.co.renlelia.dictionaries.spell_game.GameActivity;
import uk.co.renlelia.dictionaries.store.DictionaryStore;

/**
 * The screen of a Study entry with the drawer: the flashcards of the words chosen in the games
 * settings, each with its article from the current product's dictionary. Without chosen words it
 * shows the variant's info text, and a way to the games settings where they can open.
 */
public class StudyActivity extends ChildDrawerActivity implements CardResultListener {
    /** The name of the NavigationItem the screen is for. */
    static final String EXTRA_ITEM = "item";

    /** The cards shown; null while there are none. */
    CardPanel panel;

    @Override
    public final ScreenType getScreenType() {
        return ScreenType.CONTAINER;
    }

    @Override
    protected final void updateActionBarTitle() {
        // The title names the Study section, and the subtitle names the entry taken from the
        // intent's extra.
        getSupportActionBar().setTitle(NavigationItem.STUDY.getTitle());
        getSupportActionBar().setSubtitle(getNavigationItem().getTitle());
    }

    @Override
    public final NavigationItem getNavigationItem() {
        // valueOf throws when the extra does not name a constant, so starters of this screen must
        // put a NavigationItem name here.
        return NavigationItem.valueOf(getIntent().getStringExtra(EXTRA_ITEM));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = getLayoutInflater().inflate(R.layout.mdrawer_layout, null);
        setContentView(view);
        setupDrawer(view);
    }

    /** Shows the cards, or, while no words are chosen, looks again on each return to the screen. */
    @Override
    protected void onStart() {
        super.onStart();
        // Once the cards exist they are kept across stops and starts; only the empty state is
        // rebuilt.
        if (panel != null) {
            return;
        }
        ViewGroup frame = (ViewGroup) findViewById(R.id.content_frame);
        // Removes the previous empty-state layout before inflating again, so repeated starts never
        // stack it.
        frame.removeAllViews();
        List<GameEntry> words = chosenWords();
        if (words.isEmpty()) {
            getLayoutInflater().inflate(R.layout.flashcards_empty, frame);
            ((TextView) findViewById(R.id.flashcard_info)).setText(DictionaryVariant.getInstance().getInfoDialogText());
            findViewById(R.id.flashcard_choose).setOnClickListener(
                    v -> startActivity(new Intent(this, SettingsGamesActivity.class)));
            // the games settings open only where the drawer offers Games: with a product in use that has them
            findViewById(R.id.flashcard_choose).setVisibility(
                    DictionaryStore.supportsGames(LaunchApplication.getEdition()) ? View.VISIBLE : View.GONE);
            return;
        }
        if (!LaunchApplication.getInstance().isEngineInitialized()) {
            // Loading may still leave the engine uninitialized, so the check is repeated below and
            // the dictionary may be null.
            DictionaryLauncher.load(this, LaunchApplication.getCurrentItem());
        }
        Dictionary dictionary = LaunchApplication.getInstance().isEngineInitialized()
                ? LaunchApplication.getInstance().getEngine().getDictionary() : null;
        panel = new CardPanel(this);
        frame.addView(panel);
        // This activity is the result listener, so onResult and onError write notes onto the
        // cards.
        panel.setWords(words, dictionary, this);
    }

    /** The words chosen for the games of the current product, as the games read them. */
    private static List<GameEntry> chosenWords() {
        CatalogItem item = LaunchApplication.getCurrentItem();
        // No current product, or no store for its language pair, gives an empty list and so the
        // empty state.
        DictionaryStore store = item == null ? null : DictionaryStore.forLanguages(item.languageFrom, item.languageTo);
        if (store == null) {
            return new ArrayList<GameEntry>();
        }
        List<GameEntry> words = GameActivity.chosenWords(store, item);
        // The store is closed as soon as the words are read; the returned list is used after
        // closing.
        store.close();
        return words;
    }

    @Override
    public void onResult(Flashcard card, String result) {
        card.setNote(result);
    }

    @Override
    public void onError(Flashcard card, Throwable error) {
        // A lookup failure stores the variant's does-not-exist note instead of an article; the
        // error itself is not kept.
        card.setNote(DictionaryVariant.getInstance().appendDoesNotExistNote(this));
    }

    /** Leaving the screen deletes the cards' files. */
    @Override
    protected void onDestroy() {
        if (panel != null) {
            panel.clearFiles();
        }
        super.onDestroy();
    }
}
