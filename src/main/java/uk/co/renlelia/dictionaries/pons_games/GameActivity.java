/*
 * Runs one vocabulary game inside this screen. onCreate checks content access and stops early if
 * AppUtils.finishIfSpecExpired reports expiry. Otherwise it builds the game class and title tables
 * for the SDK level and reads the game index, language pair, sample type and product state from
 * the intent extras. prepareQuestions builds allItems once: it loads two JSON arrays, and
 * buildItems resolves them through DictionaryStore into leaf entries. It then samples question
 * pairs into four lists that stay index for index. showGameFragment packs those lists into a
 * Bundle for the fragment class named by the "gameClass" extra. The static gameOver flag makes the
 * back button do nothing, and the new-game menu item repeats the prepare-then-show sequence.
 */
package uk.co.renlelia.dictionaries.pons_games;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.text.Spanned;
import android.util.Pair;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;

import com.torvibex.ActionBarActivity;
import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.core.AppLocale;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.renlelia.dictionaries.R;
import uk.co.renlelia.dictionaries.AccessType;
import uk.co.renlelia.dictionaries.AppUtils;
import uk.co.renlelia.dictionaries.DeviceUtils;
import uk.co.renlelia.dictionaries.dialog.ButtonType;
import uk.co.renlelia.dictionaries.dialog.CommonDialog;
import uk.co.renlelia.dictionaries.dialog.DialogBuilder;
import uk.co.renlelia.dictionaries.catalog.CatalogEntry;
import uk.co.renlelia.dictionaries.store.DictionaryStore;
import uk.co.renlelia.dictionaries.catalog.GameEntry;
import uk.co.renlelia.dictionaries.pons_games.alphabet_soup.AlphabetSoupFragment;
import uk.co.renlelia.dictionaries.pons_games.game_settings.GameSettings;
import uk.co.renlelia.dictionaries.pons_games.memory.MemoryFragment;
import uk.co.renlelia.dictionaries.pons_games.profitest.ProfitestFragment;
import uk.co.renlelia.dictionaries.pons_games.snake.SnakeFragment;
import uk.co.renlelia.dictionaries.pons_games.wordcombination.WordcombinatorFragment;

/**
 * The main activity of the game module.
 * 
 */
