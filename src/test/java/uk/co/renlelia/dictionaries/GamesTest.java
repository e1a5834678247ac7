/*
 * Walks the vocabulary games under Robolectric, with en_de current and given access. It covers the
 * drawer to the games settings, choosing word groups, the direction buttons, the profi test, demo
 * limits, hangman, the test-mode dialog and the spelling game. next and tapRow are shared helpers
 * that other test classes also call: next idles the main looper, checks the last started intent
 * and starts the screen it names. Several tests skip the group screens by writing the settings
 * files before the settings screen starts, which then reads them.
 */
package uk.co.renlelia.dictionaries;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.evrivo.core.AppLocale;
import com.evrivo.core.loader.DictionaryLoader;

import com.torvibex.dictionary.LaunchApplication;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import uk.co.renlelia.dictionaries.evrivo_games.HangManActivity;
import uk.co.renlelia.dictionaries.evrivo_games.PreviewActivity;
import uk.co.renlelia.dictionaries.pons_games.GameActivity;
import uk.co.renlelia.dictionaries.pons_games.game_settings.SettingsGamesActivity;
import uk.co.renlelia.dictionaries.pons_games.game_settings.SettingsGamesActivityGroups;
import uk.co.renlelia.dictionaries.pons_games.memory.MemoryFragment;
import uk.co.renlelia.dictionaries.pons_games.profitest.ProfitestFragment;
import uk.co.renlelia.dictionaries.spell_game.HelloActivity;

/** The games from the app's start: drawer, games settings, vocabulary groups, a game. */
@RunWith(RobolectricTestRunner.class)
public class GamesTest extends ScreenTest {
    @Before
    public void useEnglishGerman() {
        // A serial code makes en_de fully usable. The demo tests below override this with a null
        // code.
        CatalogItem enDe = ProductCatalog.getInstance().getProduct("en_de");
        AccessType.saveSerial(enDe, "code", null);
        LaunchApplication.getInstance().setCurrentItem(enDe);
    }

    @After
    public void noCurrentProduct() {
        // Clears the shared current item so it does not carry into other test classes.
        LaunchApplication.getInstance().setCurrentItem(null);
    }

    /** The screen the last tap on this one started. */
    static <T extends android.app.Activity> T next(android.app.Activity from, Class<T> type) {
        // Idling first lets posted work run, in case a tap's start of a screen was posted rather
        // than done at once.
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity removes the intent it returns, so a later call sees only screens
        // started after this one.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // A wrong target fails here. If nothing was started, the null intent throws instead.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return start(type, intent);
    }

    static void tapRow(ListView list, int position) {
        // populateItems lays out the rows so that getChildAt(position) returns a row view to
        // click.
        shadowOf(list).populateItems();
        // The position doubles as the item id passed to the click.
        list.performItemClick(list.getChildAt(position), position, position);
    }

    @Test
    public void drawerOpensTheGamesAndTheChosenGroupIsPlayed() {
        CatalogActivity catalog = start(CatalogActivity.class, null);
        DrawerController drawer = catalog.getDrawerController();
        // Child 1 of the STUDY group leads to the games settings, while child 0 opens the
        // flashcards.
        new ChildClickListener(drawer).onChildClick(drawer.drawerList, null, DrawerTest.group(drawer, NavigationItem.STUDY), 1, 0);
        SettingsGamesActivity settings = next(catalog, SettingsGamesActivity.class);

        // Too few words for memory: the dialog offers to choose them.
        tapRow((ListView) settings.findViewById(R.id.listgames), 0);
        // Null means no game screen was started from the settings.
        assertEquals(null, shadowOf(settings).getNextStartedActivity());

        settings.findViewById(R.id.settings_change_own_vocabulary).performClick();
        SettingsGamesActivityGroups groups = next(settings, SettingsGamesActivityGroups.class);
        // Tapping the first category chooses the whole group. It is saved by name in the second of
        // the settings pair.
        tapRow((ListView) groups.findViewById(R.id.settings_listview_categories), 0);
        JSONArray chosen = AppUtils.loadSettingsPair("en_de").second;
        assertEquals("Animals", chosen.optJSONObject(0).optString("name"));

        // With Animals chosen, memory has enough words and starts. Its fragment receives six
        // questions in its arguments.
        tapRow((ListView) settings.findViewById(R.id.listgames), 0);
        GameActivity game = next(settings, GameActivity.class);
        Fragment memory = game.getSupportFragmentManager().findFragmentById(R.id.fragment_pons_game);
        assertTrue(memory instanceof MemoryFragment);
        assertEquals(6, ((String[]) memory.getArguments().getSerializable("questions")).length);
    }

