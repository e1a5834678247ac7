/*
 * Drives the flashcard study screen under Robolectric, with en_de made current and given a serial
 * code before each test and cleared after. choose writes the chosen words straight into the first
 * en_de settings file. openFlashcards reaches the study screen through the catalog's drawer, and
 * each test then reads the flashcard panel or the info views. Words have to be written before the
 * study screen is built or resumed, because the screen reads them then.
 */
package uk.co.renlelia.dictionaries;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.evrivo.core.AppLocale;
import com.evrivo.pons.DictionaryVariant;
import com.torvibex.dictionary.LaunchApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

import uk.co.renlelia.dictionaries.pons_games.game_settings.SettingsGamesActivity;

/** The drawer's Study → Flashcards on the words chosen in the games settings. */
@RunWith(RobolectricTestRunner.class)
public class FlashcardsTest extends ScreenTest {
    @Before
    public void useEnglishGerman() throws Exception {
        // A non-null code gives en_de access. GamesTest passes null instead to put it in its demo.
        CatalogItem enDe = ProductCatalog.getInstance().getProduct("en_de");
        AccessType.saveSerial(enDe, "code", null);
        LaunchApplication.getInstance().setCurrentItem(enDe);
    }

    @After
    public void noCurrentProduct() throws Exception {
        // LaunchApplication is a shared instance, so the current item is cleared here to keep it
        // from reaching later tests.
        LaunchApplication.getInstance().setCurrentItem(null);
    }

    /** Chooses the Pets words at these places as the games settings save them. */
    static void choose(int... pets) {
        // Builds a JSON array of objects, each with an ierarhy path [0,0,place]. For choose(5, 1)
        // the text is [{"ierarhy":[0,0,5]},{"ierarhy":[0,0,1]}]. Only the first element gets the
        // opening bracket and later ones a comma, so a call with no places writes just the closing
        // bracket.
        StringBuilder words = new StringBuilder();
        for (int place : pets) {
            words.append(words.length() == 0 ? "[" : ",").append("{\"ierarhy\":[0,0,").append(place).append("]}");
        }
        // The first of the settings pair holds single chosen words, the second chosen groups, as
        // loadSettingsPair shows in GamesTest.
        AppLocale.writeToFile(words + "]", AppUtils.getSettingsFilePaths("en_de").first);
    }

    static StudyActivity openFlashcards() {
        CatalogActivity catalog = start(CatalogActivity.class, null);
        DrawerController drawer = catalog.getDrawerController();
        // Taps child 0 of the drawer's STUDY group, which opens the flashcards. GamesTest taps
        // child 1 of the same group for the games settings.
        new ChildClickListener(drawer).onChildClick(drawer.drawerList, null, DrawerTest.group(drawer, NavigationItem.STUDY), 0, 0);
        // next idles the looper, checks that the catalog started a StudyActivity, and starts it
        // from that intent.
        return GamesTest.next(catalog, StudyActivity.class);
    }

    @Test
    public void cardsFollowInTheirVocabularyOrderWithTranslationAndArticleAndLeaveNoFiles() throws Exception {
        // Place 5 is chosen before place 1, yet dog (place 1) comes first. The cards therefore
        // follow the vocabulary order, not the order of choosing.
        choose(5, 1);
        StudyActivity study = openFlashcards();
        TextView panel = study.panel;
        assertEquals("dog", panel.getText().toString());
        // The first tap turns the card to its back: the translation, a blank line, then the entry
        // with its part of speech, article and example. The second tap moves on to the next card.
        panel.performClick();
        assertEquals("Hund\n\nnoun. der Hund. The dog sleeps under the table.", panel.getText().toString());
        panel.performClick();
        assertEquals("mouse", panel.getText().toString());

        // Each card leaves a cache file whose name starts with card, so two words give two files.
        // After closeAll their deletion is awaited with waitFor rather than asserted at once.
        File[] files = study.getCacheDir().listFiles((dir, name) -> name.startsWith("card"));
        assertEquals(2, files.length);
        closeAll();
        waitFor(() -> !files[0].exists() && !files[1].exists());
    }

    @Test
    public void aWordTheDictionaryLacksShowsTheVariantsNote() {
        // The word at place 0 has the back Katze with no dictionary entry, so the variant's
        // does-not-exist note follows the blank line.
        choose(0);
        StudyActivity study = openFlashcards();
        study.panel.performClick();
        assertEquals("Katze\n\n" + DictionaryVariant.getInstance().appendDoesNotExistNote(study),
                study.panel.getText().toString());
    }

    @Test
    public void withNoProductInUseTheInfoShowsWithNoWayToTheGamesSettings() {
        // Undoes the @Before, so no product is current when the screen opens.
        LaunchApplication.getInstance().setCurrentItem(null);
        StudyActivity study = openFlashcards();
        assertEquals(study.getString(DictionaryVariant.getInstance().getInfoDialogText()),
                ((TextView) study.findViewById(R.id.flashcard_info)).getText().toString());
        // Without a product the button leading to the games settings is hidden.
        assertEquals(View.GONE, study.findViewById(R.id.flashcard_choose).getVisibility());
    }

    @Test
    public void withoutChosenWordsTheInfoLeadsToTheGamesSettingsAndTheCardsFollowOnReturn() {
        // The screen is built directly with the FLASHCARD item rather than through the drawer, so
        // the controller can drive its lifecycle below.
        Intent intent = new Intent().putExtra(StudyActivity.EXTRA_ITEM, NavigationItem.FLASHCARD.name());
        ActivityController<StudyActivity> controller = Robolectric.buildActivity(StudyActivity.class, intent).setup();
        StudyActivity study = controller.get();
        assertEquals(study.getString(DictionaryVariant.getInstance().getInfoDialogText()),
                ((TextView) study.findViewById(R.id.flashcard_info)).getText().toString());
        study.findViewById(R.id.flashcard_choose).performClick();
        // Only the intent's target is checked. The settings screen itself is never started.
        assertEquals(SettingsGamesActivity.class.getName(), shadowOf(study).getNextStartedActivity().getComponent().getClassName());

        choose(1);
        // The words are chosen while the screen is still alive. Pausing, stopping, restarting and
        // resuming makes it reread them, and dog then appears without recreating the activity.
        controller.pause().stop().restart().resume();
        assertEquals("dog", study.panel.getText().toString());
        // The controller-built activity is torn down here explicitly.
        controller.pause().stop().destroy();
    }
}
