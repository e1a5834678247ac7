/*
 * Checks that the DictionaryVariant singleton resolves each resource it looks up by name against a
 * started catalog screen, with every result compared to the English text expected. It also checks
 * that EncodedKeyVariant's query parsing keeps a lone percent sign. Some variant calls read the
 * current product on LaunchApplication, so the first test sets it before those calls and always
 * clears it in a finally block.
 */
package com.evrivo.pons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.PopupMenu;

import com.torvibex.dictionary.LaunchApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import uk.co.renlelia.dictionaries.CatalogActivity;
import uk.co.renlelia.dictionaries.ProductCatalog;
import uk.co.renlelia.dictionaries.ProductScope;
import uk.co.renlelia.dictionaries.ScreenTest;

/**
 * The app's variant finds every resource it looks up by name.
 */
@RunWith(RobolectricTestRunner.class)
public class PartnerVariantTest extends ScreenTest {
    @Test
    public void membersFindTheResourcesTheyLookUpByName() {
        // The catalog screen is the context whose resources the variant looks up; it is started
        // with no intent.
        Activity activity = start(CatalogActivity.class, null);
        DictionaryVariant variant = DictionaryVariant.getInstance();
        // Even with a null second argument, the dialog is shown and is recorded as Robolectric's
        // latest alert dialog, whose message is then read back.
        variant.confirmClearHistory(activity, null);
        assertEquals("Clear the whole history?",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // There is no assertion here: inflating the returned id into a throwaway popup menu throws
        // if the id names no menu resource.
        activity.getMenuInflater().inflate(variant.getSettingsMenu(activity), new PopupMenu(activity, null).getMenu());
        assertEquals("My dictionaries", variant.getMyAppsTitle());
        assertEquals("All dictionaries", variant.getAllAppsTitle());
        assertEquals("Verb tables", variant.getStateLabel(activity, ProductScope.VERBTABELLEN));
        assertEquals("Find on this page", variant.getFindOnPageText(activity, false));
        assertTrue(activity.getString(variant.getInfoDialogText()).startsWith("Choose the words to learn"));
        try {
            // appendDoesNotExistNote depends on the current product, so en_de is set first; its
            // note ends with the base-form hint.
            LaunchApplication.getInstance().setCurrentItem(ProductCatalog.getInstance().getProduct("en_de"));
            assertTrue(variant.appendDoesNotExistNote(activity).toString().endsWith("look up its base form."));
            // Switching the current product to aeb changes what the demo buy text and the
            // dictionary label return; the label is read with a null first argument.
            LaunchApplication.getInstance().setCurrentItem(ProductCatalog.getInstance().getProduct("aeb"));
            assertTrue(variant.getDemoBuyInfo(activity).startsWith("This demo shows a part of the typical errors. Tap Buy"));
            assertEquals("German: Typical errors", variant.getDictionaryLabel(null, activity));
        } finally {
            // Clearing in finally keeps a failed assertion from leaving a current product on the
            // shared application for later tests.
            LaunchApplication.getInstance().setCurrentItem(null);
        }
    }

    /** The encoded variant's query parsing takes a "%" that starts no escape as typed. */
    @Test
    public void encodedVariantParsesAQueryWithALonePercentSign() {
        // After the "%" in "50%" there are no two characters to decode, so the query must come
        // back unchanged instead of failing as a bad escape.
        assertEquals("50%", new EncodedKeyVariant().parseQuery("50%"));
    }
}
