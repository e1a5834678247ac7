/*
 * Plays four word games in GameActivity on the en_de product. play() gives the product a serial
 * and selects it, loads its dictionary and writes the vocabulary choice. It then starts
 * GameActivity with extras naming the game's fragment class and number. current() runs the main
 * looper and returns the fragment now in fragment_pons_game, which after a win is a
 * YouWinFragment. Each test has one screen in controller, which close() destroys before clearing
 * the current item. Timed game steps are driven by idling the main looper for set times.
 */
package uk.co.renlelia.dictionaries.pons_games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.evrivo.core.AppLocale;
import com.evrivo.core.loader.DictionaryLoader;
import com.torvibex.dictionary.LaunchApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import uk.co.renlelia.dictionaries.AccessType;
import uk.co.renlelia.dictionaries.AppUtils;
import uk.co.renlelia.dictionaries.CatalogItem;
import uk.co.renlelia.dictionaries.ProductCatalog;
import uk.co.renlelia.dictionaries.R;
import uk.co.renlelia.dictionaries.ScreenTest;
import uk.co.renlelia.dictionaries.pons_games.alphabet_soup.AlphabetSoupFragment;
import uk.co.renlelia.dictionaries.pons_games.profitest.ProfitestFragment;
import uk.co.renlelia.dictionaries.pons_games.snake.SnakeFragment;
import uk.co.renlelia.dictionaries.pons_games.wordcombination.WordcombinatorFragment;

/** The word games' rules: joining all words wins, the wall ends the snake, the profi test's check. */
@RunWith(RobolectricTestRunner.class)
public class WordGamesTest extends ScreenTest {
    private ActivityController<GameActivity> controller;

    @After
    public void close() {
        controller.pause().stop().destroy();
        LaunchApplication.getInstance().setCurrentItem(null);
    }

    /** Plays a game on the words of the group Animals (as chosen in the vocabulary groups). */
    private Fragment play(Class<?> game, int number) {
        CatalogItem enDe = ProductCatalog.getInstance().getProduct("en_de");
        AccessType.saveSerial(enDe, "code", null);
        LaunchApplication.getInstance().setCurrentItem(enDe);
        new DictionaryLoader(LaunchApplication.getAppContext(), "en_de").load();
        // Written before the screen starts, so the game finds this choice when it builds its
        // words.
        AppLocale.writeToFile("[{\"ierarhy\":[0]}]", AppUtils.getSettingsFilePaths("en_de").second);
        Intent intent = new Intent(LaunchApplication.getAppContext(), GameActivity.class)
                .putExtra("gameClass", game.getName()).putExtra("changedLangTo", "en").putExtra("changedLangFrom", "de")
                .putExtra("typeofsample", 0).putExtra("curgamenum", number);
        controller = Robolectric.buildActivity(GameActivity.class, intent).setup();
        return current();
    }

    private Fragment current() {
        // Fragment changes are posted, so idling first makes the returned fragment the one now
        // shown.
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get().getSupportFragmentManager().findFragmentById(R.id.fragment_pons_game);
    }

