/*
 * Drives the catalog screen built by startCatalog and checks what its rows show, how taps and long
 * presses on them behave, and where product details open. Rows come from the list fragment's
 * adapter, so headers and product rows share positions; row, positionOf and text look them up by
 * product id. Access is set up per test through promote or the BuyState preferences. Screen size
 * is set through Robolectric qualifiers, which choose compact rows and the tablet pane.
 */
package uk.co.renlelia.dictionaries;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.evrivo.pons.DictionaryVariant;
import com.evrivo.pons.PartnerVariant;
import com.evrivo.pons.PlainVariant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * The catalog list and the product details, as the launcher shows them.
 */
@RunWith(RobolectricTestRunner.class)
public class CatalogTest extends ScreenTest {
    @Test
    public void listShowsHeadersAndProductRows() throws Exception {
        // No product starts as a promotion, so the promo row below comes only from promote.
        for (CatalogItem item : ProductCatalog.getInstance().getProducts()) {
            assertFalse(item.id, item.isPromo());
        }
        promote("fr_de");
        CatalogoFragment fragment = startCatalog();
        // Position 0 is a section header, not a product.
        View header = fragment.adapter.getView(0, null, fragment.listView);
        assertEquals("Results for English", text(header, android.R.id.text1));

        View enDe = row(fragment, "en_de");
        assertEquals("English–German\nDictionary", text(enDe, R.id.name));
        // Without access: the demo that ships, and the buy button with the generic label.
        assertEquals(View.VISIBLE, enDe.findViewById(R.id.launch_demo).getVisibility());
        assertEquals("Buy", text(enDe, R.id.launch_buy));
        // A promotion offers its full dictionary's download and shows its promo lines.
        View frDe = row(fragment, "fr_de");
        assertEquals(View.VISIBLE, frDe.findViewById(R.id.promoc).getVisibility());
        assertEquals(View.VISIBLE, frDe.findViewById(R.id.dictionary).findViewById(R.id.row_download).getVisibility());
    }

    @Test
    @Config(qualifiers = "small")
    public void compactRowsShowAShortStatus() {
        CatalogItem verbs = ProductCatalog.getInstance().getProduct("verbtabellen");
        // A valid IVS serial is the access here, with its end in milliseconds stored beside it
        // under the _EndDate key.
        PrefsHelper.getPreferences(RuntimeEnvironment.getApplication(), PrefsHelper.BuyState).edit()
                .putString("ivs_serial_" + verbs.productId, verbs.productId)
                .putLong("ivs_serial_" + verbs.productId + "_EndDate", 4102358400000L).commit();
        CatalogoFragment fragment = startCatalog();
        View row = row(fragment, "verbtabellen");
        assertEquals(View.VISIBLE, row.findViewById(R.id.launch_open).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.launch_demo).getVisibility());
        // Compact rows replace the demo with an open button and print when access ends.
        assertTrue(text(row, R.id.product_available_until).startsWith("Available until"));
        // A product without access gets the short status view in compact rows.
        assertEquals(View.VISIBLE, row(fragment, "aeb").findViewById(R.id.launch_status).getVisibility());
    }

    @Test
    public void longPressSelectsProductRowsButNeverHeaders() {
        CatalogoFragment fragment = startCatalog();
        CatalogItemLongClickListener listener = new CatalogItemLongClickListener(fragment);
        // A long press on the header at position 0 is refused and starts no action mode.
        assertFalse(listener.onItemLongClick(fragment.listView, null, 0, 0));
        assertNull(fragment.actionMode);

        int enDe = positionOf(fragment, "en_de");
        assertTrue(listener.onItemLongClick(fragment.listView, null, enDe, 0));
        assertNotNull(fragment.actionMode);
        // A selected row takes the checked colour as its background.
        assertEquals(fragment.getResources().getColor(R.color.action_mode_item_checked),
                ((ColorDrawable) row(fragment, "en_de").getBackground()).getColor());
        // A second long press on the same row deselects it.
        listener.onItemLongClick(fragment.listView, null, enDe, 0);
        assertTrue(fragment.selectedItems.isEmpty());

        // Selecting again and then finishing the action mode clears the selection with it.
        listener.onItemLongClick(fragment.listView, null, enDe, 0);
        fragment.actionMode.finish();
        assertNull(fragment.actionMode);
        assertTrue(fragment.selectedItems.isEmpty());
    }

    /** Touches a row where it has no button, as a finger does, and holds it that long. */
    private static void touch(CatalogoFragment fragment, String id, long millis) {
        // Lets the list lay out its rows first, so getChildAt finds the row.
        shadowOf(Looper.getMainLooper()).idle();
        // Child views count only visible rows, hence the offset by the first visible position.
        View row = fragment.listView.getChildAt(positionOf(fragment, id) - fragment.listView.getFirstVisiblePosition());
        long down = SystemClock.uptimeMillis();
        // The point 2 pixels in from the row's left and top edges.
        fragment.listView.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 2, row.getTop() + 2, 0));
        // Holding time decides the gesture: 50 ms ends as a tap, while 1500 ms passes the system
        // long-press timeout first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        fragment.listView.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 2, row.getTop() + 2, 0));
        // Runs the click or long-click callbacks that the up event leaves queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void rowTapOpensDetailsAndTouchLongPressSelects() {
        CatalogoFragment fragment = startCatalog();
        touch(fragment, "aeb", 50);
        // A short tap opens product details for that row's id.
        Intent details = shadowOf(fragment.getActivity()).getNextStartedActivity();
        assertEquals("aeb", details.getStringExtra(ProductActivity.EXTRA_PRODUCT));
        start(ProductActivity.class, details);

        touch(fragment, "en_de", 1500);
        // The long touch selects the row and opens nothing.
        assertTrue(fragment.selectedItems.contains(ProductCatalog.getInstance().getProduct("en_de")));
        assertNull(shadowOf(fragment.getActivity()).getNextStartedActivity());
    }

    @Test
    public void buyButtonOpensProductDetails() {
        CatalogoFragment fragment = startCatalog();
        row(fragment, "en_de").findViewById(R.id.launch_buy).performClick();
        Intent details = shadowOf(fragment.getActivity()).getNextStartedActivity();
        ProductActivity activity = start(ProductActivity.class, details);
        View view = activity.findViewById(R.id.scroll);
        // On a phone the buy button opens the details screen rather than a purchase.
        assertEquals("English–German\nDictionary", text(view, R.id.name));
        assertTrue(text(view, R.id.description).startsWith("Over 40 English and German headwords"));
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void tabletShowsDetailsBesideTheList() {
        CatalogoFragment fragment = startCatalog();
        row(fragment, "verbtabellen").findViewById(R.id.launch_buy).performClick();
        // On sw600dp screens the details fill the pane beside the list and no activity starts.
        assertNull(shadowOf(fragment.getActivity()).getNextStartedActivity());
        View pane = fragment.getActivity().findViewById(R.id.product_pane);
        assertEquals("German verb tables", text(pane, R.id.name));
    }

    @Test
    public void variantFollowsTheCatalogSetting() throws Exception {
        // The catalog's "variant" entry picks the variant class; it holds partner when the test
        // begins.
        assertTrue(DictionaryVariant.getInstance() instanceof PartnerVariant);
        ProductCatalog.getInstance().data.put("variant", "plain");
        try {
            assertTrue(DictionaryVariant.getInstance() instanceof PlainVariant);
        } finally {
            // Restores the entry even if the check fails, since the catalog instance is shared by
            // later tests.
            ProductCatalog.getInstance().data.put("variant", "partner");
        }
    }
}
