/*
 * Drives the dictionary and verb-table screens the way a user reaches them. A purchase is
 * recorded, the catalog is started, a row's button is clicked, and the intent the catalog started
 * is replayed into WordsActivity, ProductActivity or ArticleActivity. Helpers pick a search type
 * through its chooser dialog, type into the field, and advance the main looper by 500 ms so
 * delayed searches run before list rows are read back as text. The tests cover search types, voice
 * input, verb-table navigation, tablet panes, demo locking, purchases through StoreService, and
 * titles and tab labels that must fit on one line.
 */
package com.torvibex.dictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.torvibex.vending.store.StoreService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import uk.co.renlelia.dictionaries.AccessType;
import uk.co.renlelia.dictionaries.CatalogActivity;
import uk.co.renlelia.dictionaries.CatalogItem;
import uk.co.renlelia.dictionaries.ProductActivity;
import uk.co.renlelia.dictionaries.ProductCatalog;
import uk.co.renlelia.dictionaries.R;
import uk.co.renlelia.dictionaries.ScreenTest;

/**
 * The dictionary screen and the verb tables, opened from the catalog row's Open button.
 */
@RunWith(RobolectricTestRunner.class)
public class WordsScreenTest extends ScreenTest {
    /** Buys the product, taps its Open button in the catalog and starts the screen it opens. */
    private WordsFragment open(String id) {
        // Access is recorded before the catalog is drawn, so the product's row offers the Open
        // button that launch clicks.
        AccessType.setMarketPurchase(ProductCatalog.getInstance().getProduct(id));
        return launch(id, R.id.launch_open);
    }

    /** Taps a button of the product's catalog row and starts the screen it opens. */
    private WordsFragment launch(String id, int button) {
        // The intent captured from the catalog is replayed, so the screen opens with exactly the
        // product a real tap would pass.
        WordsActivity words = start(WordsActivity.class, tap(id, button, WordsActivity.class));
        return (WordsFragment) words.getSupportFragmentManager().findFragmentById(R.id.words_pane);
    }

    /** Taps a button of the product's catalog row; the request of the screen it starts. */
    private static Intent tap(String id, int button, Class<? extends Activity> screen) {
        CatalogActivity catalog = start(CatalogActivity.class, null);
        // The catalog list is the root view of its fragment.
        ListView list = (ListView) catalog.getSupportFragmentManager().findFragmentById(R.id.catalog_list).getView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // Rows that are not CatalogItem are skipped. The matching row's view is built fresh
            // and its button clicked, which starts the next screen.
            if (item instanceof CatalogItem && ((CatalogItem) item).id.equals(id)) {
                list.getAdapter().getView(i, null, list).findViewById(button).performClick();
            }
        }
        Intent next = shadowOf(catalog).getNextStartedActivity();
        // Fails when the click started a different screen or none at all, so a wrong button or a
        // missing row shows up here.
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    private static void idle() {
        // Advances looper time by 500 ms, running posted and delayed tasks such as pending
        // searches without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** Chooses a search type (or input method) through its button's chooser. */
    private static void choose(View button, int index) {
        button.performClick();
        // index is the item's position in the chooser. The tests use 0 for headword, 1 for full
        // text and 2 for wildcard search.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index);
        idle();
    }

    /** Chooses a search type through its chooser and types the query. */
    private static void search(WordsFragmentDictionary fragment, int type, String query) {
        choose(fragment.getView().findViewById(R.id.search), type);
        // Setting the text triggers the search through the field; idle then lets the search run.
        fragment.inputField.setText(query);
        idle();
    }

    private static List<String> rows(ListView list) {
        List<String> words = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is a TextView built by the adapter with no recycled view, so this reads
            // exactly what the list would draw.
            words.add(((TextView) list.getAdapter().getView(i, null, list)).getText().toString());
        }
        return words;
    }

    /** Search key in the field, then the article screen it opens. */
    private String searchKeyArticle(WordsFragmentDictionary fragment) {
        // The search key opens the article of the field's top entry; that request is taken from
        // the activity and started by hand.
        fragment.inputField.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent article = shadowOf(fragment.activity).getNextStartedActivity();
        return ((TextView) start(ArticleActivity.class, article).findViewById(R.id.article)).getText().toString();
    }