    /**
     * Collects tagged leaf views, depth first. In these games, equal tags pair a word with its
     * translation, and the content description tells the left column from the right.
     */
    private static List<View> buttons(View root) {
        List<View> found = new ArrayList<View>();
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(buttons(((ViewGroup) root).getChildAt(i)));
            }
        } else if (root.getTag() != null) {
            found.add(root);
        }
        return found;
    }

    /** Asked from the translation (type 0), each German noun comes with its article; the English words don't. */
    @Test
    public void aNounComesWithItsArticle() {
        for (View card : buttons(play(WordcombinatorFragment.class, 1).getView())) {
            String text = ((TextView) card).getText().toString();
            // A card must read as article plus one word exactly when it is in the left column. For
            // example, "der Hund" passes on the left but fails on the right. The card's text is
            // the failure message.
            assertEquals(text, "left".contentEquals(card.getContentDescription()), text.matches("(der|die|das) \\S+"));
        }
    }

    @Test
    public void joiningEveryWordWithItsTranslationWinsAndBlocksBackUntilNewGame() {
        View board = play(WordcombinatorFragment.class, 1).getView();
        List<View> cards = buttons(board);
        View left = cards.get(0);
        View wrong = null;
        // Keeps the last right card whose tag differs from the first left card's, making a pair
        // that does not match.
        for (View card : cards) {
            if ("right".contentEquals(card.getContentDescription()) && !card.getTag().equals(left.getTag())) {
                wrong = card;
            }
        }
        left.performClick();
        wrong.performClick();
        // A wrong pair leaves the left card usable.
        assertTrue(left.isEnabled());
        // Then every left card is clicked, each followed by the right card with the same tag.
        for (View word : cards) {
            if ("left".contentEquals(word.getContentDescription())) {
                word.performClick();
                for (View translation : cards) {
                    if ("right".contentEquals(translation.getContentDescription()) && translation.getTag().equals(word.getTag())) {
                        translation.performClick();
                    }
                }
            }
        }
        assertTrue(current() instanceof YouWinFragment);

        GameActivity game = controller.get();
        // Back after a win must not close the screen; after a new game started from the menu, it
        // does.
        game.onBackPressed();
        assertFalse(game.isFinishing());
        shadowOf(game).clickMenuItem(R.id.action_new_game);
        assertTrue(current() instanceof WordcombinatorFragment);
        game.onBackPressed();
        assertTrue(game.isFinishing());
    }

    @Test
    public void theSnakeLosesAtTheWall() {
        View snake = play(SnakeFragment.class, 2).getView();
        // It starts at the left of its letter-free row, heading right: 7 moves reach the wall.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400 * 8));
        assertEquals(snake.getContext().getString(R.string.snake_game_over),
                ((TextView) snake.findViewById(R.id.snake_state)).getText().toString());
        assertTrue(((GameLayout) snake.findViewById(R.id.game_board)).gameOver);
    }

    /** The answer the profi test on the screen takes. */
    private String answer(View test) {
        // The fragment's arguments hold the answers and, at the same index, each answer's list of
        // translations.
        String[] answers = (String[]) current().getArguments().getSerializable("answers");
        ArrayList<?> translations = (ArrayList<?>) current().getArguments().getSerializable("translates");
        String question = ((TextView) test.findViewById(R.id.question_text_view)).getText().toString();
        String answer = null;
        // No break, so the last answer whose translations hold the question is returned; null when
        // none do.
        for (int i = 0; i < answers.length; i++) {
            if (((List<?>) translations.get(i)).contains(question)) {
                answer = answers[i];
            }
        }
        return answer;
    }

    @Test
    public void theProfiTestAcceptsTheAnswerWhateverItsCase() {
        View test = play(ProfitestFragment.class, 4).getView();
        String answer = answer(test);
        EditText field = (EditText) test.findViewById(R.id.answer_text_field);
        // A wrong answer disables the solution button, and a second later the field is empty and
        // the same game goes on.
        field.setText(answer + "x");
        test.findViewById(R.id.check_button).performClick();
        assertFalse(test.findViewById(R.id.solution_button).isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("", field.getText().toString());
        assertTrue(current() instanceof ProfitestFragment);

        // The same answer in upper case is accepted and ends the game.
        field.setText(answer.toUpperCase());
        test.findViewById(R.id.check_button).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(current() instanceof YouWinFragment);
    }

    @Test
    public void newGameRightAfterARightAnswerLeavesTheNewGameRunning() {
        View test = play(ProfitestFragment.class, 4).getView();
        ((EditText) test.findViewById(R.id.answer_text_field)).setText(answer(test));
        test.findViewById(R.id.check_button).performClick();
        // The new game is chosen before the delayed step after a right answer has run; that step
        // must not replace the new game.
        shadowOf(controller.get()).clickMenuItem(R.id.action_new_game);
        Fragment game = current();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // assertSame requires the very instance the new game started, not merely another profi
        // test.
        assertSame(game, current());
    }

    @Test
    public void everyLetterOfTheAlphabetSoupLiesWithinAPhonesScreen() {
        View soup = play(AlphabetSoupFragment.class, 3).getView();
        ViewGroup letters = (ViewGroup) soup.findViewById(R.id.soup_letters);
        int width = soup.getResources().getDisplayMetrics().widthPixels;
        // each round's letters, then the word spelled for the next round
        for (String answer : (String[]) current().getArguments().getSerializable("answers")) {
            for (int i = 0; i < letters.getChildCount(); i++) {
                int[] at = new int[2];
                letters.getChildAt(i).getLocationOnScreen(at);
                // Each letter must be laid out with a width and lie fully between 0 and the screen
                // width.
                assertTrue(letters.getChildAt(i).getWidth() > 0 && at[0] >= 0
                        && at[0] + letters.getChildAt(i).getWidth() <= width);
            }
            // Spells the answer by clicking, for each character, the first enabled letter whose
            // text starts with it.
            for (char c : answer.toCharArray()) {
                for (int i = 0; i < letters.getChildCount(); i++) {
                    TextView letter = (TextView) letters.getChildAt(i);
                    if (letter.isEnabled() && letter.getText().charAt(0) == c) {
                        letter.performClick();
                        break;
                    }
                }
            }
            // Lets 600 ms pass so the next round's letters are in place before they are checked.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        }
        assertTrue(current() instanceof YouWinFragment);
    }
}
