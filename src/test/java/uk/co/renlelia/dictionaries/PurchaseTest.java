/*
 * Exercises buying and restoring en_de through StoreService, whose recorded purchases decide what
 * a buy or a restore finds, plus the restore-purchase FAQ on phone and tablet layouts.
 * openPurchaseDialog walks from a catalog row to the product screen and opens its purchase dialog.
 * lastMessage idles the looper and reads the newest alert's message. StoreService and the market
 * setting are static, so resetStore restores them after every test to keep purchases and the
 * market from reaching the next one.
 */
package uk.co.renlelia.dictionaries;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.evrivo.core.StoreConfig;
import com.torvibex.vending.store.StoreService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import uk.co.renlelia.dictionaries.restorepurchasesfaq.RestorePurchasesFAQActivity;
import uk.co.renlelia.dictionaries.restorepurchasesfaq.RestorePurchasesFAQAnswerActivity;
import uk.co.renlelia.dictionaries.restorepurchasesfaq.RestorePurchasesFAQQuestionsFragment;

/**
 * Buying and restoring against the store stand-in, and the restore-purchase FAQ.
 */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest extends ScreenTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * en_de is the only product bought or restored in these tests.
     */
    private final CatalogItem enDe = ProductCatalog.getInstance().getProduct("en_de");

    @After
    public void resetStore() {
        // Forgets recorded purchases and restores the market that restoreNeedsAnAccountAndANetwork
        // changes.
        StoreService.reset();
        StoreConfig.market = StoreConfig.Market.GOOGLE;
    }

    /** Opens the product details from the catalog row and taps their buy button. */
    private Dialog openPurchaseDialog(CatalogoFragment catalog) {
        // On phones the row's buy button starts ProductActivity, which is started here from that
        // intent.
        row(catalog, "en_de").findViewById(R.id.launch_buy).performClick();
        ProductActivity details = start(ProductActivity.class, shadowOf(catalog.getActivity()).getNextStartedActivity());
        // The buy button inside the product pane is the one that opens the purchase dialog.
        details.findViewById(R.id.product_pane).findViewById(R.id.launch_buy).performClick();
        return ShadowDialog.getLatestDialog();
    }

    private String lastMessage() {
        // Idles first so an alert posted by the restore is already showing.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void buyingWithoutAPaymentLeavesNoAccess() {
        Dialog purchase = openPurchaseDialog(startCatalog());
        // No purchase is recorded, so buying closes the dialog but grants nothing.
        purchase.findViewById(R.id.buy_product).performClick();
        assertFalse(purchase.isShowing());
        assertFalse(AccessType.hasAccess(enDe));

        Dialog again = openPurchaseDialog(startCatalog());
        // Cancel likewise closes the dialog and grants nothing.
        again.findViewById(R.id.cancel).performClick();
        assertFalse(again.isShowing());
        assertFalse(AccessType.hasAccess(enDe));
    }

    @Test
    public void recordedPurchaseGivesAccessAndInstallsTheDictionary() throws Exception {
        // Recording the purchase first makes the buy succeed. Access becomes IN_APP, the row shows
        // its open button, and the dictionary download is then awaited.
        StoreService.recordPurchase(enDe.productId);
        CatalogoFragment catalog = startCatalog();
        openPurchaseDialog(catalog).findViewById(R.id.buy_product).performClick();
        assertEquals(AccessType.IN_APP, AccessType.getState(enDe));
        assertEquals(View.VISIBLE, row(catalog, "en_de").findViewById(R.id.launch_open).getVisibility());
        waitFor(() -> DictionaryManager.getInstance().getLocation(enDe, DictType.DICT) == DictionaryLocation.DOWNLOADED);
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void buyFromTheTabletPaneLeavesTheCatalogOpen() {
        CatalogoFragment catalog = startCatalog();
        row(catalog, "en_de").findViewById(R.id.launch_buy).performClick();
        // In the sw600dp layout the product pane sits in the catalog's own activity, so no
        // ProductActivity is started.
        catalog.getActivity().findViewById(R.id.product_pane).findViewById(R.id.launch_buy).performClick();
        Dialog purchase = ShadowDialog.getLatestDialog();
        purchase.findViewById(R.id.buy_product).performClick();
        assertFalse(purchase.isShowing());
        // The catalog must stay open after the dialog closes.
        assertFalse(catalog.getActivity().isFinishing());
        assertFalse(AccessType.hasAccess(enDe));
    }

    @Test
    public void restoreNeedsAnAccountAndANetwork() throws Exception {
        CatalogoFragment catalog = startCatalog();
        openPurchaseDialog(catalog).findViewById(R.id.restore_products).performClick();
        // With no account on the device, the restore stops with the no-account message.
        assertEquals(context.getString(R.string.restore_purchasing_no_account), lastMessage());

        // An account is added but the active network removed, so the next restore fails on the
        // network instead.
        shadowOf(AccountManager.get(context)).addAccount(new Account("reader@mail.example", "com.google"));
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        openPurchaseDialog(catalog).findViewById(R.id.restore_products).performClick();
        assertEquals(context.getString(R.string.restore_purchasing_no_network_connection), lastMessage());

        // A store that passes no accounts restores without one.
        StoreConfig.market = StoreConfig.Market.SAMSUNG;
        // A recorded purchase gives the restore something to find. Its result is awaited with
        // waitFor before the count in the message is read.
        StoreService.recordPurchase(enDe.productId);
        openPurchaseDialog(catalog).findViewById(R.id.restore_products).performClick();
        waitFor(() -> AccessType.getState(enDe) == AccessType.IN_APP);
        assertEquals("1 purchase was restored.", lastMessage());
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void tabletFaqMarksTheChosenQuestion() {
        RestorePurchasesFAQActivity faq = start(RestorePurchasesFAQActivity.class, null);
        ListView questions = ((RestorePurchasesFAQQuestionsFragment) faq.getSupportFragmentManager()
                .findFragmentById(R.id.faq_questions_fragment)).getListView();
        // On tablets the list keeps the tapped row checked and activated, and the answer pane
        // beside it shows that question.
        questions.performItemClick(questions.getChildAt(1), 1, 1);
        assertEquals(1, questions.getCheckedItemPosition());
        assertTrue(questions.getChildAt(1).isActivated());
        assertEquals(context.getString(R.string.restore_purchase_standalone_title),
                text(faq.findViewById(R.id.faq_answer_fragment), R.id.question));
    }

    @Test
    public void faqShowsThreeQuestionsAndTheChosenAnswer() {
        RestorePurchasesFAQActivity faq = start(RestorePurchasesFAQActivity.class, null);
        ListView questions = (ListView) faq.findViewById(R.id.list);
        // The phone layout lists three questions. The third is the registration-code one.
        assertEquals(3, questions.getAdapter().getCount());
        assertEquals(context.getString(R.string.restore_purchase_regcode_title), questions.getAdapter().getItem(2));

        // A null view is passed because only the position is needed to start the answer screen.
        questions.performItemClick(null, 2, 2);
        Intent answer = shadowOf(faq).getNextStartedActivity();
        RestorePurchasesFAQAnswerActivity screen = start(RestorePurchasesFAQAnswerActivity.class, answer);
        assertEquals(context.getString(R.string.restore_purchase_regcode_title), text(screen.findViewById(R.id.faq_answer_fragment), R.id.question));
        // The answer text must mention entering a serial.
        assertTrue(text(screen.findViewById(R.id.faq_answer_fragment), R.id.answer).contains("Enter serial"));
    }
}