    @Test
    public void headwordSearchShowsEntryAndArticle() {
        WordsFragmentDictionary fragment = (WordsFragmentDictionary) open("en_de");
        choose(fragment.getView().findViewById(R.id.search), 0);
        // The prefix "hou" is enough: the search key opens the "house" article.
        fragment.inputField.setText("hou");
        idle();
        assertTrue(searchKeyArticle(fragment).startsWith("noun. das Haus"));
        // a word form leads to its base form's entry
        fragment.inputField.setText("went");
        idle();
        // A word-form row reads as form, arrow, base form and the form's name.
        assertEquals("went → go (past tense)", rows(fragment.listView).get(0));
        assertTrue(searchKeyArticle(fragment).startsWith("verb. gehen"));
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void tabletShowsTheArticleBesideTheList() {
        WordsFragmentDictionary fragment = (WordsFragmentDictionary) open("en_de");
        choose(fragment.getView().findViewById(R.id.search), 0);
        // On a wide screen the article pane beside the list shows the first match, "tree", without
        // a row tap.
        fragment.inputField.setText("tre");
        idle();
        View pane = fragment.activity.findViewById(R.id.article_pane);
        assertEquals("tree", ((TextView) pane.findViewById(R.id.word)).getText().toString());
    }

    @Test
    public void searchTypesFindTheirEntries() {
        WordsFragmentDictionary fragment = (WordsFragmentDictionary) open("en_de");
        View search = fragment.getView().findViewById(R.id.search);
        choose(search, 1);
        fragment.inputField.setText("night train");
        idle();
        // Full-text search shows the tab strip, and each query word gets its own row.
        assertEquals(View.VISIBLE, fragment.tabScroll.getVisibility());
        assertEquals(Arrays.asList("night", "train"), rows(fragment.listView));
        choose(search, 2);
        // "?" stands for one letter and "*" for any run of letters, so only "house" fits.
        fragment.inputField.setText("h?u*");
        idle();
        assertEquals(Arrays.asList("house"), rows(fragment.listView));
        choose(search, 3);
        fragment.inputField.setText("hause");
        idle();
        // Search type 3 ranks "house" first for the misspelled "hause".
        assertEquals("house", rows(fragment.listView).get(0));
        choose(search, 4);
        fragment.inputField.setText("enlist");
        idle();
        // Search type 4 returns words made of the same letters: "enlist" gives listen and silent.
        assertEquals(Arrays.asList("listen", "silent"), rows(fragment.listView));
        fragment.inputField.setText("qqq");
        idle();
        // With nothing found, the list is hidden instead of showing an empty list.
        assertEquals(View.GONE, fragment.listView.getVisibility());
    }

    @Test
    public void voiceInputFillsTheQuery() {
        ResolveInfo recognizer = new ResolveInfo();
        recognizer.activityInfo = new android.content.pm.ActivityInfo();
        recognizer.activityInfo.packageName = "speech";
        recognizer.activityInfo.name = "Recognizer";
        // Registering a resolver for the speech intent makes voice input available on the method
        // chooser.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), recognizer);
        WordsFragmentDictionary fragment = (WordsFragmentDictionary) open("en_de");
        choose(fragment.getView().findViewById(R.id.method), 0);
        Intent recognize = shadowOf(fragment.activity).getNextStartedActivityForResult().intent;
        // The recognizer is started for a result, with its language taken from the en_de
        // dictionary's source side, "en".
        assertEquals("en", recognize.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
        shadowOf(fragment.activity).receiveResult(recognize, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<String>(Arrays.asList("tree"))));
        assertEquals("tree", fragment.inputField.getText().toString());
        // several candidates: the one chosen
        shadowOf(fragment.activity).receiveResult(recognize, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<String>(Arrays.asList("red", "read"))));
        // With several candidates a chooser appears, and the item at index 1, "read", goes into
        // the field.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("read", fragment.inputField.getText().toString());
    }

    @Test
    public void verbTablesOpenNestedListsAndGoBack() {
        WordsFragmentVerbtabellen fragment = (WordsFragmentVerbtabellen) open("verbtabellen");
        View bread = fragment.getView().findViewById(R.id.bread);
        // Position 1 of the top list opens the nested list of irregular verbs and shows the
        // breadcrumb.
        fragment.listView.performItemClick(null, 1, 1);
        assertEquals(Arrays.asList("fahren", "gehen", "kommen", "lesen", "schreiben", "sprechen"), rows(fragment.listView));
        assertEquals(View.VISIBLE, bread.getVisibility());
        // Position 1 of the nested list is "gehen", and tapping a verb starts an article screen.
        fragment.listView.performItemClick(null, 1, 1);
        Intent article = shadowOf(fragment.activity).getNextStartedActivity();
        assertTrue(((TextView) start(ArticleActivity.class, article).findViewById(R.id.article)).getText()
                .toString().startsWith("gehen (to go)"));
        // Back climbs one level to the top list and hides the breadcrumb again.
        fragment.activity.onBackPressed();
        assertEquals("Irregular verbs ›", rows(fragment.listView).get(1));
        assertEquals(View.GONE, bread.getVisibility());

        // the grammar tab: two levels down, crumbs innermost first
        fragment.tabs.tabs.get(1).button.performClick();
        fragment.listView.performItemClick(null, 0, 0);
        fragment.listView.performItemClick(null, 0, 0);
        assertEquals(Arrays.asList("der", "die", "das"), rows(fragment.listView));
        assertEquals("Gender / Nouns", ((TextView) bread.findViewById(R.id.crumbs)).getText().toString());
        fragment.activity.onBackPressed();
        assertEquals(Arrays.asList("Gender ›", "Plural ›"), rows(fragment.listView));
    }