public class GameActivity extends ActionBarActivity
	implements AdapterView.OnItemSelectedListener {

	@SuppressWarnings("unused")
	private static final String TAG = GameActivity.class.getSimpleName();

	/**
	 *  When set, the back button is ignored.
	 */
	public static boolean gameOver;


	/**
	 * active fragment
	 */
	private Fragment currentFragment;

	private String toLanguage;
	private String fromLanguage;
	/**
	 * current question and the answer
	 */
	private List questionPairs = new LinkedList();

	/**
	 * 0 makes every pair (word, translation), 1 picks the direction at random for each pair, and
	 * any other value makes every pair (translation, word).
	 */
	private int sampleType;
	/**
	 * Copied from GameSettings.settingsMode when the home button closes this activity.
	 */
	public static int settingsMode;
	/**
	 * content access status for problems
	 */
	private boolean productState;
	private String langPair;
	/**
	 * data structure (JSONArray Pair) that contains all original data for problems
	 */
	private JSONArray secondaryData;
	/**
	 * Set from the first element of the loaded settings pair and passed to buildItems as
	 * headerArray; secondaryData is the second element and becomes wordArray.
	 */
	private JSONArray primaryData;

	/**
	 * Parallel to questionPairs: false means the pair is (word, translation) and true means it is
	 * (translation, word).
	 */
	private ArrayList wayTranslations;
	/**
	 * Parallel to questionPairs: the full translation list of the entry each pair came from.
	 */
	private ArrayList translateLists;
	private ArrayList prefixList;
	/**
	 * Leaf entries from buildItems; built on the first prepareQuestions call and reused by every
	 * later new game.
	 */
	private List allItems;

	/**
	 * Opened at the start of buildItems and closed before it returns whenever it contains entries.
	 */
	private DictionaryStore dataSource;
	/**
	 * list of the all games
	 */
	private Class[] gameClasses; 
	/**
	 * list of the all games titles
	 */
	private String[] gameTitles;
	/**
	 * key used for loading the game data
	 */
	private String dataKey;
	private Random random = new Random();
	public static MenuItem newGameMenuItem;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int currentGameNumber;
		setContentView(R.layout.fragment_layout_spell);
		dataKey = LaunchApplication.getCurrentItem().id;
		//check content access for spec language pair 
		if (!AppUtils.finishIfSpecExpired((Activity) this)) {

			wayTranslations = new ArrayList();
			translateLists = new ArrayList();
			prefixList = new ArrayList();

			gameOver = false;
			// The same SDK test decides the order of gameClasses, gameTitles and the help texts in
			// onOptionsItemSelected, so a game index means the same game in all three tables.
			if (Build.VERSION.SDK_INT>=11) {
				gameClasses = new Class[5];
				gameClasses[0] = MemoryFragment.class;
				gameClasses[1] = WordcombinatorFragment.class;
				gameClasses[2] = SnakeFragment.class;
				gameClasses[3] = AlphabetSoupFragment.class;
				gameClasses[4] = ProfitestFragment.class;
			} else {
				gameClasses = new Class[3];
				gameClasses[0] = MemoryFragment.class;
				gameClasses[1] = AlphabetSoupFragment.class;
				gameClasses[2] = ProfitestFragment.class;
			}

			if (Build.VERSION.SDK_INT>=11) {
				gameTitles = new String[5];
				gameTitles[0] = getResources().getString(R.string.memory);
				gameTitles[1] = getResources().getString(R.string.word_combinator);
				gameTitles[2] = getResources().getString(R.string.snake);
				gameTitles[3] = getResources().getString(R.string.alphabet_soup);
				gameTitles[4] = getResources().getString(R.string.profi_test);
			} else {
				gameTitles = new String[3];
				gameTitles[0] = getResources().getString(R.string.memory);
				gameTitles[1] = getResources().getString(R.string.alphabet_soup);
				gameTitles[2] = getResources().getString(R.string.profi_test);
			}

			//get number of current game 
			currentGameNumber = getIntent().getExtras().getInt("curgamenum");

			// currentGameNumber must be within the table built above: 0 to 4 on SDK 11 and later,
			// 0 to 2 below.
			ActionBar actionBar = getSupportActionBar();
			actionBar.setTitle(gameTitles[currentGameNumber]);
			actionBar.setHomeButtonEnabled(true);				
			actionBar.setDisplayUseLogoEnabled(false);			
			actionBar.setIcon(R.drawable.ic_arrow_back_white);


			//set new language pair
			toLanguage = getIntent().getExtras().getString("changedLangTo");
			fromLanguage = getIntent().getExtras().getString("changedLangFrom");

			// Read by prepareQuestions to pick the direction of each question pair.
			sampleType = getIntent().getExtras().getInt("typeofsample");
			productState = getIntent().getExtras().getBoolean("stateproduct");

			langPair = toLanguage + fromLanguage;

			// Must run before showGameFragment, which reads questionPairs and the lists that run
			// beside it.
			prepareQuestions();

			// When the activity is re-created, the fragment manager restores the existing
			// fragment, so a new one is only added on first creation; the questions are still
			// re-sampled.
			if (savedInstanceState == null) {
				showGameFragment();
			}		
		}
	}

	/**
	 * Returns true if any entry is not a word, which means it still needs expanding; an empty list
	 * gives false.
	 */
	private static boolean hasUnfinished(List items) {
		boolean unfinished = false;
		for (CatalogEntry e: (List<CatalogEntry>) items) {
			if (e.isWord() == false) {
				unfinished = true;
			}
		}
		return unfinished;
	}

	/**
	 * Collects the entries referenced by both arrays and expands
	 * non-leaf entries into their children until only leaves remain.
	 */
	private List buildItems(JSONArray headerArray, JSONArray wordArray) {

		JSONObject object;
		JSONArray hierarchy;
		int i, j, k, valL;
		List path, paths;
		List items = new ArrayList();
		List value;
		// With no store for this language pair, both arrays are ignored and the result is empty.
		dataSource = DictionaryStore.forLanguages(toLanguage, fromLanguage);
		if (dataSource == null) {
			return new ArrayList();
		}

		paths = new ArrayList();

		// Entries from wordArray are taken first. Each one's hierarchy array becomes an index path
		// whose last element picks a child of the list at the remaining path. For example, [2,5,3]
		// gives path [2,5], valL 3 and entry getEntries([2,5]).get(3).
		for (j = 0; j < wordArray.length(); j++) {
			object = null;
			try {
				object = wordArray.getJSONObject(j);
			} catch (JSONException e) { continue; }
			hierarchy = null;
			try {
				hierarchy   =  object.getJSONArray("ierarhy");
			} catch (Exception e) { }
			path = new ArrayList();
			if (hierarchy != null) {
				try {
					for (k = 0; k < hierarchy.length(); k++) {
						path.add(Integer.valueOf(hierarchy.getInt(k)));
					}
				} catch (JSONException e) { continue; }
			}

			valL = ((Integer)path.get(path.size()-1));

			path.remove(path.size()-1);

			value = dataSource.getEntries(path);

			// The two conditions are complementary, so each element adds at most one item and one
			// path. Without access and outside promo, locked entries are skipped; otherwise every
			// entry is added.
			if (!AccessType.hasAccess(LaunchApplication.getCurrentItem()) && (!LaunchApplication.getCurrentItem().isPromo())) {
				if (!((CatalogEntry) value.get(valL)).isLocked()) {
					items.add(value.get(valL));
					List locArrayList = new ArrayList();
					locArrayList.addAll(path);
					locArrayList.add(valL);
					paths.add(locArrayList);
				}
			}
			if (AccessType.hasAccess(LaunchApplication.getCurrentItem()) || (LaunchApplication.getCurrentItem().isPromo())) {
				items.add(value.get(valL));						
				List locArrayList = new ArrayList();
				locArrayList.addAll(path);
				locArrayList.add(valL);
				paths.add(locArrayList);
			}
		}

		// Header entries follow the same path decoding, but here only demo mode filters out locked
		// entries.
		for (i = 0; i < headerArray.length(); i++) {
			object = null;
			try {
				object = headerArray.getJSONObject(i);
			} catch (JSONException e1) {	continue; }
			hierarchy = null;
			try {
				hierarchy   =  object.getJSONArray("ierarhy");
			} catch (Exception e) { }

			path = new ArrayList();

			if (hierarchy != null) {
				try {
					for (j = 0; j < hierarchy.length(); j++) {
						path.add(Integer.valueOf(hierarchy.getInt(j)));
					}
				} catch (JSONException e) { continue; }
			}

			valL = ((Integer)path.get(path.size()-1));

			path.remove(path.size()-1);

			value = dataSource.getEntries(path);
			if(LaunchApplication.isDemo()) {
				if (!((CatalogEntry) value.get(valL)).isLocked()) {
					items.add(value.get(valL));
				}
			}
			if(!LaunchApplication.isDemo()) { 
				items.add(value.get(valL));
			}
			// A dropped entry gets no path either, so items and paths stay index for index.
			if (LaunchApplication.isDemo() && ((CatalogEntry) value.get(valL)).isLocked()) continue;
			List locArrayList = new ArrayList();
			locArrayList.addAll(path);
			locArrayList.add(valL);
			paths.add(locArrayList);
		}

		List expandedItems = new ArrayList();
		expandedItems.addAll(items);
		// Nothing selected: close the store now, because the expansion loop and the final close
		// are skipped.
		if (expandedItems.size() == 0) {
			dataSource.close();
			return new ArrayList();
		}

		// Each pass replaces every non-word entry with all its children, appended at the end with
		// path parent+[j]. The loop repeats until only words remain. Example: items [A word, B
		// group of two] with paths [[0],[1]] become [A, B0, B1] with paths [[0],[1,0],[1,1]].
		do {

			// Iterating from the end means removing index i never shifts an index still to be
			// visited. Appended children sit beyond items.size(), so expandedItems and paths keep
			// matching items by index.
			for (i = items.size()-1; i >= 0; i--) {
				if (!((CatalogEntry) items.get(i)).isWord()) {
					List l = new ArrayList();
					l.addAll(dataSource.getEntries((List)paths.get(i)));
					for (j = 0; j < l.size(); j++) {
						expandedItems.add(l.get(j));
						List loccArrayList = new ArrayList();
						loccArrayList.addAll((List)paths.get(i));
						loccArrayList.add(Integer.valueOf(j));
						paths.add(loccArrayList);
					}
					paths.remove(i);					
					expandedItems.remove(i);
				}
			}

			// items is refilled from the expanded list so the next pass and hasUnfinished see the
			// new entries.
			items.clear();

			items.addAll(expandedItems);

		} while (hasUnfinished(items));
		dataSource.close();
		return items;
	}

	/**
	 * @param entry
	 *            the entry to look up
	 * @return whether the entry's word with its prefix already appears in the selected pairs
	 */
	private boolean containsPair(GameEntry entry) {
		// Compares question+prefix and answer+prefix of each selected pair with the entry's
		// word+prefix. For example, pair ("Haus","house") with prefix "das" gives "Hausdas" and
		// "housedas". prefixList has the same length as questionPairs.
		boolean exists = false;
		for (int i = 0; i < prefixList.size(); i++) {
			if (((String)((Pair)questionPairs.get(i)).first + (String)prefixList.get(i)).equals(entry.getWord()+entry.getPrefix())  || 
					((String)((Pair)questionPairs.get(i)).second + (String)prefixList.get(i)).equals(entry.getWord()+entry.getPrefix())) {
				exists = true;
				break;
			}
		}
		return exists;
	}

	private void prepareQuestions() {
		// Only the first call loads and builds the items; a later new game re-samples the cached
		// list.
		if (allItems == null) {
			boolean state = productState;
			Pair pair = AppUtils.loadSettingsPair(dataKey);
			primaryData = (JSONArray) pair.first;
			state = productState;
			pair = AppUtils.loadSettingsPair(dataKey);
			secondaryData = (JSONArray) pair.second;
			allItems = buildItems(primaryData,secondaryData);
		}
		// All four lists are cleared together so they stay parallel.
		questionPairs.clear();
		wayTranslations.clear();
		translateLists.clear();
		prefixList.clear();
		int maxPairsLangBar;
		// Up to 6 pairs on phones and 12 on tablets.
		if (!DeviceUtils.isTablet()) {
			maxPairsLangBar = 6;
		} else {
			maxPairsLangBar = 12;
		}
		// With more items than the limit, random items are drawn until the limit is reached, and
		// rejected draws simply draw again. Otherwise every item gives exactly one pair.
		if (allItems.size() > maxPairsLangBar) {

			while (questionPairs.size() < maxPairsLangBar) {

				// Uniform random index into allItems.
				int r = (int) (Math.random() * allItems.size()); 

				// A draw is rejected when the pair with one of its translations is already
				// selected and its word+prefix also matches a selected pair.
				if (sampleType == 0) {
					boolean tryAgain = false;
					for (int i = 0; i <((GameEntry) allItems.get(r)).getTranslations().size(); i++) {
						if (questionPairs.contains(new Pair<>(((CatalogEntry) allItems.get(r)).getWord(), ((GameEntry) allItems.get(r)).getTranslations().get(i)))  &&
								containsPair(((GameEntry) allItems.get(r)))) {
							tryAgain = true;
						}
					}
					if (!tryAgain) {
						// A random translation of the entry becomes the answer.
						int x = (int) (Math.random() * ((GameEntry) allItems.get(r)).getTranslations().size());
						// The four appends happen together, which keeps index i of every list
						// describing the same question.
						questionPairs.add(new Pair(((CatalogEntry) allItems.get(r)).getWord(), ((GameEntry) allItems.get(r)).getTranslations().get(x)));
						translateLists.add((ArrayList)((GameEntry) allItems.get(r)).getTranslations());
						wayTranslations.add(Boolean.valueOf(false));
						prefixList.add(((GameEntry)allItems.get(r)).getPrefix());
					}
				} else if (sampleType == 1) {
					if (random.nextInt(2) == 0) {
						boolean tryAgain = false;
						for (int i = 0; i <((GameEntry) allItems.get(r)).getTranslations().size(); i++) {
							if ((questionPairs.contains(new Pair<>(((CatalogEntry) allItems.get(r)).getWord(), ((GameEntry) allItems.get(r)).getTranslations().get(i))) &&
									containsPair((GameEntry) allItems.get(r))) ||
									(questionPairs.contains(new Pair<>(((GameEntry) allItems.get(r)).getTranslations().get(i),((CatalogEntry) allItems.get(r)).getWord())) &&
											containsPair((GameEntry) allItems.get(r)))) {
								tryAgain = true;
							}
						}
						if (!tryAgain) {
							int x = (int) (Math.random() * ((GameEntry) allItems.get(r)).getTranslations().size());
							questionPairs.add(new Pair(((CatalogEntry) allItems.get(r)).getWord(), ((GameEntry) allItems.get(r)).getTranslations().get(x)));
							translateLists.add((ArrayList)((GameEntry) allItems.get(r)).getTranslations());
							wayTranslations.add(Boolean.valueOf(false));
							prefixList.add(((GameEntry)allItems.get(r)).getPrefix());
						}
					} else {
						boolean tryAgain = false;
						for (int i = 0; i <((GameEntry) allItems.get(r)).getTranslations().size(); i++) {
							if ((questionPairs.contains(new Pair<>(((CatalogEntry) allItems.get(r)).getWord(), ((GameEntry) allItems.get(r)).getTranslations().get(i)))) && 
									containsPair((GameEntry) allItems.get(r)) ||
									(questionPairs.contains(new Pair<>(((GameEntry) allItems.get(r)).getTranslations().get(i),((CatalogEntry) allItems.get(r)).getWord())) && 
											containsPair((GameEntry) allItems.get(r)))) {
								tryAgain = true;
							}
						}
						if (!tryAgain) {
							int x = (int) (Math.random() * ((GameEntry) allItems.get(r)).getTranslations().size());
							// Reversed pair: the translation comes first and the word second, and
							// wayTranslations records true.
							questionPairs.add(new Pair(((GameEntry) allItems.get(r)).getTranslations().get(x), ((CatalogEntry) allItems.get(r)).getWord() ));
							translateLists.add((ArrayList)((GameEntry) allItems.get(r)).getTranslations());
							wayTranslations.add(Boolean.valueOf(true));
							prefixList.add(((GameEntry)allItems.get(r)).getPrefix());
						}
					}
				} else {
					boolean tryAgain = false;
					for (int i = 0; i <((GameEntry) allItems.get(r)).getTranslations().size(); i++) {
						if ((questionPairs.contains(new Pair<>(((CatalogEntry) allItems.get(r)).getWord(), ((GameEntry) allItems.get(r)).getTranslations().get(i))) && containsPair((GameEntry) allItems.get(r))) ||
								(questionPairs.contains(new Pair<>(((GameEntry) allItems.get(r)).getTranslations().get(i),((CatalogEntry) allItems.get(r)).getWord())) && containsPair((GameEntry) allItems.get(r)))) {
							tryAgain = true;
						}
					}
					if (!tryAgain) {
						int x = (int) (Math.random() * ((GameEntry) allItems.get(r)).getTranslations().size());
						questionPairs.add(new Pair(((GameEntry) allItems.get(r)).getTranslations().get(x), ((CatalogEntry) allItems.get(r)).getWord() ));
						translateLists.add((ArrayList)((GameEntry) allItems.get(r)).getTranslations());
						wayTranslations.add(Boolean.valueOf(true));
						prefixList.add(((GameEntry)allItems.get(r)).getPrefix());
					}
				}
			}
		} else {
			// Every item gives one pair, so 4 items on a phone give 4 pairs, with no duplicate
			// checks.
			for (CatalogEntry entry: (List<CatalogEntry>) allItems) {
				if (sampleType == 0) {
					int x = (int) (Math.random() * ((GameEntry) entry).getTranslations().size());
					questionPairs.add(new Pair(entry.getWord(), ((GameEntry) entry).getTranslations().get(x)));
					translateLists.add((ArrayList)((GameEntry) entry).getTranslations());
					wayTranslations.add(Boolean.valueOf(false));
					prefixList.add(((GameEntry)entry).getPrefix());
				} else if (sampleType == 1) { 
					// The translation is chosen before the coin flip, and the flip only sets the
					// direction.
					int x = (int) (Math.random() * ((GameEntry) entry).getTranslations().size());
					if (random.nextInt(2) == 0) { 
						questionPairs.add(new Pair(entry.getWord(), ((GameEntry) entry).getTranslations().get(x) ));
						translateLists.add((ArrayList)((GameEntry) entry).getTranslations());
						wayTranslations.add(Boolean.valueOf(false));	
						prefixList.add(((GameEntry)entry).getPrefix());	
					} else {
						questionPairs.add(new Pair(((GameEntry) entry).getTranslations().get(x) , entry.getWord()));
						translateLists.add((ArrayList)((GameEntry) entry).getTranslations());
						wayTranslations.add(Boolean.valueOf(true));	
						prefixList.add(((GameEntry)entry).getPrefix());
					}
				} else {
					int x = (int) (Math.random() * ((GameEntry) entry).getTranslations().size());
					questionPairs.add(new Pair(((GameEntry) entry).getTranslations().get(x), entry.getWord()));
					translateLists.add((ArrayList)((GameEntry) entry).getTranslations());
					wayTranslations.add(Boolean.valueOf(true));
					prefixList.add(((GameEntry)entry).getPrefix());
				}
			}
		}
	}
	
	private void showGameFragment() {

		//fill arguments for the game fragment
		Bundle bundle = new Bundle();
		// A random pair becomes the opening question and answer; with no pairs, Random.nextInt(0)
		// throws IllegalArgumentException.
		Pair firstPair = (Pair) questionPairs.get(random.nextInt(questionPairs.size()));
		bundle.putString("question", (String) firstPair.first);
		bundle.putString("answer", (String) firstPair.second);
		
		// questions receives the second element of each pair and answers the first, index for
		// index with the list arguments below.
		String[] questionLoc = new String[questionPairs.size()];
		String[] answersLoc = new String[questionPairs.size()];
		for (int k = 0; k < questionPairs.size(); k++) {
			questionLoc[k] = (String) (((Pair)questionPairs.get(k)).second);
			answersLoc[k] = (String) (((Pair)questionPairs.get(k)).first);
		}
		bundle.putSerializable("questions", questionLoc);
		bundle.putSerializable("answers", answersLoc);
		bundle.putSerializable("translates", translateLists);
		bundle.putSerializable("prefixes", prefixList);
		bundle.putSerializable("waytranslations", wayTranslations);
		currentFragment = null;
		
		//get class name of current game 
		String currentGame = getIntent().getExtras().getString("gameClass");
		try {
			// Reflective creation needs a public no-argument constructor. Any of the four caught
			// exceptions leaves currentFragment null, which leads to the IllegalArgumentException
			// below.
			currentFragment = (Fragment) (Class.forName(currentGame).newInstance()); 
		} catch (ClassCastException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		if (currentFragment == null) {
			throw new IllegalArgumentException("fragment class name not found");
		}		
		currentFragment.setArguments(bundle);
		
		//load fragment
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		// Replaces whatever game fragment is in the container, so a new game discards the previous
		// one.
		transaction.replace(R.id.fragment_pons_game, currentFragment).commit();
		// The screen keeps its orientation while the game runs.
		new OrientationLocker(this).setOrientationForRotation();
	}
	

	@Override
	public void onItemSelected(AdapterView parent, View view, int pos, long id) {}

	@Override
	public void onNothingSelected(AdapterView parent) {}

	/**
	 * Static, so it sets the flag for every instance of this activity.
	 */
	public static void setGameOver(boolean gameOver) {
		GameActivity.gameOver = gameOver;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main_activity_actions, menu);

		// Kept in a static field that is overwritten each time the menu is created.
		newGameMenuItem = menu.findItem(R.id.action_new_game);

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.action_help:
			// Hides the soft keyboard; any exception is ignored, including the
			// NullPointerException thrown when no view has focus.
			try {
				InputMethodManager imm = (InputMethodManager) getSystemService(
						Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(
						getCurrentFocus().getWindowToken(), 0);
			} catch (Exception e) {}

			int currentGameNumber = getIntent().getExtras().getInt("curgamenum");

			// Help text resource IDs in the same order as gameTitles, indexed by
			// currentGameNumber.
			List contents = new ArrayList();

			if (Build.VERSION.SDK_INT>=11) {
				contents.add(R.string.description_memo);
				contents.add(R.string.description_combinator);
				contents.add(R.string.description_snake);
				contents.add(R.string.description_alphabetsoap);
				contents.add(R.string.description_profitest);
			} else {
				contents.add(R.string.description_memo);
				contents.add(R.string.description_alphabetsoap);
				contents.add(R.string.description_profitest);
			}

			// Maps each placeholder token to a drawable and a transparent colour for
			// AppLocale.buildSpannedWithIcons.
			Map<String,  Pair<Integer, Integer> > replacements = 
				new HashMap<String,  Pair<Integer, Integer> >();
			replacements.put(
					"$Restart$",
					new Pair (R.drawable.new_game_green,
							android.R.color.transparent));		

			replacements.put(
					"$Check$",
					new Pair (R.drawable.check_mark_for_disabled_btn,
							android.R.color.transparent));
			replacements.put(
					"$Solution$",
					new Pair (R.drawable.puzzle_icon,
							android.R.color.transparent));		

			// Icon size is the dialog font size times 13/10 in integer arithmetic; for example, 20
			// px gives 26 px.
			Spanned descr =
					AppLocale.buildSpannedWithIcons(
							this,
							(Integer)contents.get(currentGameNumber),
							getResources().getDimensionPixelSize(R.dimen.dialog_font_size) * 13 / 10,
							replacements);

			CommonDialog dialog = CommonDialog.create(this,
					new DialogBuilder().setMessage(descr).
					setTitle(getString(R.string.flashcard_dialog_what_to_do)).
					setIgnoreActivityHandleClicks().
					setButtons(ButtonType.ok()));

			dialog.show();
			return true;
		case R.id.action_new_game:
			// Re-samples from the cached allItems, clears the game-over flag, then shows a fresh
			// fragment with the new questions.
			prepareQuestions();
			setGameOver(false);

			showGameFragment();
			return true;
		case android.R.id.home:
			// After finish, the keyboard is hidden, settingsMode is copied and the slide-out
			// animation is set for the exit.
			finish();
			try {
				InputMethodManager imm = (InputMethodManager) getSystemService(
						Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(
						getCurrentFocus().getWindowToken(), 0);
			} catch (Exception e) {}
			settingsMode = GameSettings.settingsMode;
			overridePendingTransition(R.anim.settings_slide_right_in, R.anim.settings_slide_right_out);
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onBackPressed() {
		// While gameOver is true, the back press is consumed and the activity stays open.
		if (!gameOver) {
			super.onBackPressed();
		} else
			return;
	}

}
