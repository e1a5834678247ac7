/*
 * Base for the Robolectric screen tests. start() builds and sets up an activity and records its
 * controller, and promote() flags a catalog product and records it. The @After method closeAll()
 * then pauses, stops and destroys every recorded screen and removes every recorded flag, so
 * neither screens nor promotions carry over into the next test. Both lists are static, so all
 * subclasses share them, and they are emptied after each test. The catalog helpers find a
 * product's row by id through the fragment's adapter, and waitFor() runs the main looper until a
 * condition holds.
 */
package uk.co.renlelia.dictionaries;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.json.JSONException;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Starts the app's screens for a test and closes them after it, so they leave the app's
 * listeners.
 */
public abstract class ScreenTest {
    private static final List<ActivityController<?>> started = new ArrayList<ActivityController<?>>();
    private static final List<CatalogItem> promoted = new ArrayList<CatalogItem>();

    /** Starts a screen; closeAll() destroys it, so it leaves the app's listeners. */
    protected static <T extends Activity> T start(Class<T> activity, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(activity, intent).setup();
        started.add(controller);
        return controller.get();
    }

    /** A device starts no screen that the manifest does not declare; neither do the tests. */
    @Before
    public void checkActivities() {
        // With this check on, Robolectric throws ActivityNotFoundException when an intent resolves
        // to no declared activity.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
    }

    @After
    public void closeAll() {
        for (ActivityController<?> controller : started) {
            // The steps run in the order a device uses before destroy.
            controller.pause().stop().destroy();
        }
        started.clear();
        for (CatalogItem item : promoted) {
            // Removes the key that promote() put, so the product's data is back as shipped for the
            // next test.
            item.data.remove("promo");
        }
        promoted.clear();
    }

    /** Puts a product in a promotion until the test ends; the shipped catalog has none. */
    protected static void promote(String id) throws JSONException {
        CatalogItem item = ProductCatalog.getInstance().getProduct(id);
        item.data.put("promo", true);
        promoted.add(item);
    }

    static CatalogoFragment startCatalog() {
        CatalogActivity activity = start(CatalogActivity.class, null);
        return (CatalogoFragment) activity.getSupportFragmentManager().findFragmentById(R.id.catalog_list);
    }

    static int positionOf(CatalogoFragment fragment, String id) {
        for (int i = 0; i < fragment.adapter.getCount(); i++) {
            if (((CatalogItem) fragment.adapter.getItem(i)).id.equals(id)) {
                return i;
            }
        }
        // The message is the id, so a failing test names the product that the list lacks.
        throw new AssertionError(id);
    }

    static View row(CatalogoFragment fragment, String id) {
        // Asks the adapter for a new row, with no view to reuse and the list as parent, instead of
        // looking up the row on screen.
        return fragment.adapter.getView(positionOf(fragment, id), null, fragment.listView);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Each round checks the condition and fails once ten seconds have passed. It then runs the
        // main looper's due tasks so that posted results arrive, and sleeps 10 ms before checking
        // again.
        for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean(); Thread.sleep(10)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
