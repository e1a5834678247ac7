/*
 * Checks the rules that CommonDialog.create enforces on a DialogBuilder. A builder with only a
 * message is refused. Negative and neutral buttons are refused even when the activity's click
 * handling is ignored. An activity that is not an OnButtonClickListener is refused unless ignoring
 * is set. A lone neutral button is refused with IllegalStateException when the activity handles
 * clicks.
 */
package uk.co.renlelia.dictionaries.dialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.EnumSet;

import uk.co.renlelia.dictionaries.CatalogActivity;
import uk.co.renlelia.dictionaries.R;
import uk.co.renlelia.dictionaries.ScreenTest;

@RunWith(RobolectricTestRunner.class)
public class CommonDialogTest extends ScreenTest {
    /**
     * JUnit makes a new test instance per test, so each test gets its own CatalogActivity, built
     * outside start() and not destroyed by closeAll().
     */
    private final Activity activity = Robolectric.buildActivity(CatalogActivity.class).setup().get();

    @Test
    public void builderRules() {
        assertThrows(IllegalArgumentException.class,
                () -> CommonDialog.create(activity, new DialogBuilder().setMessage("m")));
        assertThrows(IllegalArgumentException.class, () -> CommonDialog.create(activity, new DialogBuilder()
                .setMessage("m").setButtons(EnumSet.of(ButtonType.NEGATIVE, ButtonType.NEUTRAL))
                .setIgnoreActivityHandleClicks()));
    }

    @Test
    public void activityMustHandleClicksUnlessIgnored() {
        assertThrows(IllegalArgumentException.class, () -> CommonDialog.createWithOk(activity, "m"));

        CommonDialog dialog = CommonDialog.create(activity, new DialogBuilder()
                .setMessage("m").setButtons(ButtonType.ok()).setIgnoreActivityHandleClicks());
        dialog.show();
        assertTrue(dialog.isShowing());
        // With clicks ignored, the positive button still closes the dialog by itself.
        dialog.findViewById(R.id.common_dialog_btn_positive).performClick();
        assertFalse(dialog.isShowing());
    }

    /** A screen that handles the dialog's clicks itself, as the vocabulary groups screen does. */
    public static class ClickHandlingActivity extends Activity implements OnButtonClickListener {
        /**
         * Left empty: the tests only need the activity to be a listener.
         */
        @Override
        public void onButtonClick(CommonDialog dialog, ButtonType buttonType) {
        }
    }

    @Test
    public void buttonWithoutTextRefuses() {
        Activity handler = Robolectric.buildActivity(ClickHandlingActivity.class).setup().get();
        assertThrows(IllegalStateException.class, () -> CommonDialog.create(handler, new DialogBuilder()
                .setMessage("m").setButtons(EnumSet.of(ButtonType.NEUTRAL))));
    }
}
