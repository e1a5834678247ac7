/*
 * Prepares one round of the spelling game and hosts its screens. onCreate opens the vocabulary for
 * the typed language and the product's other language, then gathers the words chosen in the
 * settings through chosenWords and collect. It keeps at most MAX_WORDS of them and turns them into
 * parallel prompt and accepted-spelling lists. These lists, plus a sound file's path when there is
 * one, go into the arguments of a PlayFragment. show swaps fragments in the game container, and
 * PlayFragment also uses it to bring up the results; onBackPressed checks which of the two is
 * showing.
 */
package uk.co.renlelia.dictionaries.spell_game;

import android.app.AlertDialog;
import android.app.Fragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import com.evrivo.core.Language;
import com.torvibex.ActionBarActivity;
import com.torvibex.dictionary.LaunchApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import uk.co.renlelia.dictionaries.AccessType;
import uk.co.renlelia.dictionaries.AppUtils;
import uk.co.renlelia.dictionaries.CatalogItem;
import uk.co.renlelia.dictionaries.DictType;
import uk.co.renlelia.dictionaries.DictionaryManager;
import uk.co.renlelia.dictionaries.R;
import uk.co.renlelia.dictionaries.catalog.CatalogEntry;
import uk.co.renlelia.dictionaries.catalog.GameEntry;
import uk.co.renlelia.dictionaries.store.DictionaryStore;

/**
 * The spelling game on the words chosen in the games settings: each word is asked by its sound
 * where the product's pronunciation of the language is on the device, else by its translation, and
 * typed in the language picked on the start screen; the results follow.
 */
public class GameActivity extends ActionBarActivity {

    /** At most this many words make a game; more chosen words are drawn at random. */
    static final int MAX_WORDS = 6;