    @Test
    public void headwordAndWildcardSearchesFindTheirWordsAfterDidYouMean() {
        WordsFragmentDictionary fragment = (WordsFragmentDictionary) open("en_de");
        search(fragment, 1, "hous");
        assertEquals(Arrays.asList("Did you mean:", "house"), rows(fragment.listView));
        search(fragment, 0, "dog");
        assertTrue(searchKeyArticle(fragment).startsWith("noun. der Hund"));
        // the suggestion tapped is searched in full text
        search(fragment, 1, "hous");
        fragment.listView.performItemClick(null, 1, 1);
        idle();
        assertEquals("house", fragment.inputField.getText().toString());
        search(fragment, 0, "tree");
        assertTrue(searchKeyArticle(fragment).startsWith("noun. der Baum"));
        search(fragment, 2, "*ee");
        assertEquals(Arrays.asList("tree"), rows(fragment.listView));
    }

    @Test
    public void buyingAndOpeningTheVerbTablesLeavesThePendingSearchItsDictionary() {
        WordsFragmentDictionary fragment = (WordsFragmentDictionary) open("en_de");
        choose(fragment.getView().findViewById(R.id.search), 2);
        // No idle here, so the search for "h?u*" is still pending when the other product opens.
        fragment.inputField.setText("h?u*");
        // before the delayed search runs: buy the verb tables in the catalog and open them
        StoreService.recordPurchase(ProductCatalog.getInstance().getProduct("verbtabellen").productId);
        ProductActivity details = start(ProductActivity.class, tap("verbtabellen", R.id.launch_buy, ProductActivity.class));
        details.findViewById(R.id.product_pane).findViewById(R.id.launch_buy).performClick();
        // The buy button sits inside the dialog that the details screen's buy button opens.
        ShadowDialog.getLatestDialog().findViewById(R.id.buy_product).performClick();
        StoreService.reset();
        WordsFragment verbs = launch("verbtabellen", R.id.launch_open);
        // Only now does the delayed search run, and it must still query en_de rather than the verb
        // tables just opened.
        idle();
        assertEquals(Arrays.asList("house"), rows(fragment.listView));
        assertEquals("Irregular verbs ›", rows(verbs.listView).get(1));
    }

