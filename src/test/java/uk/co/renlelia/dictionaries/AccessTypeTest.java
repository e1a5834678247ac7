/*
 * Checks the access rules and price handling that AccessType, Price and AppUtils apply to the
 * en_de product. Each test writes purchase records straight into the BuyState preferences, or
 * changes the shared catalog's "spec_offer_end" entry. It then reads back the access state, the
 * prices or the screen's behaviour. tearDown clears the store's prices and the offer entry, so no
 * test sees another's offer or synced price.
 */
package uk.co.renlelia.dictionaries;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.torvibex.vending.BillingHelper;
import com.torvibex.vending.store.StoreService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

/**
 * The rules access and prices rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class AccessTypeTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final CatalogItem product = ProductCatalog.getInstance().getProduct("en_de");
    private final String id = product.productId;
    /**
     * Holds the purchase records; every key the tests write here is a prefix followed by id.
     */
    private final SharedPreferences prefs = PrefsHelper.getPreferences(context, PrefsHelper.BuyState);

    @After
    public void tearDown() throws Exception {
        StoreService.reset();
        ProductCatalog.getInstance().data.put("spec_offer_end", null);
    }

    private static String day(int offset) {
        // Today shifted by offset whole days, as yyyy-MM-dd, so day(-1) is yesterday; the long
        // literal keeps offset times a day's milliseconds from overflowing int.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(System.currentTimeMillis() + offset * 86400000L));
    }

    @Test
    public void stateIsCheckedInOrder() {
        assertEquals(AccessType.UNKNOWN, AccessType.getState(product));
        // All three records at once: the state comes out as the first found in the order in-app,
        // market, serial, so each removal below exposes the next.
        prefs.edit().putString("serial_" + id, "CODE").putBoolean("market_" + id, true).putString("in_app_" + id, id).commit();
        assertEquals(AccessType.IN_APP, AccessType.getState(product));
        prefs.edit().remove("in_app_" + id).commit();
        assertEquals(AccessType.MARKET, AccessType.getState(product));
        prefs.edit().remove("market_" + id).commit();
        assertEquals(AccessType.SERIAL, AccessType.getState(product));
    }

    @Test
    public void ivsEndDateAndActivationCodeExpiry() {
        prefs.edit().putString("ivs_serial_" + id, id).putLong("ivs_serial_" + id + "_EndDate", System.currentTimeMillis() + 60000).commit();
        assertEquals(AccessType.IVS_SERIAL, AccessType.getState(product));
        // An expired IVS serial leaves the activation code to decide.
        prefs.edit().putLong("ivs_serial_" + id + "_EndDate", System.currentTimeMillis() - 60000).commit();
        assertEquals(AccessType.UNKNOWN, AccessType.getState(product));

        // An activation code valid through today still grants access; one that ended yesterday
        // does not.
        AccessType.saveSerial(product, "CODE", day(0));
        assertEquals(AccessType.SERIAL, AccessType.getState(product));
        AccessType.saveSerial(product, "CODE", day(-1));
        assertEquals(AccessType.UNKNOWN, AccessType.getState(product));
        // A date not written as yyyy-MM-dd gives no access, however late it lies.
        AccessType.saveSerial(product, "CODE", "31.12.2099");
        assertEquals(AccessType.UNKNOWN, AccessType.getState(product));
    }

    @Test
    public void specialOfferGivesAccessUntilItsLastDay() throws Exception {
        assertFalse(AccessType.hasAccess(product));
        // The offer counts through its whole last day: ending today still grants access.
        ProductCatalog.getInstance().data.put("spec_offer_end", day(0));
        assertTrue(AccessType.hasAccess(product));

        ProductCatalog.getInstance().data.put("spec_offer_end", day(-1));
        assertFalse(AccessType.hasAccess(product));
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        // Once the offer has ended, finishIfSpecExpired reports it and finishes the activity it
        // was given.
        assertTrue(AppUtils.finishIfSpecExpired(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void priceParsing() {
        Price pounds = Price.of("£1.99");
        // Amounts are kept in hundredths: £1.99 gives 199, and 1.234,56 € gives 123456, with the
        // dot read as a thousands separator and the comma as the decimal point.
        assertEquals(199, pounds.amount, 0);
        assertEquals("£", pounds.label);
        Price euros = Price.of("1.234,56 €");
        assertEquals(123456, euros.amount, 0);
        assertEquals("€", euros.label);
        // Empty and null text both give the shared ZERO instance, not a new Price.
        assertSame(Price.ZERO, Price.of(""));
        assertSame(Price.ZERO, Price.of(null));
    }

    @Test
    public void historicPriceKeepsTheHighestInOneCurrency() {
        // Before any sync the prices need syncing; one sync clears that.
        assertTrue(AccessType.needsPriceSync(context));
        sync("$4.99");
        assertFalse(AccessType.needsPriceSync(context));
        sync("$2.99");
        PriceInfo prices = AccessType.getPrices(product);
        assertEquals("$2.99", prices.price.text);
        assertEquals("$4.99", prices.historic.text);
        // The discount is taken against the highest price seen: (4.99 − 2.99) / 4.99 ≈ 0.40, so
        // 40.
        assertEquals(40, prices.discountPercent);
        // The title's text is the old price, a space, then the current one.
        assertEquals("$4.99 $2.99", AppUtils.buildHighlightedTitle(prices).toString());

        // A price in another currency replaces the historic price instead of being compared with
        // dollars, so there is no discount.
        sync("€3.49");
        assertEquals("€3.49", AccessType.getPrices(product).historic.text);
        assertEquals(0, AccessType.getPrices(product).discountPercent);
    }

    private void sync(String price) {
        // Sets what the store reports for the product, then runs the app's own sync on the store's
        // product details.
        StoreService.setPrice(id, price);
        AccessType.syncInAppPrices(context, BillingHelper.getProductDetails(Arrays.asList(id)));
    }
}