    /** The id ({@link Language#id}) of the language the words are typed in, kept for a new game. */
    static int currentLanguage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_layout_spell);
        getSupportActionBar().setTitle(R.string.spelling_game);
        // Precondition: currentLanguage must be from 1 to the number of languages, because it is
        // used as a one-based index into Language.values(). Without the extra, the last game's
        // value stays.
        currentLanguage = getIntent().getIntExtra("changedLang", currentLanguage);
        // A recreated activity gets its fragment back from the fragment manager.
        if (savedInstanceState != null) {
            return;
        }
        CatalogItem item = LaunchApplication.getCurrentItem();
        Language spelled = Language.values()[currentLanguage - 1];
        // The other language is whichever of the product's two codes the typed one isn't; if
        // spelled matches neither, it is languageFrom.
        Language other = Language.fromCode(spelled.code.equals(item.languageFrom) ? item.languageTo : item.languageFrom);
        DictionaryStore store = new DictionaryStore();
        // The vocabulary's words are in its first language, their translations in the second.
        boolean wordsSpelled = store.open(spelled, other);
        // The second open runs only when the first fails; when it succeeds, the words are in the
        // other language and the typed answers are their translations. With neither file the list
        // is empty and the dialog below ends the game.
        List<GameEntry> words = wordsSpelled || store.open(other, spelled) ? chosenWords(store, item) : new ArrayList<GameEntry>();
        // The entries are already built as GameEntry objects, so the engine can be closed before
        // they are used.
        store.close();
        if (words.isEmpty()) {
            new AlertDialog.Builder(this).setMessage(R.string.spelling_game_no_words).setCancelable(false)
                    .setPositiveButton(android.R.string.ok, new FinishActivityListener(this)).show();
            return;
        }
        if (words.size() > MAX_WORDS) {
            // Shuffling before cutting picks a random six: e.g. ten chosen words leave six of them
            // in random order, while six or fewer keep the order chosenWords gave.
            Collections.shuffle(words);
            words = words.subList(0, MAX_WORDS);
        }
        String[] prompts = new String[words.size()];
        ArrayList<ArrayList<String>> accepted = new ArrayList<ArrayList<String>>();
        for (int i = 0; i < prompts.length; i++) {
            GameEntry word = words.get(i);
            // For a word "house" with translations [Haus, Gebäude]: when the words are typed, the
            // prompt is "Haus, Gebäude" and only "house" is accepted; otherwise the prompt is
            // "house" and either translation is accepted.
            prompts[i] = wordsSpelled ? TextUtils.join(", ", word.getTranslations()) : word.getWord();
            // The nested ArrayLists keep the value serialisable for the Bundle. The first accepted
            // spelling is what PlayFragment uses as the sound key and as the correct answer in the
            // results.
            accepted.add(wordsSpelled ? new ArrayList<String>(Collections.singletonList(word.getWord())) : word.getTranslations());
        }
        Bundle args = new Bundle();
        args.putStringArray("prompts", prompts);
        args.putSerializable("accepted", accepted);
        // Without a sound file the key is left out, so PlayFragment reads null and shows the
        // prompts as text.
        File sound = findSound(item, spelled);
        if (sound != null) {
            args.putString("sound", sound.getPath());
        }
        show(new PlayFragment(), args);
    }

    /**
     * The first of the product's sound files on the device when the words are typed in its first
     * language, whose pronunciation they hold; else null, and the words are played by sight.
     */
    private static File findSound(CatalogItem item, Language spelled) {
        for (DictType type : new DictType[] {DictType.SOUND1, DictType.SOUND2}) {
            File file = DictionaryManager.getInstance().findFile(item, type);
            // The language test doesn't depend on the type, so for the second language both types
            // are looked up and null is returned.
            if (file != null && spelled.code.equals(item.languageFrom)) {
                return file;
            }
        }
        return null;
    }

    /**
     * The chosen words (first those chosen one by one, then the groups, each opened down to its
     * words), each once. Without access to the product only the demo's entries count.
     */
    public static List<GameEntry> chosenWords(DictionaryStore store, CatalogItem item) {
        // Reads both arrays of the pair in turn. An entry counts as one choice only when it is an
        // object with a non-empty "ierarhy" array; all others are skipped.
        Pair<JSONArray, JSONArray> chosen = AppUtils.loadSettingsPair(item.id);
        // With access or a promo item, locked entries count too; otherwise collect skips them and
        // everything below them.
        boolean all = AccessType.hasAccess(item) || item.isPromo();
        // Keyed by global index in insertion order, so a word chosen alone and also inside a
        // chosen group appears once, at its first place.
        Map<Integer, GameEntry> words = new LinkedHashMap<Integer, GameEntry>();
        for (JSONArray array : new JSONArray[] {chosen.first, chosen.second}) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject choice = array.optJSONObject(i);
                JSONArray hierarchy = choice == null ? null : choice.optJSONArray("ierarhy");
                if (hierarchy == null || hierarchy.length() == 0) {
                    continue;
                }
                // All but the last index lead to the group; the last is the entry's place in it.
                List<Integer> path = new ArrayList<Integer>();
                for (int k = 0; k < hierarchy.length(); k++) {
                    path.add(hierarchy.optInt(k));
                }
                // E.g. path [1, 0, 2] opens the group at [1, 0] and takes its entry 2; a path of
                // one index reads the top level. A missing group or a position past its end drops
                // the choice.
                List<CatalogEntry> group = store.getEntries(path.subList(0, path.size() - 1));
                int position = path.get(path.size() - 1);
                if (group != null && position < group.size()) {
                    // The full path is the entry's own path, which collect needs in order to open
                    // the entry if it is a group.
                    collect(store, group.get(position), path, all, words);
                }
            }
        }
        return new ArrayList<GameEntry>(words.values());
    }

    private static void collect(DictionaryStore store, CatalogEntry entry, List<Integer> path, boolean all,
                                Map<Integer, GameEntry> words) {
        if (entry.isLocked() && !all) {
            return;
        }
        // Word entries are the GameEntry objects that getEntries builds for non-folder items. A
        // repeated global index replaces the value but keeps its first place in the map.
        if (entry.isWord()) {
            words.put(entry.getGlobalIndex(), (GameEntry) entry);
            return;
        }
        // A group is opened through its own path, and each child gets that path plus its own
        // index, so the recursion follows every depth down to the words. A group the store can't
        // open adds nothing.
        List<CatalogEntry> children = store.getEntries(path);
        for (int i = 0; children != null && i < children.size(); i++) {
            List<Integer> childPath = new ArrayList<Integer>(path);
            childPath.add(i);
            collect(store, children.get(i), childPath, all, words);
        }
    }

    /** Puts the fragment, with its arguments, on the screen in place of the one shown. */
    void show(Fragment fragment, Bundle args) {
        fragment.setArguments(args);
        // replace removes the fragment shown before, so the results take PlayFragment's place
        // rather than stacking on top of it.
        getFragmentManager().beginTransaction().replace(R.id.fragment_pons_game, fragment).commit();
    }

    /** Back during a game asks before the game is left; on the results it leaves at once. */
    @Override
    public void onBackPressed() {
        // The fragment in the container decides: only PlayFragment gets the quit question.
        if (getFragmentManager().findFragmentById(R.id.fragment_pons_game) instanceof PlayFragment) {
            new AlertDialog.Builder(this).setMessage(R.string.spelling_game_quit)
                    .setPositiveButton(android.R.string.yes, new FinishActivityListener(this))
                    .setNegativeButton(android.R.string.no, new NoOpClickListener(this)).show();
        } else {
            super.onBackPressed();
        }
    }
}
