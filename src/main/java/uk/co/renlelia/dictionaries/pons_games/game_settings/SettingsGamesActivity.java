/*
 * Builds the games settings screen inside the navigation drawer. The screen holds a game list
 * whose length depends on the platform version, three language-direction options, a button with
 * click and long-click handlers, and two buttons leading to further game screens. onCreate
 * restores the last chosen direction from private preferences by clicking its view, so the same
 * listener runs as for a tap. buildGameList turns the catalog and word paths held in two JSON
 * arrays into a flat list of words. It expands each catalog through the dictionary store until
 * only words remain.
 */
package uk.co.renlelia.dictionaries.pons_games.game_settings;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evrivo.core.Language;
import com.torvibex.MainNavDrawerActivity;
import com.torvibex.dictionary.LaunchApplication;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.renlelia.dictionaries.AccessType;
import uk.co.renlelia.dictionaries.AppUtils;
import uk.co.renlelia.dictionaries.DeviceUtils;
import uk.co.renlelia.dictionaries.NavHost;
import uk.co.renlelia.dictionaries.NavigationItem;
import uk.co.renlelia.dictionaries.R;
import uk.co.renlelia.dictionaries.TitleInfo;
import uk.co.renlelia.dictionaries.catalog.CatalogEntry;
import uk.co.renlelia.dictionaries.evrivo_games.PreviewActivity;
import uk.co.renlelia.dictionaries.spell_game.HelloActivity;
import uk.co.renlelia.dictionaries.store.DictionaryStore;
import uk.co.renlelia.dictionaries.pons_games.alphabet_soup.AlphabetSoupFragment;
import uk.co.renlelia.dictionaries.pons_games.memory.MemoryFragment;
import uk.co.renlelia.dictionaries.pons_games.profitest.ProfitestFragment;
import uk.co.renlelia.dictionaries.pons_games.snake.SnakeFragment;
import uk.co.renlelia.dictionaries.pons_games.wordcombination.WordcombinatorFragment;

public class SettingsGamesActivity extends MainNavDrawerActivity implements AdapterView.OnItemSelectedListener, NavHost {
    public static int gameCount;

    private GameListAdapter gameAdapter;

    /**
     * Index 0, 1 and 2 hold the varone, vartwo and varthree views. savedLanguageIndex picks among
     * them, so it must be in that range.
     */
    List<View> languageViews;
    ArrayList gameStack;
    /**
     * Language pair used to open the dictionary store in buildGameList.
     */
    String fromLanguage;
    String toLanguage;
    private final String savedStateKey = "saved_state";
    /**
     * Same order and length as gameNames: five entries from API 11, three below.
     */
    Class[] fragmentClasses;
    int sampleType;

    private int savedLanguageIndex;

    private ArrayList gameNames;
    /**
     * True when the current item has no access and is not a promo item; set in onCreate.
     */
    public static Boolean showLocks;
    String languageKey;

    /**
     * Ignores titleInfo and always sets the fixed games settings title and settings subtitle.
     */
    @Override
    public final void updateTitle(final TitleInfo titleInfo) {
        getSupportActionBar().setTitle(getResources().getString(R.string.games_settings_title));
        getSupportActionBar().setSubtitle(getResources().getString(R.string.menu_settings));
    }

    @Override
    public final NavigationItem getNavigationItem() {
        return null;
    }

