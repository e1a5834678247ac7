/*
 * Builds the spelling game's start screen from the current product: one row per language,
 * languageFrom first and then languageTo. Each row's name is stored in languages and its view in
 * languageViews, at the same index. onResume gives each row, by that index, one of two listeners,
 * chosen by what isAudioMissing says for that language at that moment. Start and the catalog link
 * get their listeners once, in onCreate.
 */
package uk.co.renlelia.dictionaries.spell_game;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrivo.core.Language;
import com.torvibex.ActionBarActivity;
import com.torvibex.dictionary.LaunchApplication;

import java.util.ArrayList;
import java.util.List;

import uk.co.renlelia.dictionaries.CatalogItem;
import uk.co.renlelia.dictionaries.DictType;
import uk.co.renlelia.dictionaries.DictionaryLocation;
import uk.co.renlelia.dictionaries.DictionaryManager;
import uk.co.renlelia.dictionaries.R;

/**
 * Start screen of the spelling game: one row per language of the product in use, the language the
 * words are typed in. Start stays disabled until a language is picked.
 */
public class HelloActivity extends ActionBarActivity {

    /** The rows' languages by own name, in the order of languageViews. */
    List<String> languages = new ArrayList<String>();

    /**
     * Holds the row views in the order languageFrom, languageTo; index i here matches index i in
     * languages and is the index the row listeners get.
     */
    List<View> languageViews = new ArrayList<View>();

    /** The picked language's own name; null until a row is picked. */
    String selectedLanguage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.spelling_game_hello);
        getSupportActionBar().setTitle(R.string.spelling_game);

        CatalogItem item = LaunchApplication.getCurrentItem();
        LinearLayout rows = (LinearLayout) findViewById(R.id.spelling_game_languages);
        // Both languages always get a row, the product's first language on top.
        for (String code : new String[] {item.languageFrom, item.languageTo}) {
            TextView row = (TextView) getLayoutInflater().inflate(R.layout.spelling_game_language, rows, false);
            row.setText(Language.fromCode(code).displayName);
            row.setBackgroundColor(Color.WHITE);
            languages.add(Language.fromCode(code).displayName);
            languageViews.add(row);
            rows.addView(row);
        }
        View start = findViewById(R.id.buttonStart);
        start.setEnabled(false);
        start.setOnClickListener(new StartGameListener(this));
        findViewById(R.id.spelling_game_catalog).setOnClickListener(new OpenCatalogListener(this));
    }

    /** Sets the rows' listeners anew, so a pronunciation downloaded from the catalog meanwhile is played. */
    @Override
    protected void onResume() {
        super.onResume();
        CatalogItem item = LaunchApplication.getCurrentItem();
        for (int i = 0; i < languageViews.size(); i++) {
            // The row's stored name is turned back into a language code with Language.fromName
            // before the audio check.
            languageViews.get(i).setOnClickListener(isAudioMissing(item, Language.fromName(languages.get(i)).code)
                    ? new MissingAudioListener(this, i) : new ItemSelectListener(this, i));
        }
    }

    /**
     * True when the language's words have no audio here: the product offers the pronunciation of
     * its first language (its sound files) and none of them is on the device. Such a row offers
     * the download instead of the game. A language without a pronunciation on offer is played by
     * sight.
     */
    static boolean isAudioMissing(CatalogItem item, String code) {
        boolean offered = false;
        for (DictType sound : new DictType[] {DictType.SOUND1, DictType.SOUND2}) {
            // Only the first language can be missing audio; for the second, offered stays false
            // and the row gets ItemSelectListener.
            if (code.equals(item.languageFrom) && sound.isAvailableFor(item)) {
                DictionaryLocation location = DictionaryManager.getInstance().getLocation(item, sound);
                // One sound type present is enough: e.g. with SOUND1 offered but absent and SOUND2
                // downloaded, the method returns false at SOUND2.
                if (location == DictionaryLocation.DOWNLOADED || location == DictionaryLocation.ASSETS) {
                    return false;
                }
                offered = true;
            }
        }
        return offered;
    }
}