    /** Each direction button's game (the profi test on Animals) asks from the language its word names. */
    @Test
    public void eachDirectionButtonsGameAsksTheDirectionItShows() {
        // Chooses group 0 by writing the second settings file directly, without passing through
        // the group screen.
        AppLocale.writeToFile("[{\"ierarhy\":[0]}]", AppUtils.getSettingsFilePaths("en_de").second);
        SettingsGamesActivity settings = start(SettingsGamesActivity.class, null);
        // Buttons and labels pair by index. The loop index is also the typeofsample extra the game
        // receives: 0 for German to English, 1 both ways, 2 English to German.
        int[] buttons = {R.id.varone, R.id.vartwo, R.id.varthree};
        String[] shown = {"Deutsch → English", "Both ways", "English → Deutsch"};
        for (int i = 0; i < 3; i++) {
            ViewGroup button = (ViewGroup) settings.findViewById(buttons[i]);
            assertEquals(shown[i], ((TextView) button.getChildAt(1)).getText().toString());
            button.performClick();
            // Row 4 of the game list starts the profi test.
            tapRow((ListView) settings.findViewById(R.id.listgames), 4);
            GameActivity game = next(settings, GameActivity.class);
            assertEquals(i, game.getIntent().getIntExtra("typeofsample", -1));
            Bundle asked = game.getSupportFragmentManager().findFragmentById(R.id.fragment_pons_game).getArguments();
            String[] questions = (String[]) asked.getSerializable("questions");
            List<?> translations = (List<?>) asked.getSerializable("translates");
            // Both-ways games (i == 1) mix languages, so only the one-way directions are checked.
            // The assertion message is the question itself, so a failure names it.
            for (int k = 0; k < questions.length && i != 1; k++) {
                // A German question is one of its word's translations.
                assertEquals(questions[k], i == 0, ((List<?>) translations.get(k)).contains(questions[k]));
            }
        }
    }

    /** The profi test: its question keeps to one line, one Enter press checks once, and it is recreated. */
    @Test
    public void profiTestChecksOnceAnEnterPressAndIsRecreated() {
        // The game is built through a controller from the settings' started intent so that it can
        // later be recreated and torn down.
        AppLocale.writeToFile("[{\"ierarhy\":[0]}]", AppUtils.getSettingsFilePaths("en_de").second);
        SettingsGamesActivity settings = start(SettingsGamesActivity.class, null);
        tapRow((ListView) settings.findViewById(R.id.listgames), 4);
        shadowOf(Looper.getMainLooper()).idle();
        ActivityController<GameActivity> game =
                Robolectric.buildActivity(GameActivity.class, shadowOf(settings).getNextStartedActivity()).setup();
        try {
            View profi = game.get().getSupportFragmentManager().findFragmentById(R.id.fragment_pons_game).getView();
            assertTrue(((TextView) profi.findViewById(R.id.question_text_view)).isSingleLine());
            // A one-element array lets the lambda count clicks, since a lambda can only capture
            // effectively final locals.
            int[] checks = {0};
            // Replacing the check button's listener turns each check into a counted click instead
            // of a real answer check.
            profi.findViewById(R.id.check_button).setOnClickListener(v -> checks[0]++);
            EditText answer = (EditText) profi.findViewById(R.id.answer_text_field);
            answer.setText("x");
            // A full Enter press, down then up, must check exactly once, not once per key event.
            answer.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
            answer.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
            assertEquals(1, checks[0]);

            // recreate rebuilds the activity as a configuration change would. The fragment must
            // come back as the profi test with a question already filled in.
            game.recreate();
            Fragment again = game.get().getSupportFragmentManager().findFragmentById(R.id.fragment_pons_game);
            assertTrue(again instanceof ProfitestFragment);
            assertFalse(((TextView) again.getView().findViewById(R.id.question_text_view)).getText().toString().isEmpty());
        } finally {
            // Runs in finally so the controller-built activity is destroyed even when an assertion
            // fails.
            game.pause().stop().destroy();
        }
    }

    /** In the demo a word beyond it, chosen while there was access, drops out; the chosen group is played. */
    @Test
    public void theDemoPlaysTheChosenGroupBesideAChosenWordBeyondIt() {
        // A null code removes access, which puts en_de in its demo.
        AccessType.saveSerial(ProductCatalog.getInstance().getProduct("en_de"), null, null);
        AppLocale.writeToFile("[{\"ierarhy\":[0]}]", AppUtils.getSettingsFilePaths("en_de").second);
        // Chooses group 0 as a group and the word at [3,0,0] as a single word. That word sits in
        // group 3, the Clothes group that the demo locks.
        AppLocale.writeToFile("[{\"ierarhy\":[3,0,0]}]", AppUtils.getSettingsFilePaths("en_de").first);
        SettingsGamesActivity settings = start(SettingsGamesActivity.class, null);
        tapRow((ListView) settings.findViewById(R.id.listgames), 4);
        GameActivity game = next(settings, GameActivity.class);
        Bundle asked = game.getSupportFragmentManager().findFragmentById(R.id.fragment_pons_game).getArguments();
        List<String> words = Arrays.asList((String[]) asked.getSerializable("questions"));
        // Only the group's six words are played. The word beyond the demo, in either language, has
        // dropped out.
        assertEquals(6, words.size());
        assertFalse(words.contains("coat") || words.contains("Mantel"));
    }