    /**
     * Each array item must carry a non-empty "ierarhy" of child indices, because its last element
     * is read without a check. entries and structureList are kept index for index. Whenever an
     * entry is added, its full path is added at the same position, and an item skipped in one list
     * is skipped in the other. The expansion below depends on that pairing.
     */
    final List buildGameList(JSONArray lockedArray, JSONArray unlockedArray) {
        final List<CatalogEntry> entries;

        final DictionaryStore store = DictionaryStore.forLanguages(fromLanguage, toLanguage);
        // Without a store for the pair, the result is empty.
        if (store == null)
            entries = new ArrayList();
        else {
            entries = new ArrayList();
            final List<List> structureList = new ArrayList();

            for (int idx = 0; idx < unlockedArray.length(); idx++) {
                try {
                    final JSONObject jsonObject = unlockedArray.getJSONObject(idx);
                    JSONArray jsonIerarchy = null;
                    try {
                        jsonIerarchy = jsonObject.getJSONArray("ierarhy");
                    } catch (final Exception e) {
                    }
                    List ierarchy = new ArrayList();
                    if (null != jsonIerarchy)
                        for (int i = 0; i < jsonIerarchy.length(); i++)
                            ierarchy.add(Integer.valueOf(jsonIerarchy.getInt(i)));

                    // Splits off the last index as the position in the parent, e.g. [1, 4, 2]
                    // leaves parent path [1, 4] and position 2.
                    final int position = (Integer) ierarchy.get(ierarchy.size() - 1);
                    ierarchy.remove(ierarchy.size() - 1);

                    final List<CatalogEntry> parentList = store.getEntries(ierarchy);

                    // The two conditions are exact opposites, so each item passes through exactly
                    // one branch. Without access and outside promo, only entries not locked are
                    // kept; otherwise all are.
                    if (!AccessType.hasAccess(LaunchApplication.getCurrentItem()) && !LaunchApplication.getCurrentItem().isPromo()) {
                        CatalogEntry entry = parentList.get(position);
                        if (!entry.isLocked()) {
                            entries.add(parentList.get(position));
                            final List parentKey = new ArrayList();
                            parentKey.addAll(ierarchy);
                            parentKey.add(position);
                            structureList.add(parentKey);
                        }

                    }
                    if (AccessType.hasAccess(LaunchApplication.getCurrentItem()) || LaunchApplication.getCurrentItem().isPromo()) {
                        entries.add(parentList.get(position));
                        final List parentKey = new ArrayList();
                        parentKey.addAll(ierarchy);
                        parentKey.add(position);
                        structureList.add(parentKey);
                    }
                } catch (final JSONException e1) {
                }
            }

            for (int idx = 0; idx < lockedArray.length(); idx++) {
                try {
                    final JSONObject jsonObject = lockedArray.getJSONObject(idx);
                    JSONArray jsonIerarchy = null;
                    try {
                        jsonIerarchy = jsonObject.getJSONArray("ierarhy");
                    } catch (final Exception e) {
                    }
                    List ierarchy = new ArrayList();
                    if (null != jsonIerarchy)
                        for (int j = 0; j < jsonIerarchy.length(); j++)
                            ierarchy.add(Integer.valueOf(jsonIerarchy.getInt(j)));

                    final int position = (Integer) ierarchy.get(ierarchy.size() - 1);
                    ierarchy.remove(ierarchy.size() - 1);
                    final List<CatalogEntry> parentList = store.getEntries(ierarchy);
                    LaunchApplication.getInstance();
                    // The locked array is tested against demo mode instead of access. In demo only
                    // entries not locked are kept; otherwise all are.
                    if (LaunchApplication.isDemo() &&
                            !parentList.get(position).isLocked()) {
                        entries.add(parentList.get(position));
                    }
                    LaunchApplication.getInstance();
                    if (!LaunchApplication.isDemo()) {
                        entries.add(parentList.get(position));
                    }


                    // A dropped entry gets no path either, so both lists stay index for index.
                    if (LaunchApplication.isDemo() && parentList.get(position).isLocked()) continue;
                    final List parentKey = new ArrayList();
                    parentKey.addAll(ierarchy);
                    parentKey.add(position);
                    structureList.add(parentKey);
                } catch (final JSONException e) {
                }
            }

            // resList is the working copy. Catalogs are removed from it and their children
            // appended, while entries keeps the order the round started with.
            List resList = new ArrayList();
            resList.addAll(entries);
            // When nothing is selected, the store is closed and an empty list is returned.
            if (resList.size() == 0) {
                entries.clear();
                store.close();
            } else {
                // Replace every catalog with its children until only words remain
                do {
                    // Walks from the end, so removing index i never shifts an index not yet
                    // visited. Children are appended past every index this round reads, so
                    // entries, resList and structureList keep the same entry at i. E.g. [catalog A
                    // at [0], word w at [1]], where A holds c0 and c1, becomes [w, c0, c1] with
                    // paths [[1], [0, 0], [0, 1]].
                    for (int i = entries.size() - 1; i >= 0; i--) {
                        if (!entries.get(i).isWord()) {
                            List<CatalogEntry> parentList = new ArrayList<>();
                            parentList.addAll(store.getEntries(structureList.get(i)));
                            for (int idx = 0; idx < parentList.size(); idx++) {
                                resList.add(parentList.get(idx));
                                List parentKey = new ArrayList();
                                parentKey.addAll(structureList.get(i));
                                parentKey.add(idx);
                                structureList.add(parentKey);
                            }
                            structureList.remove(i);
                            resList.remove(i);
                        }
                    }
                    entries.clear();
                    // Each round opens one more level and repeats while any catalog is left.
                    // Nothing removes duplicates, so a word reached twice appears twice.
                    entries.addAll(resList);
                } while (hasExpandable(entries));
                // The store is closed only after the last getEntries call.
                store.close();
            }
        }
        return entries;
    }

