/*
 * Drives a dictionary's search screen: performSearch reads the trimmed query from the input field
 * and branches on searchType. A headword search posts a suggestion task with a 200 ms debounce. A
 * full-text search runs over the lists at once and shows the hits as tabs, or a "did you mean"
 * list when none match. Wildcard, similar and anagram searches are posted 300 ms later and can be
 * cancelled. onCreateView binds the view fields that setUp and every handler rely on. setUp
 * restores the saved search type and query and builds the search-type and input-method options.
 * selectDictionary rebuilds the adapter and input methods after a direction change. openItem
 * routes a tapped result to an article, in the article pane on tablets or through
 * AppLocale.openArticle otherwise.
 */
package com.torvibex.dictionary;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.application.PenReaderInApp.PenReaderView;
import com.torvibex.ActionBarActivity;
import com.evrivo.pons.DictionaryVariant;
import com.evrivo.core.AppLocale;
import com.evrivo.core.Dictionary;
import com.evrivo.core.ItemFilter;
import com.evrivo.core.ListInfo;
import com.evrivo.core.LookupTask;
import com.evrivo.core.PenReaderBridge;
import com.evrivo.core.SearchPrefs;
import com.evrivo.core.WordItem;
import com.evrivo.core.adapters.ExtraItemAdapter;
import com.evrivo.core.adapters.HeadwordAdapter;
import com.evrivo.core.adapters.ResultGroup;
import com.evrivo.core.adapters.WordListAdapter;
import com.evrivo.morpho.MorphoInfo;
import com.evrivo.morphology.WordForm;
import com.evrivo.search.SearchState;
import com.evrivo.search.input.ClipboardInput;
import com.evrivo.search.input.InputListener;
import com.evrivo.search.input.PenReaderInput;
import com.evrivo.search.input.VoiceInput;
import com.evrivo.translation.TranslationResult;
import com.evrivo.translation.TranslationStatus;
import com.evrivo.widget.TabButton;
import com.evrivo.wrappers.engine.JNIEngine;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

import uk.co.renlelia.dictionaries.AccessType;
import uk.co.renlelia.dictionaries.AppUtils;
import uk.co.renlelia.dictionaries.CatalogItem;
import uk.co.renlelia.dictionaries.DeviceUtils;
import uk.co.renlelia.dictionaries.FeatureSet;
import uk.co.renlelia.dictionaries.Price;
import uk.co.renlelia.dictionaries.PriceInfo;
import uk.co.renlelia.dictionaries.R;
import uk.co.renlelia.dictionaries.SettingsAppearanceFragment;

/**
 * Search screen of a dictionary: headword, full-text and pattern search
 * together with the optional input methods (voice, pen reader, clipboard).
 */