    /** Without access the group beyond the demo shows its lock and offers the purchase; with access it opens. */
    @Test
    public void theDemoShowsALockedGroupAndOffersThePurchase() {
        CatalogItem enDe = ProductCatalog.getInstance().getProduct("en_de");
        // Runs once without access (null code) and once with it, starting fresh screens each time.
        for (String code : new String[] {null, "code"}) {
            AccessType.saveSerial(enDe, code, null);
            SettingsGamesActivity settings = start(SettingsGamesActivity.class, null);
            settings.findViewById(R.id.settings_change_own_vocabulary).performClick();
            SettingsGamesActivityGroups groups = next(settings, SettingsGamesActivityGroups.class);
            ListView list = (ListView) groups.findViewById(R.id.settings_listview_categories);
            shadowOf(list).populateItems();
            // Row 3 is the Clothes group.
            View clothes = list.getChildAt(3);
            // The row's content description reads locked or unlocked according to access.
            assertEquals(groups.getString(code == null ? R.string.lockcategory : R.string.unlockcategory), clothes.getContentDescription());
            View open = clothes.findViewById(R.id.settings_go_to_subcatalog);
            // getCreatedFromResId reveals which drawable the background was inflated from: the
            // lock icon or the open-group icon.
            assertEquals(code == null ? R.drawable.icon_lock : R.drawable.icon_open_group, shadowOf(open.getBackground()).getCreatedFromResId());
            open.performClick();
            if (code == null) {
                // When locked, a purchase dialog shows and no subgroup screen starts.
                assertTrue(ShadowDialog.getLatestDialog() instanceof PurchaseDialog);
                assertEquals(null, shadowOf(groups).getNextStartedActivity());
            } else {
                // When open, another group screen starts with the group's name as its title.
                assertEquals("Clothes", next(groups, SettingsGamesActivityGroups.class).getSupportActionBar().getTitle());
            }
        }
    }

    @Test
    public void hangmanIsLostAfterTenMissesAndShowsItsWord() {
        // Loads the en_de dictionary before any hangman screen opens.
        new DictionaryLoader(LaunchApplication.getAppContext(), "en_de").load();
        SettingsGamesActivity settings = start(SettingsGamesActivity.class, null);
        settings.findViewById(R.id.settings_hangman).performClick();
        PreviewActivity preview = next(settings, PreviewActivity.class);
        preview.findViewById(R.id.start_game).performClick();
        HangManActivity hangman = next(preview, HangManActivity.class);
        EditText guesses = (EditText) hangman.findViewById(R.id.testedit);
        // Digits cannot be letters of the word, so all ten characters are misses. Each is listed
        // in the used-characters line, separated by spaces.
        for (char miss : "1234567890".toCharArray()) {
            guesses.append(String.valueOf(miss));
        }
        assertEquals("1 2 3 4 5 6 7 8 9 0", ((TextView) hangman.findViewById(R.id.usedchars)).getText().toString().trim());
        // Advances the looper by 200 ms so the lost dialog is showing before it is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Dialog lost = ShadowDialog.getLatestDialog();
        String word = ((TextView) lost.findViewById(R.id.answer)).getText().toString();
        // The revealed word must be 4 to 10 letters long. The assertion message shows the word on
        // failure.
        assertTrue(word, word.length() >= 4 && word.length() <= 10);
        // New game must start another HangManActivity.
        lost.findViewById(R.id.new_game).performClick();
        next(hangman, HangManActivity.class);
    }

