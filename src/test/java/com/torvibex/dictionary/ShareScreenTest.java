/*
 * Exercises ShareActivity as launched by an ACTION_SEND text intent. It checks which words of the
 * shared text get marked, which article the selected word shows, the drawer of dictionaries, and
 * where the word badge is drawn. Purchases are recorded through AccessType before the activity
 * starts, because the marked words depend on which dictionary is available. The current product
 * set on LaunchApplication is cleared after every test.
 */
package com.torvibex.dictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.text.Layout;
import android.text.style.ReplacementSpan;
import android.widget.ExpandableListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import uk.co.renlelia.dictionaries.AccessType;
import uk.co.renlelia.dictionaries.DrawerTest;
import uk.co.renlelia.dictionaries.ProductCatalog;
import uk.co.renlelia.dictionaries.R;
import uk.co.renlelia.dictionaries.ScreenTest;

/**
 * Text shared from another app on the share-words screen, and its drawer of dictionaries.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareScreenTest extends ScreenTest {
    @After
    public void noCurrentProduct() {
        // The current product lives on the shared application, so clearing it keeps one test's
        // choice out of the next.
        LaunchApplication.getInstance().setCurrentItem(null);
    }

    private static ShareActivity share(String text) {
        // setup runs the activity through create, start and resume, so the words fragment and its
        // text exist when the activity is returned.
        return Robolectric.buildActivity(ShareActivity.class, new Intent(Intent.ACTION_SEND)
                .setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)).setup().get();
    }

    private static ShareWordsFragment words(ShareActivity activity) {
        return (ShareWordsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.share_words);
    }

    /** The words marked, the selected one in brackets. */
    private static List<String> marked(ShareWordsFragment fragment) {
        List<String> words = new ArrayList<String>();
        // Brackets are decided by identity with selectedSpan. For example, "[dog], went, night"
        // when the dog span is selected.
        for (WordClickSpan span : fragment.wordsText.getSpans(0, fragment.wordsText.length(), WordClickSpan.class)) {
            words.add(span == fragment.selectedSpan ? "[" + span.word.text + "]" : span.word.text);
        }
        return words;
    }

    private static String article(ShareActivity activity) {
        return ((TextView) activity.findViewById(R.id.article)).getText().toString();
    }

    @Test
    public void sharedWordsShowTheirArticles() {
        // Buying en_de gives the shared text a dictionary to be looked up in.
        AccessType.setMarketPurchase(ProductCatalog.getInstance().getProduct("en_de"));
        ShareActivity activity = share("The dog went home at night.");
        ShareWordsFragment fragment = words(activity);
        assertEquals("English–German Dictionary", activity.getSupportActionBar().getTitle());
        // a word form counts, as its base form's entry
        assertEquals("[[dog], went, night]", marked(fragment).toString());
        assertTrue(article(activity).startsWith("noun. der Hund"));
        WordClickSpan went = fragment.wordsText.getSpans(0, fragment.wordsText.length(), WordClickSpan.class)[1];
        // A click with a null view still selects the word, moving both the brackets and the
        // article.
        went.onClick(null);
        assertEquals("[dog, [went], night]", marked(fragment).toString());
        assertTrue(article(activity).startsWith("verb. gehen"));
        // one highlight a word, whatever the taps
        went.onClick(null);
        // Three marked words must still have exactly three replacement spans after a repeated tap.
        assertEquals(3, fragment.wordsText.getSpans(0, fragment.wordsText.length(), ReplacementSpan.class).length);

        activity.findViewById(R.id.share_open_dictionary).performClick();
        assertEquals(WordsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutADictionaryTheTextAsksForOne() {
        // No purchase is recorded, so there is no dictionary and the text area shows a prompt
        // instead of marked words.
        ShareActivity activity = share("The dog");
        assertEquals(activity.getString(R.string.share_no_dictionary),
                ((TextView) activity.findViewById(R.id.share_words_text)).getText().toString());
    }

    @Test
    public void drawerSwitchesTheDictionary() throws Exception {
        AccessType.setMarketPurchase(ProductCatalog.getInstance().getProduct("en_de"));
        AccessType.setMarketPurchase(ProductCatalog.getInstance().getProduct("fr_de"));
        // Copying the dictionary file into the app's dictionaries folder makes fr_de installed as
        // well as bought.
        File installed = new File(LaunchApplication.getInstance().getFilesDir(), "dictionaries/fr_de.dict");
        installed.getParentFile().mkdirs();
        Files.copy(new File("stubs/shop/fr_de.dict").toPath(), installed.toPath());
        LaunchApplication.getInstance().setCurrentItem(ProductCatalog.getInstance().getProduct("en_de"));
        // The text mixes French and English, so the marked words show which dictionary is active:
        // dog for en_de, chien for fr_de.
        ShareActivity activity = share("Le chien, the dog");
        ExpandableListView drawer = activity.drawerList;
        assertEquals("English–German Dictionary", activity.selectedItem.title);
        assertEquals("[[dog]]", marked(words(activity)).toString());
        assertTrue(DrawerTest.showsDrawerIcon(activity));

        // false opens the drawer without animation, so the title change below can be read at once.
        activity.drawerLayout.openDrawer(GravityCompat.START, false);
        // While the drawer is open, the action bar shows the app's full name instead of the
        // product's title.
        assertEquals(activity.getString(R.string.mapp_name_full), activity.getSupportActionBar().getTitle());
        // an expanded group stays open
        drawer.performItemClick(null, 0, 0);
        assertTrue(drawer.isGroupExpanded(0));
        // With group 0 expanded, flat position 2 lands on the French–German row, which switches
        // the selected product and re-marks the text.
        drawer.performItemClick(null, 2, 1);
        assertEquals("French–German Dictionary", activity.selectedItem.title);
        assertEquals("[[chien]]", marked(words(activity)).toString());
        // another product in use keeps its title once the drawer closes; the same one gets its title back
        activity.drawerLayout.closeDrawer(GravityCompat.START, false);
        assertEquals("French–German Dictionary", activity.getSupportActionBar().getTitle());
        activity.drawerLayout.openDrawer(GravityCompat.START, false);
        activity.drawerLayout.closeDrawer(GravityCompat.START, false);
        assertEquals("French–German Dictionary", activity.getSupportActionBar().getTitle());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void badgeOfAWordOnTheLastLineEndsBelowTheWord() {
        AccessType.setMarketPurchase(ProductCatalog.getInstance().getProduct("en_de"));
        ShareActivity activity = share("The dog went home at night and saw a tree near the window");
        // Idling lets the layout pass run, so getLayout is not null below.
        shadowOf(Looper.getMainLooper()).idle();
        TextView text = (TextView) activity.findViewById(R.id.share_words_text);
        Layout layout = text.getLayout();
        int last = layout.getLineCount() - 1;
        // The sentence must wrap; a last line index above 0 means at least two lines.
        assertTrue(last > 0);
        // the badge ends 4 dp above the line's bottom: below the word's descent
        assertTrue(layout.getLineBottom(last) - 4 * activity.getResources().getDisplayMetrics().density
                >= layout.getLineBaseline(last) + text.getPaint().getFontMetrics().descent);
    }
}
