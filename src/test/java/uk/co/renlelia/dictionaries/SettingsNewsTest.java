/*
 * Checks that the news consent box starts checked, that clicking it stores a refusal, and that the
 * screen shows it unchecked when started again.
 */
package uk.co.renlelia.dictionaries;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CompoundButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsNewsTest extends ScreenTest {
    @Test
    public void newsCheckBoxStoresItsChoiceAndShowsItAgain() {
        CompoundButton agree = (CompoundButton) start(SettingsNewsActivity.class, null).findViewById(R.id.news_agree);
        assertTrue(agree.isChecked());
        agree.performClick();
        assertFalse(SettingsNewsActivity.isAdsAgreed());
        // A second screen, started while the first is still open, shows the stored choice.
        assertFalse(((CompoundButton) start(SettingsNewsActivity.class, null).findViewById(R.id.news_agree)).isChecked());
    }
}
