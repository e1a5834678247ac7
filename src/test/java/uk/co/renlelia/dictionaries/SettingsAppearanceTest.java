/*
 * Checks the appearance settings screen. The screen shows its navigation title as subtitle. Closed
 * unchanged, it saves nothing and notifies no observer. After both size sliders and the keyboard
 * row are changed, the observers get two notices, and a newly built screen shows the stored
 * values.
 */
package uk.co.renlelia.dictionaries;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.ContentObserver;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evrivo.core.CoreSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SettingsAppearanceTest extends ScreenTest {
    /**
     * Counted by the observer below. It is a field so that the anonymous class can change it.
     */
    int changes;

    @Test
    public void sizesAreSavedOnlyWhenChangedAndShownAgain() {
        ContentObserver observer = new ContentObserver(null) {
            @Override
            public void onChange(boolean selfChange) {
                changes++;
            }
        };
        // One observer on both settings, so changes counts the notices from either.
        SettingsAppearanceActivity.registerListTextSizeObserver(observer);
        SettingsAppearanceActivity.registerArticleFontSizeObserver(observer);
        ActivityController<SettingsAppearanceActivity> screen = Robolectric.buildActivity(SettingsAppearanceActivity.class).setup();
        SettingsAppearanceActivity activity = screen.get();
        assertEquals(NavigationItem.SETTINGS_APPEARANCE.getTitle(), activity.getSupportActionBar().getSubtitle());
        // Pausing with nothing changed must neither notify nor write a text_size key.
        screen.pause();
        assertEquals(0, changes);
        assertFalse(CoreSettings.getPreferences(activity).contains("text_size"));

        screen.resume();
        ((SeekBar) activity.findViewById(R.id.listtexts)).setProgress(18);
        // The sample text follows the slider at once, before anything is saved.
        assertEquals(30f, ((TextView) activity.findViewById(R.id.listtextv)).getTextSize(), 0.01f);
        ((SeekBar) activity.findViewById(R.id.articlefonts)).setProgress(150);
        activity.findViewById(R.id.keyboardc).performClick();
        screen.pause().stop().destroy();
        // Two notices, one per changed size, by the time the screen is destroyed. The keyboard
        // change adds none to these observers.
        assertEquals(2, changes);
        SettingsAppearanceActivity.unregisterListTextSizeObserver(observer);

        SettingsAppearanceActivity again = Robolectric.buildActivity(SettingsAppearanceActivity.class).setup().get();
        assertEquals(18, ((SeekBar) again.findViewById(R.id.listtexts)).getProgress());
        assertEquals(150, ((SeekBar) again.findViewById(R.id.articlefonts)).getProgress());
        assertTrue(((CompoundButton) again.findViewById(R.id.keyboard)).isChecked());
        assertTrue(SettingsAppearanceFragment.isKeyboardEnabled());
        // CoreSettings reports 200 for an article slider left at 150, so the stored font size is
        // not the raw progress.
        assertEquals(200, CoreSettings.getFontSize());
    }
}
