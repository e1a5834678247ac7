/*
 * Offers handwriting entry when the device locale allows it and the current product configures a
 * pen reader for the searched language. Starting it only asks the host to show its pen reader
 * view. Availability is read from the dictionary the filter holds at the time of the call, so it
 * follows list changes.
 */
package com.evrivo.search.input;

import android.app.Activity;

import com.evrivo.core.AppLocale;
import com.evrivo.core.Dictionary;
import com.evrivo.core.ItemFilter;
import com.evrivo.core.Language;
import com.torvibex.dictionary.LaunchApplication;
import com.torvibex.dictionary.PenReaderHost;

import uk.co.renlelia.dictionaries.CatalogItem;

/**
 * Handwriting input: the host shows its pen reader over the list.
 */
public final class PenReaderInput {
    private final PenReaderHost host;
    private final Activity activity;
    private final ItemFilter filter;

    public PenReaderInput(PenReaderHost host, Activity activity, ItemFilter filter) {
        this.host = host;
        this.activity = activity;
        this.filter = filter;
    }

    /** The product configures the pen reader for the language the dictionary is searched in. */
    public static boolean isSupported(Dictionary dictionary) {
        CatalogItem item = LaunchApplication.getCurrentItem();
        Language language = dictionary.getListInfo().getLanguage();
        // Support needs a current catalog item, a list language and an object under that
        // language's penReaderKey in the product's "penreader" settings. If any of these is
        // missing, the result is false.
        return item != null && language != null
                && item.getSettings("penreader").optJSONObject(language.penReaderKey) != null;
    }

    public boolean isAvailable() {
        // Both checks must pass: the locale check, then the product check on the filter's current
        // dictionary.
        return AppLocale.isPenReaderSupported(activity) && isSupported(filter.getLists().getDictionary());
    }

    public void start() {
        host.showPenReaderView();
    }
}