public class WordsFragmentDictionary extends WordsFragment
        implements PenReaderHost, InputListener {

    /**
     * Static, so it is shared by every instance: the first keyboard request in refresh waits 1000
     * ms, and every later one, in any instance, waits 500 ms.
     */
    private static boolean firstFocusPending = AppLocale.isFirstStart();

    // ===========================================================
    // Fields
    // ===========================================================

    private View emptyView;
    HorizontalScrollView tabScroll;
    private ImageButton searchButton;
    EditText inputField;
    ImageButton clearButton;
    private ImageButton methodButton;
    private PenReaderView penReaderView;
    private View progressView;

    /**
     * ResultGroup objects from the last full-text search; entry i belongs to tabButtons[i], and
     * selectTab looks up the group by the clicked button's index.
     */
    private List tabLists;
    /**
     * Null while no tab strip is shown (hideTabs clears it), which is why scrollToTab checks it
     * first.
     */
    TabButton[] tabButtons;
    private TextView[] tabSeparators;
    /**
     * Index of the selected tab; selectDictionary resets it to 0, and it is set before
     * SearchPrefs.save is called.
     */
    int activeTab;

    /**
     * Query of the last full-text search that reached the list loop; openItem computes the match
     * highlight of a tapped full-text hit against it.
     */
    private String lastQuery;

    /**
     * Posted by refresh to raise the keyboard and removed in onPause, so the keyboard is not shown
     * after the screen has paused.
     */
    private Runnable focusRunnable = new ShowKeyboardTask(this);
    /**
     * One reusable task: scheduleSuggestions overwrites its query and re-posts it, so only the
     * newest query is run.
     */
    private SuggestionTask suggestionRunnable = new SuggestionTask(this, new SuggestionCallback(this));
    /**
     * Delayed pattern-search task; kept so cancelPendingSearch can remove it before it runs.
     */
    Runnable pendingSearch;
    /**
     * Running lookup started by startLookup; cancelPendingSearch cancels it and clearLookup
     * forgets it.
     */
    LookupTask pendingLookup;

    /**
     * Current search mode, restored from SearchPrefs in setUp and changed through
     * changeSearchType.
     */
    SearchState searchType;
    /**
     * Insertion-ordered, so options keep the order voice, pen reader, clipboard; rebuilt from
     * scratch by setupInputMethods.
     */
    LinkedHashMap inputMethods;
    InputHelper inputHelper;

    /**
     * True while the list shows spelling suggestions from a failed full-text search; openItem then
     * copies the tapped word into the input, and the next headword search first clears those
     * results.
     */
    boolean showingDidMean;

    // ===========================================================
    // Methods
    // ===========================================================

    private HeadwordAdapter createHeadwordAdapter(ActionBarActivity activity,
                                                  Dictionary dictionary) {
        // Adapter spans the whole current list of the given dictionary, using its word count and
        // the RTL layout flag.
        ListView listView = this.listView;
        int currentList = dictionary.getCurrentList();
        int count = dictionary.getWordCount();
        boolean rtl = AppLocale.isRtl();
        return new HeadwordListAdapter(this, activity, listView, dictionary, currentList, count, rtl);
    }

    static WordListAdapter createListAdapter(WordsFragmentDictionary fragment, Dictionary dictionary) {
        return new DictionaryListAdapter(fragment, fragment.activity, fragment.listView, dictionary,
                dictionary.getCurrentList(), dictionary.getWordCount());
    }

    /**
     * Marks the clicked button as the only active tab and shows its result group in the list. The
     * index is found by identity against tabButtons, so the view must be one of those buttons.
     */
    private void selectTab(View view) {
        for (TabButton tabButton : tabButtons) {
            tabButton.setActive(false);
        }
        int index = 0;
        while (index < tabButtons.length) {
            if (view == tabButtons[index]) {
                break;
            }
            ++index;
        }
        tabButtons[index].setActive(true);
        ListView listView = this.listView;
        Dictionary dictionary = getDictionary();
        ResultGroup group = (ResultGroup) tabLists.get(index);
        WordsActivity activity = this.activity;
        ListView listView2 = this.listView;
        ItemFilter wordItemFilter = this.activity.itemFilter;
        boolean rtl = AppLocale.isRtl();
        listView.setAdapter(new ResultTabAdapter(this, activity, listView2, dictionary, group,
                wordItemFilter, rtl));
        // The new tab's list starts at its first row.
        selectItem(0, true, true);
        // activeTab is stored after the adapter swap so SearchPrefs.save sees the new index.
        activeTab = index;
        SearchPrefs.save(this.activity);
        // Posted to the UI handler, so the scroll runs after this method returns rather than
        // inside it.
        uiHandler.post(new TabScrollTask(this));
    }

    static void onTabSelected(WordsFragmentDictionary fragment, View view) {
        fragment.selectTab(view);
    }

    /**
     * Stores and persists the mode, updates the search icon and the direction switcher, then
     * searches again. A headword search gets its full-list adapter here because the headword
     * branch of performSearch only schedules suggestions and never sets an adapter.
     */
    static void changeSearchType(WordsFragmentDictionary fragment, SearchState state) {
        fragment.searchType = state;
        SearchPrefs.setSearchType(fragment.searchType);
        fragment.updateSearchIcon();
        fragment.activity.directionSwitcher.update();
        if (fragment.searchType == SearchState.HEADWORD) {
            fragment.listView.setAdapter(fragment.createHeadwordAdapter(fragment.activity, fragment.getDictionary()));
            fragment.showResults();
        }
        fragment.performSearch();
    }

    /**
     * A null button means the active tab. The requested rectangle is never wider than the tab
     * strip: a 300 px button in a 200 px strip asks for 200 px. Does nothing while no tabs are
     * shown.
     */
    static void scrollToTab(WordsFragmentDictionary fragment, TabButton button) {
        if (fragment.tabButtons != null) {
            if (button == null) {
                button = fragment.tabButtons[fragment.activeTab];
            }
            fragment.tabScroll.requestChildRectangleOnScreen(button,
                    new Rect(0, 0, Math.min(button.getWidth(),
                            fragment.tabScroll.findViewById(R.id.tabh).getWidth()), 0),
                    false);
        }
    }

    /**
     * Runs the lookup in the lookup dictionary of the item filter, not in getDictionary, but
     * passes the current list of the shown dictionary together with the search type and query; the
     * task is kept in pendingLookup so it can be cancelled.
     */
    static void startLookup(WordsFragmentDictionary fragment, String query) {
        Dictionary lookupDictionary = fragment.activity.itemFilter.getLists().getLookupDictionary();
        lookupDictionary.runLookup(fragment.pendingLookup = new DictionaryLookupTask(fragment,
                fragment.searchType, fragment.getDictionary().getCurrentList(), query, lookupDictionary));
    }

    static void openWordForm(WordsFragmentDictionary fragment, String word, int direction) {
        fragment.playWord(word, direction);
    }

    /**
     * A null or empty query is ignored, leaving the field untouched. Otherwise the text is
     * replaced and fully selected, and a headword search also gets suggestions scheduled.
     */
    private void applyQuery(String query) {
        if (!TextUtils.isEmpty(query)) {
            inputField.setText(query);
            resetQueryCursor();
            if (searchType == SearchState.HEADWORD) {
                scheduleSuggestions(query);
            }
        }
    }

    /**
     * Tablets show the article in the side article pane; other devices open it through AppLocale.
     */
    private void playWord(String word, int direction) {
        if (DeviceUtils.isTablet()) {
            activity.articleFragment.showArticle(AppLocale.articleRequest(word, direction));
        } else {
            AppLocale.openArticle(activity, word, direction);
        }
    }

    /**
     * Rebuilds the tab strip for the given groups: one equally weighted button per group with a 1
     * dp by 20 dp separator between neighbours, so three groups give three buttons and two
     * separators. The list must not be empty: the separator array has size n-1, and tabButtons[0]
     * is read below. performSearch calls this only after it has added a group.
     */
    @SuppressWarnings("deprecation")
    private void showTabs(List tabs) {
        tabScroll.setVisibility(View.VISIBLE);
        LinearLayout tabLayout = (LinearLayout) tabScroll.findViewById(R.id.tabh);
        tabLayout.removeAllViews();
        tabSeparators = new TextView[tabs.size() - 1];
        tabButtons = new TabButton[tabs.size()];
        for (int i = 0; i < tabs.size(); ++i) {
            TabButton tabButton = (tabButtons[i] = new TabButton(activity.getApplicationContext()));
            ViewGroup.LayoutParams params =
                    new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            1f);
            // The group title is both the label and the list name that is compared with the saved
            // selected list below.
            tabButton.setText(((ResultGroup) tabs.get(i)).title);
            tabButton.setListName(((ResultGroup) tabs.get(i)).title);
            tabButton.setOnClickListener(new TabClickListener(this));
            tabLayout.addView(tabButton, params);
            if (i < tabs.size() - 1) {
                TextView sep = (tabSeparators[i] =
                        new TextView(activity.getApplicationContext()));
                sep.setBackgroundColor(getResources().getColor(R.color.fts_tab_sep));
                sep.setGravity(Gravity.CENTER_VERTICAL);
                tabLayout.addView(sep, new LinearLayout.LayoutParams(
                        (int) TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP,
                                1,
                                getResources().getDisplayMetrics()),
                        (int) TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP,
                                20,
                                getResources().getDisplayMetrics())));
            }
        }
        // Stored after the buttons are built so indices in tabLists and tabButtons match for
        // selectTab.
        tabLists = tabs;
        // the last tab whose list matches the saved one, else the first tab
        TabButton activeTab = null;
        for (TabButton btn : tabButtons) {
            if (btn.getListName().equals(SearchPrefs.getSelectedList())) {
                activeTab = btn;
            }
        }
        if (activeTab == null) activeTab = tabButtons[0];
        // selectTab installs the adapter for the chosen group and persists the choice.
        selectTab(activeTab);
    }

    static boolean switchDictionary(WordsFragmentDictionary fragment, int dictionary) {
        return fragment.selectDictionary(dictionary);
    }

    /**
     * Tries the lists for the direction in order and returns the first item found, or null. The
     * dictionary's current list is restored on both exits, so callers see no change of list. The
     * first list is removed before the emptiness check, so the direction must have at least one
     * list.
     */
    private WordItem findWordInLists(String word, int direction) {
        Dictionary dictionary = activity.itemFilter.getLists().getDictionary();
        int prevList = dictionary.getCurrentList();
        List<Integer> lists = new LinkedList<Integer>(
                activity.itemFilter.getLists().getListsFor(AppLocale.toDirection(direction)));
        while (true) {
            dictionary.selectList(lists.remove(0));
            int pos = dictionary.findWord(word);
            // findWord returns -1 when the word is not in the selected list.
            if (pos != -1) {
                WordItem item = dictionary.getWordItem(word, pos, true);
                dictionary.selectList(prevList);
                return item;
            }
            if (lists.isEmpty()) break;
        }
        dictionary.selectList(prevList);
        return null;
    }

    static void showNoResults(WordsFragmentDictionary fragment, String query) {
        fragment.showEmptyResults(query);
    }

    private void showWordItem(WordItem item) {
        if (DeviceUtils.isTablet()) {
            activity.articleFragment.showArticle(AppLocale.articleRequest(item.getReference()));
        } else {
            AppLocale.openArticle(activity, item.getReference());
        }
    }

    /**
     * Hides tabs, list and progress and drops the adapter so old results cannot be tapped. The buy
     * panel appears only for a non-empty full-text query in the demo; its button shows the price
     * text, or the generic buy string when the price is Price.ZERO. The article pane is cleared
     * when one exists.
     */
    private void showEmptyResults(final String query) {
        hideTabs();
        listView.setVisibility(View.GONE);
        listView.setAdapter(null);
        progressView.setVisibility(View.GONE);
        if (searchType == SearchState.FULLTEXT
                && !TextUtils.isEmpty(query)
                && LaunchApplication.isDemo()) {
            PriceInfo priceInfo = AccessType.getPrices(LaunchApplication.getCurrentItem());
            ((Button) emptyView.findViewById(R.id.buyc)
                            .findViewById(R.id.buy)).setText(
                    priceInfo.price == Price.ZERO
                            ? getString(R.string.in_app_buy)
                            : priceInfo.price.text
            );
            emptyView.findViewById(R.id.buyc).setVisibility(View.VISIBLE);
        } else {
            emptyView.findViewById(R.id.buyc).setVisibility(View.GONE);
        }
        emptyView.setVisibility(View.VISIBLE);
        if (activity.articleFragment != null) activity.articleFragment.clear();
    }

    /**
     * Switches only when the direction switcher is enabled and accepts the index; returns whether
     * it did, and onOptionsItemSelected searches again only on true. The tab index resets to 0,
     * the headword adapter is rebuilt for the new dictionary, and the input methods are rebuilt
     * since pen reader support depends on the language.
     */
    private boolean selectDictionary(int dictionary) {
        if (activity.directionSwitcher.isEnabled() && activity.directionSwitcher.select(dictionary)) {
            activeTab = 0;
            SearchPrefs.save(activity);
            if (searchType == SearchState.HEADWORD) {
                listView.setAdapter(
                        createHeadwordAdapter(activity, getDictionary()));
            }
            activity.onDictionaryChanged();
            updateSearchIcon();
            if (PenReaderInput.isSupported(getDictionary())) {
                Dictionary dictionary2 = getDictionary();
                Context ctx = LaunchApplication.getContext();
                CatalogItem ci = LaunchApplication.getCurrentItem();
                // Pen reader data is taken as present if the language's variant in the catalog
                // item's "penreader" settings has in_assets true, or if the named file in the app
                // files directory has exactly the recorded size. A file of 1048575 bytes against a
                // size of 1048576 counts as missing and hides the pen reader.
                JSONObject pr = ci.getSettings("penreader");
                JSONObject variant = pr.optJSONObject(
                        dictionary2.getListInfo().getLanguage().penReaderKey);
                boolean prExits = variant.optBoolean("in_assets", false);
                if (!prExits) {
                    File prFile = new File(ctx.getFilesDir(),
                            variant.optString("file_name"));
                    prExits = prFile.exists() && prFile.length() == variant.optLong("size");
                }
                if (!prExits) hidePenReader();
            } else {
                hidePenReader();
            }
            setupInputMethods();
            return true;
        }
        return false;
    }

    /**
     * Debounce: the earlier post is removed, so typing "c", "ca", "cat" within 200 ms runs
     * suggestions once, for "cat".
     */
    private void scheduleSuggestions(String query) {
        uiHandler.removeCallbacks(suggestionRunnable);
        suggestionRunnable.query = query;
        uiHandler.postDelayed(suggestionRunnable, 200);
    }

    static void applyRecognizedQuery(WordsFragmentDictionary fragment, String query) {
        fragment.applyQuery(query);
    }

    /**
     * True when the first morphological form of the query is exactly the query, that is, when the
     * query is already a base form. Any exception, such as no morphology or an empty forms array,
     * counts as a match.
     */
    final boolean isHeadwordMatch(String query) {
        try {
            return activity.itemFilter.getMorphology().analyze(query).forms[0].text.equals(query);
        } catch (Exception ignore) {
            return true;
        }
    }

    static void showKeyboard(WordsFragmentDictionary fragment) {
        AppUtils.showKeyboard(fragment.inputField);
    }

    /**
     * Forgets the pending lookup without cancelling it; always returns null.
     */
    static LookupTask clearLookup(WordsFragmentDictionary fragment) {
        fragment.pendingLookup = null;
        return null;
    }

    /**
     * Registers this fragment as the static voice listener, which onDestroy undoes. Voice and pen
     * reader are offered only when available; clipboard is always offered. The type label is shown
     * only with more than one method, and the long-click listener is set only with exactly one and
     * removed otherwise. The click listener gets all three input objects, whichever are offered.
     */
    private void setupInputMethods() {
        VoiceInput.setListener(this);
        inputMethods = new LinkedHashMap();
        VoiceInput vr = new VoiceInput(activity, activity.itemFilter);
        if (vr.isAvailable()) {
            inputMethods.put(SearchState.VOICE, new SearchOption(
                    SearchState.VOICE.iconRes,
                    -1,
                    R.string.input_type_voice,
                    R.string.input_help_voice,
                    SearchState.VOICE));
        }
        PenReaderInput pr = new PenReaderInput(this, activity, activity.itemFilter);
        if (pr.isAvailable()) {
            inputMethods.put(SearchState.PENREADER, new SearchOption(
                    SearchState.PENREADER.iconRes,
                    -1,
                    R.string.input_type_penreader,
                    R.string.input_help_penreader,
                    SearchState.PENREADER));
        }
        ClipboardInput cb = new ClipboardInput(activity);
        inputMethods.put(SearchState.BUFFER, new SearchOption(
                SearchState.BUFFER.iconRes,
                -1,
                R.string.input_type_buffer,
                R.string.input_help_buffer,
                SearchState.BUFFER));
        if (inputMethods.isEmpty()) {
            getView().findViewById(R.id.methodc).setVisibility(View.GONE);
        } else {
            getView().findViewById(R.id.methodt).setVisibility(
                    inputMethods.size() > 1 ? View.VISIBLE : View.GONE);
            methodButton.setOnClickListener(new InputMethodClickListener(this, pr, vr, cb));
            methodButton.setOnLongClickListener(inputMethods.size() == 1
                    ? new InputMethodLongClickListener(this)
                    : null);
            getView().findViewById(R.id.methodc).setVisibility(View.VISIBLE);
            updateMethodIcon();
        }
    }

    /**
     * Priority is pen reader while its view is shown, then voice, then clipboard. With voice and
     * pen reader offered but the pen reader hidden, the voice icon is used.
     */
    final void updateMethodIcon() {
        if (inputMethods.containsKey(SearchState.PENREADER) && isPenReaderShown()) {
            methodButton.setImageResource(SearchState.PENREADER.iconRes);
        } else if (inputMethods.containsKey(SearchState.VOICE)) {
            methodButton.setImageResource(SearchState.VOICE.iconRes);
        } else if (inputMethods.containsKey(SearchState.BUFFER)) {
            methodButton.setImageResource(SearchState.BUFFER.iconRes);
        }
    }

    /**
     * Besides the icon, DictionaryVariant adjusts the input field for the mode.
     */
    final void updateSearchIcon() {
        searchButton.setImageResource(searchType.iconRes);
        DictionaryVariant.getInstance().configureInput(inputField, searchType);
    }

    /**
     * Cancels any delayed pattern search or lookup first, so only the newest query produces
     * results. Progress is left alone for pattern modes, whose branch below shows or hides it. The
     * trimmed query is persisted before it is searched.
     */
    final void performSearch() {
        cancelPendingSearch();
        if (!searchType.isOneOf(SearchState.WILDCARD,
                SearchState.SIMILAR,
                SearchState.ANAGRAM)) {
            progressView.setVisibility(View.GONE);
        }
        String query = inputField.getText().toString().trim();
        SearchPrefs.setQuery(query);
        SearchPrefs.save(activity);
        switch (searchType) {
            case HEADWORD:
                // The spelling search below left its suggestions in the same dictionary; they are
                // cleared before headword suggestions reuse it.
                if (showingDidMean) {
                    getDictionary().resetSearch();
                    showingDidMean = false;
                }
                scheduleSuggestions(query);
                break;

            case FULLTEXT:
                Dictionary dictionary = getDictionary();
                List<Integer> lists;
                boolean success = false;
                // Full-text search needs a non-empty query and at least one full-text list;
                // otherwise it falls through to the empty view at the bottom.
                if (!TextUtils.isEmpty(query)
                        && !(lists = activity.itemFilter.getLists().getFullTextLists()).isEmpty()) {
                    showingDidMean = false;
                    List<String> prefixes = new ArrayList<String>(lists.size());
                    List<String> subtitles = new ArrayList<String>(lists.size());
                    List<ResultGroup> tabs = new ArrayList<ResultGroup>(lists.size());
                    int prevList = dictionary.getCurrentList();
                    int oldDirection = dictionary.getDirection();
                    // With the direction switcher disabled, lists of every direction are searched;
                    // otherwise only lists whose direction equals the current one.
                    boolean allListsImportant = !activity.directionSwitcher.isEnabled();
                    dictionary.resetSearch();
                    lastQuery = query;
                    for (int i : lists) {
                        dictionary.selectList(i + 1);
                        dictionary.selectList(i);
                        if (dictionary.getDirection() == oldDirection || allListsImportant) {
                            // Title and subtitle are collected per searched list in this loop's
                            // order, before the search itself, so a list that later hits the
                            // word-forms error still keeps its place.
                            prefixes.add(AppLocale.getListTitle(dictionary));
                            subtitles.add(dictionary.getListInfo().getLabel(0, ListInfo.SUBTITLE));
                            String normalized = dictionary.normalizeQuery(query, i);
                            // normalizeQuery may return null, in which case the raw query is
                            // searched.
                            if (normalized == null) normalized = query;
                            // nothing found for the query itself: search its word forms
                            if (dictionary.searchFullText(normalized) == 0
                                    && DictionaryVariant.getInstance().useWordForms()) {
                                int morphListId = dictionary.getCurrentList();
                                Object[] forms = dictionary.getWordForms(query);
                                if (forms == null) {
                                    String errmsg = String.format(
                                            "Word forms can not be null. List index [%d]. Word [%s].",
                                            morphListId, query);
                                    Log.wtf("Evrivo", errmsg, new NullPointerException(errmsg));
                                    // A null forms result is logged and that list is skipped; its
                                    // title stays collected, so the counter below stays aligned.
                                    continue;
                                }
                                dictionary.searchWordForms(morphListId, query, forms);
                            }
                        }
                    }
                    // Pairs the n-th regular-search list with the n-th title collected above.
                    // counter advances for each regular-search list of a searched direction, even if empty, so the
                    // order here must match the order of the lists scanned above. The size check
                    // keeps counter within the collected titles.
                    int counter = 0;
                    // Second pass over all lists turns each searched regular list with hits into a
                    // tab carrying its hit count, list index and query. With titles [A, B] where
                    // the first list has 0 hits and the second 5, counter 0 is skipped and the one
                    // tab is "B" with 5 results.
                    for (int i = 0, l = dictionary.getListCount(); i < l; ++i) {
                        dictionary.selectList(i);
                        if (dictionary.getListInfo().getType() == JNIEngine.eWordListType.REGULAR_SEARCH
                                && (dictionary.getDirection() == oldDirection || allListsImportant)) {
                            if (dictionary.getWordCount() > 0) {
                                if (prefixes.size() > counter) {
                                    ResultGroup group = new ResultGroup(
                                            prefixes.get(counter),
                                            dictionary.getWordCount(),
                                            i,
                                            query);
                                    group.fullText = true;
                                    group.subtitle = subtitles.get(counter);
                                    tabs.add(group);
                                    success = true;
                                }
                            }
                            ++counter;
                        }
                    }
                    // The previous list is restored before any view update, so later getDictionary
                    // calls see the list the user had.
                    dictionary.selectList(prevList);
                    if (success) {
                        showTabs(tabs);
                    } else {
                        // Outside the demo, a failed full-text search falls back to a spelling
                        // search in the same dictionary, shown as one group with its own adapter
                        // and no tab strip.
                        Dictionary suggestDictionary = getDictionary();
                        if (!LaunchApplication.isDemo()) {
                            suggestDictionary.resetSearch();
                            suggestDictionary.searchSpelling(query);
                            if (suggestDictionary.getWordCount() > 0) {
                                showingDidMean = true;
                                List<ResultGroup> list = new ArrayList<ResultGroup>(1);
                                String title = getString(R.string.search_did_mean);
                                list.add(new ResultGroup(
                                        title,
                                        suggestDictionary.getWordCount() + 1,
                                        suggestDictionary.getCurrentList(),
                                        query));
                                boolean rtl = AppLocale.isRtl();
                                listView.setAdapter(new DidYouMeanAdapter(this, activity, listView,
                                        suggestDictionary, list, activity.itemFilter, rtl));
                                success = true;
                            }
                        }
                        // Nothing at all found: results are cleared and the direction switcher
                        // refreshed.
                        if (!success) {
                            suggestDictionary.resetSearch();
                            activity.directionSwitcher.update();
                        }
                        if (success) {
                            hideTabs();
                            if (activity.articleFragment != null) activity.articleFragment.clear();
                        }
                    }
                    if (success) {
                        listView.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                    }
                }
                if (!success) {
                    dictionary.resetSearch();
                    showEmptyResults(query);
                }
                break;

            case WILDCARD:
            case SIMILAR:
            case ANAGRAM:
                // An empty pattern shows the empty view at once; otherwise progress is shown and
                // the search is delayed by 300 ms and kept in pendingSearch, so the next call
                // cancels it before it runs.
                if (TextUtils.isEmpty(query)) {
                    showEmptyResults(query);
                } else {
                    progressView.setVisibility(View.VISIBLE);
                    uiHandler.postDelayed(pendingSearch = new PatternSearchTask(this, query), 300);
                }
                break;
        }
    }

    /**
     * Removes a posted pattern search and cancels a running lookup, clearing both references. Safe
     * to call when neither exists.
     */
    private void cancelPendingSearch() {
        if (pendingSearch != null) {
            uiHandler.removeCallbacks(pendingSearch);
            pendingSearch = null;
        }
        if (pendingLookup != null) {
            pendingLookup.cancel();
            pendingLookup = null;
        }
    }

    /**
     * Shows the list alone; unlike hideTabs, tabButtons is kept.
     */
    final void showResults() {
        listView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        progressView.setVisibility(View.GONE);
        tabScroll.setVisibility(View.GONE);
    }

    private void hideTabs() {
        tabScroll.setVisibility(View.GONE);
        tabButtons = null;
        tabSeparators = null;
    }

    /**
     * Moves the cursor to the end, then selects the whole query so typing replaces it; the content
     * description becomes the current language's input hint.
     */
    private void resetQueryCursor() {
        int length = inputField.getText().length();
        inputField.setSelection(length);
        inputField.setSelection(0, length);
        inputField.setContentDescription(getDictionary().getListInfo().getLanguage().inputHint);
    }

    /**
     * Every search and adapter uses the dictionary currently chosen by the direction switcher.
     */
    final Dictionary getDictionary() {
        return activity.directionSwitcher.getCurrent();
    }

    /**
     * Does nothing when setUp created no pen reader view. While shown, the input's touch listener
     * is replaced and the soft keyboard hidden.
     */
    @Override
    public final void showPenReaderView() {
        if (penReaderView != null) {
            penReaderView.setVisibility(View.VISIBLE);
            inputField.setOnTouchListener(new PenReaderTouchListener(this));
            AppUtils.hideKeyboard(inputField);
        }
    }

    /**
     * Tablet demo full-text only: an unpurchased item gets an extra "buy" row, a purchased one
     * clears it. The list adapter must then be an ExtraItemAdapter.
     */
    @Override
    final void onWordItem(WordItem item) {
        if (searchType == SearchState.FULLTEXT && LaunchApplication.isDemo()
                && DeviceUtils.isTablet()) {
            ((ExtraItemAdapter) listView.getAdapter()).setExtraItem(item.isPurchased()
                    ? null : WordItem.createSpecial("buy"));
        }
    }

    /**
     * Ignores null items; forceOpen also hides the keyboard. Headword items with morphology open a
     * base form. Full-text items open their article, or in "did you mean" mode fill the input.
     * Pattern results open directly.
     */
    @Override
    final void openItem(WordItem item, boolean forceOpen) {
        if (item == null) return;
        if (forceOpen) AppUtils.hideKeyboard(inputField);
        switch (searchType) {
            case HEADWORD:
                SearchPrefs.save(activity);
                if (item.hasMorphology()) {
                    MorphoInfo morph = item.getMorphInfo();
                    // Without forceOpen, or with one form, the first form opens. Otherwise the
                    // forms that differ from the item's word and exist in the dictionary are
                    // collected: one opens directly, several open a chooser, none falls back to
                    // the first form. For forms [go, went] on item "went", only "go" is offered
                    // and it opens directly.
                    if (!forceOpen || morph.forms.length == 1) {
                        playWord(morph.forms[0].text, item.getDirection());
                    } else {
                        List<String> dialogItems = new ArrayList<String>();
                        Dictionary dictionary = getDictionary();
                        for (WordForm wf : morph.forms) {
                            if (dictionary.compareWords(item.getWord(), wf.text) != 0
                                    && AppLocale.hasWord(dictionary, wf.text)) {
                                dialogItems.add(wf.text);
                            }
                        }
                        if (dialogItems.size() == 1) {
                            playWord(dialogItems.get(0), item.getDirection());
                        } else if (dialogItems.size() > 1) {
                            CharSequence[] array = new CharSequence[dialogItems.size()];
                            for (int i = 0; i < array.length; ++i) {
                                array[i] = dialogItems.get(i);
                            }
                            new AlertDialog.Builder(activity)
                                    .setItems(array, new WordFormSelectListener(this, dialogItems, item))
                                    .setOnCancelListener(new WordFormCancelListener(this))
                                    .create().show();
                        } else {
                            playWord(morph.forms[0].text, item.getDirection());
                        }
                    }
                } else {
                    showWordItem(item);
                }
                break;

            case FULLTEXT:
                if (showingDidMean) {
                    // The suggestion replaces the query with the cursor at the end; no article is
                    // opened.
                    inputField.setText(item.getWord());
                    inputField.setSelection(inputField.getText().length());
                    break;
                }
                // The item takes its display word, or its base word when that is null, and its
                // match is computed against lastQuery.
                item.setWord(item.getDisplayWord() == null ? item.getBaseWord() : item.getDisplayWord());
                item.update();
                final String headword = item.getWord();
                item.setMatch(getDictionary().getMatch(lastQuery, headword));
                List<Integer> ftsLists = activity.itemFilter.getLists().getExtraLists();
                // Only items from the extra lists are checked for a headword in the regular lists
                // of their language direction.
                boolean process = ftsLists.contains(item.getListIndex());
                if (process) {
                    item.missing = findWordInLists(headword, item.getInfo().getLanguage().directionId) == null;
                    if (item.missing) {
                        // retry without bracketed parts of the headword
                        final String word = headword.replaceAll("[\\Q(<[{\\E].*[\\Q)>]}\\E]", "");
                        if (!TextUtils.isEmpty(word)
                                && !TextUtils.equals(word, item.getWord())) {
                            WordItem regular = findWordInLists(word, item.getInfo().getLanguage().directionId);
                            if (regular != null) {
                                // When the stripped word exists, the regular item is opened
                                // instead, carrying over the source word, match and match range of
                                // the tapped item.
                                regular.setWord(item.getSourceWord());
                                regular.update();
                                regular.setMatch(item.getMatch());
                                regular.setMatch(item.getMatchRange());
                                regular.missing = false;
                                showWordItem(regular);
                                break;
                            }
                        }
                    }
                }
                showWordItem(item);
                break;
            case WILDCARD:
            case SIMILAR:
            case ANAGRAM:
                showWordItem(item);
                break;
        }
    }

    /**
     * Acts only on FOUND. Opens the result's dictionary, turns the path into indices, opens every
     * index but the last as parent path, and shows the article only if the last index lies within
     * the word count and is not a sub-list. The article carries the result's anchor.
     */
    @Override
    public final void onTranslationResult(TranslationResult r) {
        if (r.status == TranslationStatus.FOUND) {
            Dictionary to = activity.itemFilter.getDictionary(r.dictionaryId).openList(-1);
            LinkedList<Integer> path = to.getPathIndices(r.path);
            if (to.openPath(path.subList(0, path.size() - 1))
                    && path.getLast() < to.getWordCount() && !to.isList(path.getLast())) {
                activity.articleFragment.showArticle(AppLocale.articleRequest(
                        to.getWordItem(null, path.getLast(), false, true).withAnchor(r.anchor)));
            }
        }
    }

    /**
     * Back closes a visible pen reader and consumes the key; any other case is passed on.
     */
    @Override
    final boolean handleBack(int keyCode) {
        if (keyCode == KeyEvent.KEYCODE_BACK && isPenReaderShown()) {
            hidePenReader();
            return true;
        }
        return false;
    }

    /**
     * Voice results are consumed here. Several matches open a chooser, one match is applied as the
     * query, and none does nothing. Recognizer error codes are printed and consumed, as is any
     * other result code for the voice request. Other request codes go to the superclass.
     */
    @Override
    final boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (VoiceInput.REQUEST_CODE == requestCode) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    ArrayList<String> matches = data
                            .getStringArrayListExtra(
                                    RecognizerIntent.EXTRA_RESULTS);
                    if (matches == null || matches.isEmpty()) return true;
                    if (matches.size() > 1) {
                        new AlertDialog.Builder(activity)
                                .setItems(
                                        matches.toArray(
                                                new CharSequence[matches.size()]),
                                        new VoiceResultSelectListener(this, matches))
                                .create().show();
                    } else {
                        applyQuery(matches.get(0));
                    }
                    return true;

                case RecognizerIntent.RESULT_NO_MATCH:
                case RecognizerIntent.RESULT_CLIENT_ERROR:
                case RecognizerIntent.RESULT_SERVER_ERROR:
                case RecognizerIntent.RESULT_NETWORK_ERROR:
                case RecognizerIntent.RESULT_AUDIO_ERROR:
                    new RuntimeException(
                            "Voice recognition result error, code: " + resultCode)
                            .printStackTrace();
                    return true;
            }
        } else {
            return super.handleActivityResult(requestCode, resultCode, data);
        }
        return true;
    }

    /**
     * Only a visible view is hidden and cleared, so repeated calls are harmless. INVISIBLE keeps
     * its space in the layout.
     */
    @Override
    public final void hidePenReader() {
        if (penReaderView != null && penReaderView.getVisibility() == View.VISIBLE) {
            penReaderView.setVisibility(View.INVISIBLE);
            penReaderView.clearView();
        }
    }

    /**
     * With the side panel closed, the input gets focus and, if the pen reader is hidden and the
     * keyboard setting allows, the keyboard is requested after a delay. The cursor reset and
     * switcher update run either way.
     */
    @Override
    final void refresh() {
        if (!activity.getSidePanel().isOpen()) {
            inputField.requestFocus();
            if (!isPenReaderShown() && SettingsAppearanceFragment.isKeyboardEnabled()) {
                uiHandler.postDelayed(focusRunnable,
                        firstFocusPending ? 1000 : 500);
                firstFocusPending = false;
            }
        }
        resetQueryCursor();
        activity.directionSwitcher.update();
        super.refresh();
    }

    @SuppressWarnings("deprecation")
    @Override
    final void setUp() {
        // Search types: headword, wildcard and similar are always offered. Full text is offered in
        // the demo when enabled with full-text lists, or in preview; outside the demo it needs
        // full-text lists. Anagram is offered only when the variant supports it.
        super.setUp();
        activity.getSidePanel().addListener(new SidePanelListener(this));
        activity.getSidePanel().addListener(new SidePanelStateListener(this));
        List<SearchOption> items = new LinkedList<SearchOption>();
        items.add(new SearchOption(
                SearchState.HEADWORD.iconRes,
                SearchState.HEADWORD.buttonIconRes,
                R.string.search_type_def,
                R.string.search_help_def,
                SearchState.HEADWORD));
        CatalogItem ci = LaunchApplication.getCurrentItem();
        boolean hasFts = !activity.itemFilter.getLists().getFullTextLists().isEmpty();
        if (LaunchApplication.isDemo()
                ? FeatureSet.isFullTextEnabled(ci) && hasFts || FeatureSet.isFullTextPreview(ci)
                : hasFts) {
            items.add(new SearchOption(
                    SearchState.FULLTEXT.iconRes,
                    SearchState.FULLTEXT.buttonIconRes,
                    R.string.search_type_fts,
                    DictionaryVariant.getInstance().getFullTextHelpText(),
                    SearchState.FULLTEXT));
        }
        items.add(new SearchOption(
                SearchState.WILDCARD.iconRes,
                SearchState.WILDCARD.buttonIconRes,
                R.string.search_type_wildcard,
                R.string.search_help_wildcard,
                SearchState.WILDCARD));
        items.add(new SearchOption(
                SearchState.SIMILAR.iconRes,
                SearchState.SIMILAR.buttonIconRes,
                R.string.search_type_similar,
                R.string.search_help_similar,
                SearchState.SIMILAR));
        if (DictionaryVariant.getInstance().hasAnagrams()) {
            items.add(new SearchOption(
                    SearchState.ANAGRAM.iconRes,
                    SearchState.ANAGRAM.buttonIconRes,
                    R.string.search_type_anagram,
                    R.string.search_help_anagram,
                    SearchState.ANAGRAM));
        }
        if (items.size() > 1) {
            searchButton.setOnClickListener(new SearchTypeClickListener(this, items, ci));
        } else {
            getView().findViewById(R.id.searcht).setVisibility(View.GONE);
            searchButton.setClickable(false);
            searchButton.setFocusable(false);
        }
        // A saved type that is null or not offered falls back to headword; when anagrams are
        // unsupported, ANAGRAM is swapped for HEADWORD in the allowed set, so a saved anagram type
        // is rejected.
        searchType = SearchPrefs.getSearchType();
        if (searchType == null || !searchType.isOneOf(SearchState.HEADWORD,
                SearchState.FULLTEXT,
                SearchState.WILDCARD,
                SearchState.SIMILAR,
                DictionaryVariant.getInstance().hasAnagrams()
                        ? SearchState.ANAGRAM : SearchState.HEADWORD)) {
            SearchPrefs.setSearchType(searchType = SearchState.HEADWORD);
        }
        // A saved full-text type is also dropped when there are no full-text lists, or in the demo
        // unless full text is enabled and not just previewed; preview offers the option in the
        // menu but never restores it.
        if (searchType == SearchState.FULLTEXT
                && (activity.itemFilter.getLists().getFullTextLists().isEmpty()
                || LaunchApplication.isDemo()
                && (!FeatureSet.isFullTextEnabled(ci) || FeatureSet.isFullTextPreview(ci)))) {
            SearchPrefs.setSearchType(searchType = SearchState.HEADWORD);
        }
        updateSearchIcon();
        progressView.setOnClickListener(new ProgressClickListener(this));
        inputField.setTypeface(AppLocale.getTypeface(activity));
        inputField.setOnEditorActionListener(new InputActionListener(this));
        inputField.addTextChangedListener(new InputTextWatcher(this));
        clearButton.setOnClickListener(new ClearClickListener(this));
        setupInputMethods();
        // Created only when supported. A missing native library (UnsatisfiedLinkError) leaves the
        // view null, which makes every pen reader method a no-op.
        if (AppLocale.isPenReaderSupported(activity)) {
            try {
                penReaderView =
                        new SearchPenReaderView(this,
                                activity,
                                new PenReaderBridge(activity, new PenReaderResultCallback(this)),
                                AppLocale.getPenReaderSettings(activity));
                penReaderView.setExternalEditText(inputField);
                hidePenReader();
                ((ViewGroup) getView().findViewById(R.id.listc)).addView(penReaderView);
            } catch (UnsatisfiedLinkError e) {
                penReaderView = null;
                e.printStackTrace();
            }
        }
        ((TextView) emptyView.findViewById(R.id.empty)).setTypeface(AppLocale.getTypeface(activity));
        ((ImageView) emptyView.findViewById(R.id.buyc).findViewById(R.id.icon))
                .setImageResource(
                        LaunchApplication.getCurrentItem().getIconResId(activity.getResources(),
                                activity.getPackageName()));
        ((TextView) emptyView.findViewById(R.id.buyc).findViewById(R.id.name))
                .setText(
                        Html.fromHtml(
                                LaunchApplication.getCurrentItem().getTitle("<br/>")));
        ((TextView) emptyView.findViewById(R.id.buyc).findViewById(R.id.message))
                .setTypeface(AppLocale.getTypeface(activity));
        ((TextView) emptyView.findViewById(R.id.buyc).findViewById(R.id.message))
                .setText(R.string.demo_fts_buy_no_results);
        emptyView.findViewById(R.id.buyc).findViewById(R.id.buy)
                .setOnClickListener(new BuyClickListener(this));
        // The headword adapter is installed before the saved query is restored, and the text
        // watcher is already attached, so the restored text goes through it like typed input.
        if (searchType == SearchState.HEADWORD) {
            listView.setAdapter(createHeadwordAdapter(activity, getDictionary()));
        }
        inputField.setText(SearchPrefs.getQuery());
    }

    @Override
    final void configureList() {
        super.configureList();
        // Row taps go to openItem through ResultItemClickListener.
        listView.setOnItemClickListener(new ResultItemClickListener(this));
        listView.setOnScrollListener(new ResultScrollListener(this));
    }

    @Override
    final int getLayoutId() {
        return R.layout.words_view_dictionary;
    }

    /**
     * False when no pen reader view was created.
     */
    public final boolean isPenReaderShown() {
        return penReaderView != null
                && penReaderView.getVisibility() == View.VISIBLE;
    }

    @Override
    public final void onRefresh() {
        // Input-method availability is re-read on refresh.
        setupInputMethods();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Initialised with the application context rather than the activity.
        VoiceInput.init(LaunchApplication.getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binds the views used throughout; setUp and every handler read these fields, so they must
        // be set before any of them runs.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        emptyView = view.findViewById(R.id.emptyc);
        tabScroll = (HorizontalScrollView) view.findViewById(R.id.tabv);
        searchButton = (ImageButton) view.findViewById(R.id.search);
        inputField = (EditText) view.findViewById(R.id.input);
        clearButton = (ImageButton) view.findViewById(R.id.clear);
        methodButton = (ImageButton) view.findViewById(R.id.method);
        progressView = view.findViewById(R.id.progress);
        return view;
    }

    @Override
    public void onDestroy() {
        // Unregisters only if this fragment is still the static listener, so a newer fragment's
        // registration is not cleared.
        if (VoiceInput.getListener() == this) {
            VoiceInput.setListener(null);
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The direction item is always consumed. When the dictionary can switch, the list matching
        // the query text is selected if one is detected (a negative value keeps the current list),
        // and the search is repeated only if the switch succeeded.
        if (item.getItemId() == R.id.direction) {
            Dictionary dictionary = getDictionary();
            if (dictionary.canSwitchDirection()) {
                Editable query = inputField.getText();
                int newList = AppLocale.detectList(dictionary, dictionary.getCurrentList(), query.toString());
                if (newList >= 0) dictionary.selectList(newList);
                if (selectDictionary(dictionary.getCurrentList())) performSearch();
                resetQueryCursor();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        // Pending searches are cancelled only when the activity is finishing; a plain pause leaves
        // them posted.
        if (activity.isFinishing()) cancelPendingSearch();
        super.onPause();
        // The helper is dismissed, the delayed keyboard task removed and the keyboard hidden, so
        // nothing pops up after the pause.
        if (inputHelper != null) InputHelper.dismiss(inputHelper);
        uiHandler.removeCallbacks(focusRunnable);
        AppUtils.hideKeyboard(inputField);
    }


}
