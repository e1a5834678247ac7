/*
 * Checks the navigation drawer that CatalogActivity builds through DrawerController: which groups
 * and children it lists for the installed products and the special offer, how clicks act once the
 * drawer has closed, and how group expansion is kept. menu flattens the adapter into "[Group:
 * child, child]" text so a whole drawer compares as one string. group finds a group's position by
 * type, and settle advances the slide animation on the paused main looper. Expansion state lives
 * in DrawerController.preferences, which is cleared before each test, and the current product is
 * reset after each.
 */
package uk.co.renlelia.dictionaries;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.InsetDrawable;
import android.net.Uri;
import android.os.Looper;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.torvibex.component.ivs.model.IvsUser;
import com.torvibex.dictionary.LaunchApplication;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import uk.co.renlelia.dictionaries.ivs.IvsUserStorage;

@RunWith(RobolectricTestRunner.class)
public class DrawerTest extends ScreenTest {
    @Before
    public void forgetGroups() {
        // Expansion state is kept across controllers, so without this a test would inherit the
        // previous one's groups.
        DrawerController.preferences.edit().clear().commit();
    }

    @After
    public void noCurrentProduct() {
        // The application keeps the current item beyond one activity; clearing it keeps later
        // menus from listing it.
        LaunchApplication.getInstance().setCurrentItem(null);
    }

    @Test
    public void groupsFollowInstalledProductsAndTheOffer() throws Exception {
        promote("fr_de");
        assertEquals("[My dictionaries: Restore purchases][Find dictionary: New dictionaries, Free to try, "
                + "Available to buy][Enter serial][Sign in][Study: Flashcards][Settings: Appearance, News]"
                + "[Info: About the software, Licence agreement, Help, News, Report a problem, Rate the app, Our website]",
                menu(start().getDrawerController()));

        CatalogItem enDe = ProductCatalog.getInstance().getProduct("en_de");
        // A serial with no end date gives access, so en_de counts as installed.
        AccessType.saveSerial(enDe, "code", null);
        LaunchApplication.getInstance().setCurrentItem(enDe);
        // Installed, the product heads My dictionaries and adds Manage dictionaries and Games,
        // while New dictionaries leaves Find dictionary.
        String installed = menu(start().getDrawerController());
        assertTrue(installed, installed.startsWith("[My dictionaries: English–German Dictionary, Manage dictionaries, "
                + "Restore purchases][Find dictionary: Free to try, Available to buy][Enter serial][Sign in]"
                + "[Study: Flashcards, Games]"));

        JSONObject catalog = ProductCatalog.getInstance().data;
        // With an offer whose end has not come, Find dictionary holds only All dictionaries and
        // the serial, sign-in and restore entries go.
        catalog.put("spec_offer_end", "2999-12-31");
        try {
            String offer = menu(start().getDrawerController());
            assertTrue(offer, offer.startsWith("[My dictionaries: English–German Dictionary, German verb tables, "
                    + "Manage dictionaries][Find dictionary: All dictionaries]"
                    + "[Study: Flashcards, Games]"));
            assertFalse(offer, offer.contains("Rate the app"));
        } finally {
            // Removed in finally, as the catalog is shared.
            catalog.remove("spec_offer_end");
        }
    }

