/*
 * Plays the spelling game end to end. The en_de product is given a serial and made current, and
 * its pronunciation file is downloaded through the catalog from a local ShopFileServer. The game
 * is then reached from the games settings. ShadowMediaPlayer is set so that every clip lasts 300
 * ms and every file descriptor source is named by its offset, so the test can tell which word
 * plays by comparing against names built by clipAt(). The @After method stops the server and
 * clears the current item, since both would otherwise outlive the test.
 */
package uk.co.renlelia.dictionaries;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.torvibex.dictionary.LaunchApplication;
import com.torvibex.shop.ShopFileServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import uk.co.renlelia.dictionaries.pons_games.game_settings.SettingsGamesActivity;
import uk.co.renlelia.dictionaries.spell_game.GameActivity;
import uk.co.renlelia.dictionaries.spell_game.HelloActivity;

/** The spelling game played by ear from the product's downloaded pronunciation. */
@RunWith(RobolectricTestRunner.class)
public class SpellingGameTest extends ScreenTest {
    private ShopFileServer shop;
    /**
     * Shadows of every MediaPlayer the app creates, in creation order, filled by the create
     * listener.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();

    @After
    public void stopShop() {
        shop.stop();
        LaunchApplication.getInstance().setCurrentItem(null);
    }

    /** Where the word's clip starts in the sound file, as its index (README) gives it. */
    private static String clipAt(File sounds, String word) throws IOException {
        // ISO-8859-1 maps each byte to one char, so string positions equal byte offsets in the
        // file.
        String text = new String(Files.readAllBytes(sounds.toPath()), StandardCharsets.ISO_8859_1);
        // The word's index line starts after a newline with the word and a tab; +1 skips that
        // newline.
        int line = text.indexOf("\n" + word + "\t") + 1;
        // The second tab-separated field is where the clip starts, counted from the start of the
        // data.
        long start = Long.parseLong(text.substring(line, text.indexOf('\n', line)).split("\t")[1]);
        // The data begins after the 6 characters of "@data\n". For example, "@data" at 100 with a
        // start of 40 gives "clip at 146", the name the descriptor transform gives that offset.
        return "clip at " + (text.indexOf("@data\n") + 6 + start);
    }

    /** The English row's offer downloads the pronunciation; the words are then heard and typed. */
    @Test
    public void spellingGamePlaysEachWordFromTheDownloadedSoundFileAndJudgesIt() throws Exception {
        CatalogItem enDe = ProductCatalog.getInstance().getProduct("en_de");
        AccessType.saveSerial(enDe, "code", null);
        LaunchApplication.getInstance().setCurrentItem(enDe);
        shop = new ShopFileServer(new File("stubs/shop"));
        // Points the app's downloads at the address returned by start(). commit writes it at once,
        // before any download begins.
        PrefsHelper.getPreferences(LaunchApplication.getAppContext(), PrefsHelper.Settings).edit()
                .putString("download_url", shop.start()).commit();
        // Every clip reports 300 ms, so idling 300 ms below ends playback.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
        // Names each descriptor source by its offset, in the same text clipAt() builds.
        DataSource.setFileDescriptorTransform((fd, offset) -> "clip at " + offset);
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));

        SettingsGamesActivity settings = start(SettingsGamesActivity.class, null);
        settings.findViewById(R.id.settings_change_own_vocabulary).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.setsixwords).performClick();
        settings.findViewById(R.id.settings_spelling).performClick();
        // Robolectric records the started intent without following it, so HelloActivity is built
        // from that intent here.
        ActivityController<HelloActivity> hello = Robolectric.buildActivity(HelloActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup();
        ViewGroup languages = (ViewGroup) hello.get().findViewById(R.id.spelling_game_languages);
        languages.getChildAt(0).performClick();
        // Declining the alert leads to CatalogActivity, as the next line expects.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        CatalogActivity catalog = GamesTest.next(hello.pause().stop().get(), CatalogActivity.class);
        CatalogoFragment list = (CatalogoFragment) catalog.getSupportFragmentManager().findFragmentById(R.id.catalog_list);
        row(list, "en_de").findViewById(R.id.sound1).findViewById(R.id.row_download).performClick();
        // The download completes only while the looper is run, which waitFor does until the file
        // is found.
        waitFor(() -> DictionaryManager.getInstance().findFile(enDe, DictType.SOUND1) != null);
        File sounds = DictionaryManager.getInstance().findFile(enDe, DictType.SOUND1);

        // The same HelloActivity instance is brought back, so the languages view found earlier is
        // still its own.
        hello.restart().resume();
        languages.getChildAt(0).performClick();
        hello.get().findViewById(R.id.buttonStart).performClick();
        GameActivity game = GamesTest.next(hello.get(), GameActivity.class);
        TextView prompt = (TextView) game.findViewById(R.id.spelling_game_prompt);
        assertEquals(game.getString(R.string.spelling_game_listen), prompt.getText().toString());
        // The first player created serves every word: its data source later moves on to dog.
        ShadowMediaPlayer player = players.get(0);
        assertEquals(DataSource.toDataSource(clipAt(sounds, "cat")), player.getDataSource());
        // Playback starts by itself; the 300 ms clip is complete after idling, and a click on the
        // prompt plays it again.
        assertEquals(State.STARTED, player.getState());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(State.PLAYBACK_COMPLETED, player.getState());
        prompt.performClick();
        assertEquals(State.STARTED, player.getState());

        // After the right answer cat, the player must already hold the clip of dog.
        for (String answer : new String[] {"cat", "Dog", "x", "x", "x", "x"}) {
            EditText field = (EditText) game.findViewById(R.id.spelling_game_answer);
            field.setText(answer);
            field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
            // Runs the tasks that the Enter key posts before the next answer is typed.
            shadowOf(Looper.getMainLooper()).idle();
            if (answer.equals("cat")) {
                assertEquals(DataSource.toDataSource(clipAt(sounds, "dog")), player.getDataSource());
            }
        }
        ViewGroup lines = (ViewGroup) game.findViewById(R.id.spelling_game_results_markers);
        // The first result line, for cat, has drawable level 2; the second shows the answer Dog
        // with the word dog.
        assertEquals(2, ((TextView) lines.getChildAt(0)).getCompoundDrawables()[0].getLevel());
        assertEquals("Dog dog", ((TextView) lines.getChildAt(1)).getText().toString());
        // HelloActivity was built here rather than through start(), so closeAll() would not
        // destroy it.
        hello.pause().stop().destroy();
    }
}