    @Test
    public void backFromAnotherDictionaryTheScreenShowsItsOwnArticlesAndTitle() {
        AccessType.setMarketPurchase(ProductCatalog.getInstance().getProduct("en_de"));
        // Keeping the controller lets the test drive this screen's lifecycle by hand while another
        // product is opened.
        ActivityController<WordsActivity> enDe = Robolectric.buildActivity(WordsActivity.class,
                tap("en_de", R.id.launch_open, WordsActivity.class)).setup();
        WordsFragmentDictionary fragment = (WordsFragmentDictionary)
                enDe.get().getSupportFragmentManager().findFragmentById(R.id.words_pane);
        CharSequence title = enDe.get().getSupportActionBar().getTitle();
        enDe.pause().stop();
        open("verbtabellen");
        // Coming back after the verb tables were opened must restore en_de's own title and search
        // en_de's own entries.
        enDe.restart().resume();
        assertEquals(title, enDe.get().getSupportActionBar().getTitle());
        search(fragment, 0, "dog");
        assertTrue(searchKeyArticle(fragment).startsWith("noun. der Hund"));
        // a row tap too
        int dog = rows(fragment.listView).indexOf("dog");
        fragment.listView.performItemClick(null, dog, dog);
        ArticleActivity article = start(ArticleActivity.class, shadowOf(fragment.activity).getNextStartedActivity());
        // The article screen must stay open and show "dog", not finish because another product was
        // opened in the meantime.
        assertFalse(article.isFinishing());
        assertEquals("dog", ((TextView) article.findViewById(R.id.word)).getText().toString());
        enDe.pause().stop().destroy();
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void tabletOpensTheBaseFormOfAWordForm() {
        WordsFragmentDictionary fragment = (WordsFragmentDictionary) open("en_de");
        search(fragment, 0, "children");
        // The word form's row comes first, and the pane shows the base form's article, "child".
        assertEquals("children → child (plural)", rows(fragment.listView).get(0));
        View pane = fragment.activity.findViewById(R.id.article_pane);
        assertEquals("child", ((TextView) pane.findViewById(R.id.word)).getText().toString());
    }

    @Test
    public void demoFullTextOffersThePurchaseForALockedEntry() {
        // Opened through the demo button with no purchase recorded, so entries outside the demo
        // are locked.
        WordsFragmentDictionary fragment = (WordsFragmentDictionary) launch("en_de", R.id.launch_demo);
        search(fragment, 1, "night");
        fragment.listView.performItemClick(null, 0, 0);
        ArticleActivity article = start(ArticleActivity.class, shadowOf(fragment.activity).getNextStartedActivity());
        assertEquals(article.getString(R.string.demo_locked_article),
                ((TextView) article.findViewById(R.id.article)).getText().toString());
        // the store stand-in completes no purchase
        assertEquals(View.VISIBLE, article.findViewById(R.id.buy).getVisibility());
        article.findViewById(R.id.buy).performClick();
        // No purchase was recorded, so the buy click leaves en_de without access.
        assertFalse(AccessType.hasAccess(ProductCatalog.getInstance().getProduct("en_de")));

        // bought there: the demo screen still open goes on opening its entries' articles
        StoreService.recordPurchase(ProductCatalog.getInstance().getProduct("en_de").productId);
        article.findViewById(R.id.buy).performClick();
        StoreService.reset();
        assertTrue(AccessType.hasAccess(ProductCatalog.getInstance().getProduct("en_de")));
        // After buying, position 1 ("train") opens unlocked in the same demo screen, with its full
        // article.
        fragment.listView.performItemClick(null, 1, 1);
        article = start(ArticleActivity.class, shadowOf(fragment.activity).getNextStartedActivity());
        assertFalse(article.isFinishing());
        assertEquals("train", ((TextView) article.findViewById(R.id.word)).getText().toString());
        assertEquals("to take the train; the night train to the sea",
                ((TextView) article.findViewById(R.id.article)).getText().toString());
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void tabletDemoFullTextOffersThePurchaseAndNoLockedArticle() {
        WordsFragmentDictionary fragment = (WordsFragmentDictionary) launch("en_de", R.id.launch_demo);
        search(fragment, 1, "night");
        // On a wide screen in demo mode, the first row of the results is the purchase offer.
        assertEquals("Buy", rows(fragment.listView).get(0));
        View pane = fragment.activity.findViewById(R.id.article_pane);
        assertEquals("night", ((TextView) pane.findViewById(R.id.word)).getText().toString());
        assertEquals(fragment.getString(R.string.demo_locked_article),
                ((TextView) pane.findViewById(R.id.article)).getText().toString());
        // nothing found: the purchase offer instead of the results
        fragment.inputField.setText("qqq");
        idle();
        // The purchase offer takes the place of the results when nothing is found.
        assertEquals(View.VISIBLE, fragment.getView().findViewById(R.id.buyc).getVisibility());
        // the pane offers the purchase of the screen's product for the locked entry it shows
        assertEquals(View.GONE, pane.findViewById(R.id.buy).getVisibility());
        fragment.inputField.setText("night");
        idle();
        // Searching "night" again shows its locked entry in the pane, and with it the pane's buy
        // button.
        assertEquals(View.VISIBLE, pane.findViewById(R.id.buy).getVisibility());
        StoreService.recordPurchase(ProductCatalog.getInstance().getProduct("en_de").productId);
        pane.findViewById(R.id.buy).performClick();
        StoreService.reset();
        assertTrue(AccessType.hasAccess(ProductCatalog.getInstance().getProduct("en_de")));
    }

    /** The view showing text in the view tree, or null. */
    private static TextView find(View view, CharSequence text) {
        // Text is compared as strings, because the CharSequence given may have a different type
        // from the view's text.
        if (view instanceof TextView && text.toString().equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        // Searches depth-first in child order and returns the first match; a view that is not a
        // ViewGroup has no children to try.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void assertWhole(TextView view) {
        // Whole means a single line with nothing cut off by an ellipsis.
        assertEquals(1, view.getLineCount());
        assertEquals(0, view.getLayout().getEllipsisCount(0));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void titleAndListSearchedShowWholeBesideTheSwitchDirectionAction() {
        WordsActivity words = open("en_de").activity;
        idle();
        View decor = words.getWindow().getDecorView();
        // The title and subtitle are found by their text anywhere in the window's view tree.
        assertWhole(find(decor, words.getSupportActionBar().getTitle()));
        assertWhole(find(decor, words.getSupportActionBar().getSubtitle()));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void verbTableTabsShowTheirLabelsWhole() {
        WordsFragmentVerbtabellen fragment = (WordsFragmentVerbtabellen) open("verbtabellen");
        idle();
        // Every tab's label must fit, not just the first one.
        for (TabBar.Tab tab : fragment.tabs.tabs) {
            assertWhole(tab.button);
        }
    }
}