    @Test
    public void childRunsItsActionOnceTheDrawerHasClosed() {
        CatalogActivity activity = start();
        DrawerController drawer = activity.getDrawerController();
        // The home item opens the drawer; while it is open, the title reads the full app name.
        assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        settle(drawer);
        assertEquals(activity.getString(R.string.mapp_name_full), activity.getSupportActionBar().getTitle());
        drawer.closeDrawer();
        settle(drawer);
        assertEquals(activity.getString(R.string.catalog_title), activity.getSupportActionBar().getTitle());

        drawer.drawerLayout.openDrawer(drawer.drawerList);
        settle(drawer);
        // Clicking a child only closes the drawer; the activity starts after the close has played
        // out.
        new ChildClickListener(drawer).onChildClick(drawer.drawerList, null, group(drawer, NavigationItem.SETTINGS), 0, 0);
        assertNull(shadowOf(activity).getNextStartedActivity());
        settle(drawer);
        assertFalse(drawer.isDrawerOpen());
        assertEquals(SettingsAppearanceActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Nothing is left on the list's tag after the action has run.
        assertNull(drawer.drawerList.getTag());
    }

    @Test
    public void homeButtonShowsTheDrawerIconAndOpensTheDrawer() {
        CatalogActivity activity = start();
        assertTrue(showsDrawerIcon(activity));
        homeButton(activity).performClick();
        settle(activity.getDrawerController());
        assertTrue(activity.getDrawerController().isDrawerOpen());
    }

    @Test
    public void licenceLinkOpensItsAddress() {
        CatalogItem enDe = ProductCatalog.getInstance().getProduct("en_de");
        AccessType.setMarketPurchase(enDe);
        LaunchApplication.getInstance().setCurrentItem(enDe);
        CatalogActivity activity = start();
        DrawerController drawer = activity.getDrawerController();
        drawer.drawerLayout.openDrawer(drawer.drawerList);
        settle(drawer);
        // Child 1 of Info is the licence agreement, which opens a dialog with links.
        new ChildClickListener(drawer).onChildClick(drawer.drawerList, null, group(drawer, NavigationItem.INFO), 1, 0);
        settle(drawer);
        TextView message = (TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.message);
        assertTrue(message.getMovementMethod() instanceof LinkMovementMethod);
        // A device has a browser for the address; the activity check would refuse it without one.
        String address = "http://de.dictshop.example/shop/nutzungsbedingungen_de.do";
        // Registers a browser for the address so that resolving the view intent finds one.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(address)), browser);
        ((Spanned) message.getText()).getSpans(0, message.length(), URLSpan.class)[0].onClick(message);
        // Tapping the first link in the message starts an intent carrying that address.
        assertEquals(address, shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void expandedGroupsSurviveANewController() {
        DrawerController drawer = start().getDrawerController();
        int settings = group(drawer, NavigationItem.SETTINGS);
        // Settings starts expanded.
        assertTrue(drawer.drawerList.isGroupExpanded(settings));
        drawer.drawerList.collapseGroup(settings);

        DrawerController again = start().getDrawerController();
        // The collapse is remembered by a new controller, while Info, untouched, stays expanded.
        assertFalse(again.drawerList.isGroupExpanded(settings));
        assertTrue(again.drawerList.isGroupExpanded(group(again, NavigationItem.INFO)));
    }

    @Test
    public void serialAndSignInAreRefusedAndGrantNothing() {
        CatalogActivity activity = start();
        DrawerController drawer = activity.getDrawerController();
        // Enter serial is a group with no children, so clicking the group itself opens the dialog.
        new GroupClickListener(drawer).onGroupClick(drawer.drawerList, null, group(drawer, NavigationItem.FIND_DICTIONARY_SERIAL), 0);
        ((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setText("ABCD-1234-EFGH");
        // The serial is refused with its own message.
        assertEquals(activity.getString(R.string.serial_refused), pressOk());

        new GroupClickListener(drawer).onGroupClick(drawer.drawerList, null, group(drawer, NavigationItem.IVS_LOGIN), 0);
        ViewGroup fields = (ViewGroup) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        ((EditText) fields.getChildAt(0)).setText("reader");
        ((EditText) fields.getChildAt(1)).setText("secret");
        // The sign-in is refused in the same way, with the IVS message.
        assertEquals(activity.getString(R.string.ivs_refused), pressOk());

        // Neither refusal stored any access, signed-in user or installed product.
        for (CatalogItem item : ProductCatalog.getInstance().getProducts()) {
            assertEquals(AccessType.UNKNOWN, AccessType.getState(item));
        }
        assertTrue(IvsUser.restore(new IvsUserStorage(activity)).isEmpty());
        assertTrue(ProductCatalog.getInstalledProducts().isEmpty());
    }

    static CatalogActivity start() {
        // setup runs the activity through create, start, postCreate, resume and visible.
        return Robolectric.buildActivity(CatalogActivity.class).setup().get();
    }

    /** Presses OK on the latest dialog; the message of the dialog it leads to. */
    static String pressOk() {
        // Idling runs what the click posted, so the next dialog is showing when its message is
        // read.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /** The action bar's home button, the drawer's toggle. */
    public static ImageButton homeButton(Activity activity) {
        ViewGroup bar = (ViewGroup) activity.findViewById(android.support.v7.appcompat.R.id.action_bar);
        // The first ImageButton among the bar's children is the toggle; if there is none, the test
        // fails.
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof ImageButton) {
                return (ImageButton) bar.getChildAt(i);
            }
        }
        throw new AssertionError("no home button");
    }

    /** Whether the home button shows ic_drawer (in the toggle's sliding frame). */
    public static boolean showsDrawerIcon(Activity activity) {
        // The toggle wraps its icon in an InsetDrawable, and the inner drawable must come from
        // ic_drawer.
        return homeButton(activity).getDrawable() instanceof InsetDrawable && shadowOf(((InsetDrawable)
                homeButton(activity).getDrawable()).getDrawable()).getCreatedFromResId() == R.drawable.ic_drawer;
    }

    static String menu(DrawerController drawer) {
        StringBuilder menu = new StringBuilder();
        // Builds one bracket per group, e.g. [Sign in] for no children and [Study: Flashcards,
        // Games] for two.
        for (int g = 0; g < drawer.adapter.getGroupCount(); g++) {
            TitleInfo group = drawer.adapter.getGroupItem(g);
            menu.append('[').append(group.getTitle());
            for (int c = 0; c < group.children.size(); c++) {
                menu.append(c == 0 ? ": " : ", ").append(group.children.get(c).getTitle());
            }
            menu.append(']');
        }
        return menu.toString();
    }

    static int group(DrawerController drawer, NavigationItem type) {
        // Returns the first group of that type; a missing one fails the test.
        for (int g = 0; g < drawer.adapter.getGroupCount(); g++) {
            if (drawer.adapter.getGroupItem(g).type == type) {
                return g;
            }
        }
        throw new AssertionError(type + " not in the drawer");
    }

    /** Runs the drawer's slide to its end, frame by frame, as drawing would. */
    static void settle(DrawerController drawer) {
        // 60 frames of 16 ms, 960 ms in all, with computeScroll moving the drawer after each
        // frame's worth of idle time.
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.drawerLayout.computeScroll();
        }
    }
}