    /**
     * True when any entry is not a word.
     */
    private static boolean hasExpandable(final List entries) {
        boolean res = false;
        for (CatalogEntry entry : (List<CatalogEntry>) entries) {
            if (!entry.isWord()) {
                res = true;
            }
        }
        return res;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final SharedPreferences prefs = getPreferences(Context.MODE_PRIVATE);
        // The saved direction index is kept as a string under the current item's id, with "0" as
        // default. It indexes languageViews below, so it must parse to 0, 1 or 2.
        savedLanguageIndex = Integer.parseInt(prefs.getString(LaunchApplication.getCurrentItem().id, "0"));

        showLocks = !AccessType.hasAccess(LaunchApplication.getCurrentItem()) && !LaunchApplication.getCurrentItem().isPromo();
        languageKey = LaunchApplication.getCurrentItem().id;
        // Below API 11 only Memory, Alphabet Soup and Profitest remain, in that order.
        fragmentClasses = new Class[(Build.VERSION.SDK_INT >= 11) ? 5 : 3];
        if (Build.VERSION.SDK_INT >= 11) {
            fragmentClasses[0] = MemoryFragment.class;
            fragmentClasses[1] = WordcombinatorFragment.class;
            fragmentClasses[2] = SnakeFragment.class;
            fragmentClasses[3] = AlphabetSoupFragment.class;
            fragmentClasses[4] = ProfitestFragment.class;
        } else {
            fragmentClasses[0] = MemoryFragment.class;
            fragmentClasses[1] = AlphabetSoupFragment.class;
            fragmentClasses[2] = ProfitestFragment.class;
        }

        languageViews = new ArrayList();
        gameStack = new ArrayList();

        gameNames = new ArrayList();

        // Both branches of each if add the same name, so only word combinator and snake depend on
        // API 11. This keeps the names aligned by index with fragmentClasses.
        if (Build.VERSION.SDK_INT >= 11)
            gameNames.add(getResources().getString(R.string.memory));
        else
            gameNames.add((getResources().getString(R.string.memory)));
        if (Build.VERSION.SDK_INT >= 11)
            gameNames.add((getResources().getString(R.string.word_combinator)));
        if (Build.VERSION.SDK_INT >= 11)
            gameNames.add((getResources().getString(R.string.snake)));
        if (Build.VERSION.SDK_INT >= 11)
            gameNames.add((getResources().getString(R.string.alphabet_soup)));
        else
            gameNames.add((getResources().getString(R.string.alphabet_soup)));
        if (Build.VERSION.SDK_INT >= 11)
            gameNames.add((getResources().getString(R.string.profi_test)));
        else
            gameNames.add((getResources().getString(R.string.profi_test)));


        // Returns before any layout is set when this reports true. The fields above are already
        // set by then.
        if (AppUtils.finishIfSpecExpired((Activity) this))
            return;

        // The game layout goes into the drawer layout's content frame before the whole drawer view
        // is passed to setContentView and setupDrawer.
        final View mainView = getLayoutInflater().inflate(R.layout.mdrawer_layout, null);
        getSupportActionBar().setTitle(getResources().getString(R.string.games_settings_title));
        getSupportActionBar().setDisplayUseLogoEnabled(false);
        getSupportActionBar().setIcon(LaunchApplication.getCurrentItem().getIconResId(getResources(), getPackageName()));

        if (DeviceUtils.isTablet()) {
            getLayoutInflater().inflate(R.layout.settings_games_layout, (ViewGroup) mainView.findViewById(R.id.content_frame), true);
        } else {
            getLayoutInflater().inflate(R.layout.settings_games_layout_mini, (ViewGroup) mainView.findViewById(R.id.content_frame), true);

        }

        setContentView(mainView);
        setupDrawer(mainView);

        gameAdapter = new GameListAdapter(this, gameNames);
        ListView lv = (ListView) findViewById(R.id.listgames);
        lv.setAdapter(gameAdapter);
        AppUtils.setListViewHeightToContent(lv, this);
        lv.setOnItemClickListener(new GameItemClickListener(this));


        LinearLayout ll = (LinearLayout) findViewById(R.id.allgamelangs);
        View langs;
        if (DeviceUtils.isTablet()) {
            langs = getLayoutInflater().inflate(R.layout.settings_changelang, null);
        } else {
            langs = getLayoutInflater().inflate(R.layout.settings_changelang_smart, null);
        }


        String first = LaunchApplication.getCurrentItem().languageFrom;
        String second = LaunchApplication.getCurrentItem().languageTo;
        // Puts German first when it is the target language. E.g. from "en" to "de" gives first
        // "de" and second "en", and so the drawables games_de_en and games_en_de.
        if ("de".equals(second)) {
            String tmp = first;
            first = second;
            second = tmp;
        }
        int flagId = getResources().getIdentifier(String.format("games_%s_%s", first, second), "drawable", getPackageName());
        // getIdentifier returns 0 when no such drawable exists, and then the layout's own image
        // stays.
        if (flagId > 0)
            ((ImageView) langs.findViewById(R.id.firstlanguage)).setImageResource(flagId);
        flagId = getResources().getIdentifier(String.format("games_%s_%s", second, first), "drawable", getPackageName());
        if (flagId > 0)
            ((ImageView) langs.findViewById(R.id.secondlanguage)).setImageResource(flagId);
        ((ImageView) langs.findViewById(R.id.both)).setImageResource(R.drawable.bothlanguage);
        // Each direction in a word under its image, e.g. games_de_en: "Deutsch → English".
        ((TextView) langs.findViewById(R.id.firstlanguage_text)).setText(getString(R.string.games_direction_from_to, Language.fromCode(first).displayName, Language.fromCode(second).displayName));
        ((TextView) langs.findViewById(R.id.secondlanguage_text)).setText(getString(R.string.games_direction_from_to, Language.fromCode(second).displayName, Language.fromCode(first).displayName));
        // List order gives the index each LanguageSelectClickListener receives and that
        // savedLanguageIndex selects.
        LinearLayout language1 = (LinearLayout) langs.findViewById(R.id.varone);
        LinearLayout language2 = (LinearLayout) langs.findViewById(R.id.vartwo);
        LinearLayout language3 = (LinearLayout) langs.findViewById(R.id.varthree);
        languageViews.add(language1);
        languageViews.add(language2);
        languageViews.add(language3);
        ll.addView(langs);

        for (int i = 0; i < languageViews.size(); i++) languageViews.get(i).setOnClickListener(new LanguageSelectClickListener(this, i));
        // Clicking the saved option after the listeners are attached applies it through the same
        // path as a tap.
        languageViews.get(savedLanguageIndex).performClick();
        TextView buttonchangegroups = (TextView) findViewById(R.id.settings_change_own_vocabulary);
        buttonchangegroups.setOnClickListener(new GroupsButtonClickListener(this));
        buttonchangegroups.setOnLongClickListener(new TestModeLongClickListener(this));
        findViewById(R.id.settings_hangman).setOnClickListener(new GameScreenClickListener(this, PreviewActivity.class));
        findViewById(R.id.settings_spelling).setOnClickListener(new GameScreenClickListener(this, HelloActivity.class));

    }

    @Override
    public void onItemSelected(final AdapterView arg0, final View arg1, final int arg2, final long arg3) {

    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // Back finishes this activity directly and consumes the key, so the superclass handling of
        // back does not run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onNothingSelected(final AdapterView arg0) {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