    /** A hangman word's accented letter, typed, is found (German words: Café, hören, schön). */
    @Test
    public void hangmanFindsAnAccentedLetterOfItsWord() {
        new DictionaryLoader(LaunchApplication.getAppContext(), "en_de").load();
        // Sets the ende preference to "1" and commits it synchronously before any hangman screen
        // starts.
        LaunchApplication.getAppContext().getSharedPreferences("PREFS", 0).edit().putString("ende", "1").commit();
        String accented = "";
        HangManActivity hangman = null;
        // Starts up to 300 hangman screens until one's private word field, read by reflection,
        // contains é or ö.
        for (int i = 0; i < 300 && accented.isEmpty(); i++) {
            hangman = start(HangManActivity.class, null);
            String word = ReflectionHelpers.getField(hangman, "word");
            // Removing every other character leaves only the accented letters, so schön gives ö.
            // If no word had one, accented stays empty and substring throws, failing the test.
            accented = word.replaceAll("[^éö]", "");
        }
        ((EditText) hangman.findViewById(R.id.testedit)).append(accented.substring(0, 1));
        // A letter that is in the word is not listed as used, so the line stays empty.
        assertEquals("", ((TextView) hangman.findViewById(R.id.usedchars)).getText().toString().trim());
    }

    @Test
    public void testModeSetsAndClearsTheChosenWordsThroughTheReceiver() {
        SettingsGamesActivity settings = start(SettingsGamesActivity.class, null);
        // A long click, rather than a plain click, on the vocabulary button opens the test-mode
        // dialog.
        settings.findViewById(R.id.settings_change_own_vocabulary).performLongClick();
        Dialog testMode = ShadowDialog.getLatestDialog();
        // The looper is idled after each button so that its work reaches the settings file before
        // the file is read.
        testMode.findViewById(R.id.setsixwords).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        JSONArray words = AppUtils.loadSettingsPair("en_de").first;
        assertEquals(6, words.length());
        // The six test words start with cat.
        assertEquals("cat", words.optJSONObject(0).optString("word"));
        testMode.findViewById(R.id.clearwords).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Clearing leaves an empty word array in the first settings file.
        assertEquals(0, AppUtils.loadSettingsPair("en_de").first.length());

        ((android.widget.CheckBox) testMode.findViewById(R.id.news_devel)).setChecked(true);
        testMode.findViewById(R.id.save).performClick();
        assertTrue(settings.getSharedPreferences("TEST_MODE_PREFS", 0).getBoolean("KEY_NEWS_DEVEL", false));
    }

    /** The spelling game on the six test words: cat, dog, … asked in this order, typed in German. */
    @Test
    public void spellingGameJudgesTheTypedWordsAndShowsThemInTheResults() {
        CatalogActivity catalog = start(CatalogActivity.class, null);
        DrawerController drawer = catalog.getDrawerController();
        new ChildClickListener(drawer).onChildClick(drawer.drawerList, null, DrawerTest.group(drawer, NavigationItem.STUDY), 1, 0);
        SettingsGamesActivity settings = next(catalog, SettingsGamesActivity.class);
        settings.findViewById(R.id.settings_change_own_vocabulary).performLongClick();
        // Sets the six test words through the test-mode dialog, which the spelling game then asks.
        ShadowDialog.getLatestDialog().findViewById(R.id.setsixwords).performClick();
        settings.findViewById(R.id.settings_spelling).performClick();
        HelloActivity hello = next(settings, HelloActivity.class);

        // English has a pronunciation on offer that is not downloaded: its row offers the download.
        ViewGroup languages = (ViewGroup) hello.findViewById(R.id.spelling_game_languages);
        // The English row, with its pronunciation not downloaded, shows an AlertDialog and leaves
        // start disabled.
        languages.getChildAt(0).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog);
        assertFalse(hello.findViewById(R.id.buttonStart).isEnabled());
        // The second language row is chosen before start is pressed.
        languages.getChildAt(1).performClick();
        hello.findViewById(R.id.buttonStart).performClick();
        // This is the spelling game's own GameActivity, not the pons_games GameActivity imported
        // above.
        android.app.Activity game = next(hello, uk.co.renlelia.dictionaries.spell_game.GameActivity.class);
        assertEquals("cat", ((TextView) game.findViewById(R.id.spelling_game_prompt)).getText().toString());

        // Spaces around a word don't count; capitals do.
        for (String answer : new String[] {" Katze ", "hund", "x", "x", "x", "x"}) {
            EditText field = (EditText) game.findViewById(R.id.spelling_game_answer);
            field.setText(answer);
            // Only an Enter key-down is sent per answer, and the looper is idled so each answer is
            // judged before the next is typed.
            field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
            shadowOf(Looper.getMainLooper()).idle();
        }
        ViewGroup lines = (ViewGroup) game.findViewById(R.id.spelling_game_results_markers);
        // A right answer's result line shows just the word. A wrong one shows the typed text
        // followed by the expected word.
        assertEquals("Katze", ((TextView) lines.getChildAt(0)).getText().toString());
        assertEquals("hund Hund", ((TextView) lines.getChildAt(1)).getText().toString());
        // The first result line's left compound drawable is at level 2.
        assertEquals(2, ((TextView) lines.getChildAt(0)).getCompoundDrawables()[0].getLevel());
    }
}
