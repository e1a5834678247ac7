/*
 * Opens the help dialog from the word-groups screen's menu and checks both ways of closing it: the
 * dialog's positive button and back. en_de is made current with a serial code inside the test and
 * cleared afterwards.
 */
package uk.co.renlelia.dictionaries;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.torvibex.dictionary.LaunchApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import uk.co.renlelia.dictionaries.pons_games.game_settings.SettingsGamesActivity;
import uk.co.renlelia.dictionaries.pons_games.game_settings.SettingsGamesActivityGroups;

/** Games → Choose words → Help. */
@RunWith(RobolectricTestRunner.class)
public class GroupsHelpTest extends ScreenTest {
    @After
    public void noCurrentProduct() {
        LaunchApplication.getInstance().setCurrentItem(null);
    }

    @Test
    public void helpOpensAndOkOrBackClosesIt() {
        CatalogItem enDe = ProductCatalog.getInstance().getProduct("en_de");
        AccessType.saveSerial(enDe, "code", null);
        LaunchApplication.getInstance().setCurrentItem(enDe);
        SettingsGamesActivity settings = start(SettingsGamesActivity.class, null);
        settings.findViewById(R.id.settings_change_own_vocabulary).performClick();
        SettingsGamesActivityGroups groups = GamesTest.next(settings, SettingsGamesActivityGroups.class);
        // A RoboMenuItem carrying the help id reaches the menu handler without inflating a menu.
        // True means the item was handled.
        assertTrue(groups.onOptionsItemSelected(new RoboMenuItem(R.id.action_help)));
        Dialog help = ShadowDialog.getLatestDialog();
        assertTrue(help.isShowing());
        help.findViewById(R.id.common_dialog_btn_positive).performClick();
        assertFalse(help.isShowing());
        // The help is opened again and looked up anew, since the first dialog has already been
        // dismissed.
        assertTrue(groups.onOptionsItemSelected(new RoboMenuItem(R.id.action_help)));
        help = ShadowDialog.getLatestDialog();
        // Back on the dialog itself must dismiss it just as the positive button did.
        help.onBackPressed();
        assertFalse(help.isShowing());
    }
}
