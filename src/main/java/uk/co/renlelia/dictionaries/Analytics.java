/*
 * Collects usage events as strings in a static list and writes them to the private "analytics"
 * preferences when flush is called. All methods that touch the list are synchronized, so events
 * added during a flush are neither lost nor written twice. Each flush appends to the text already
 * stored under "events" rather than replacing it.
 */
package uk.co.renlelia.dictionaries;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.torvibex.dictionary.LaunchApplication;

import java.util.ArrayList;

/**
 * Usage events, kept on the device: events wait in memory and flush() appends them to the
 * analytics preferences. No analytics service is contacted.
 */
final class Analytics {
    private static final ArrayList<String> pending = new ArrayList<String>();

    private Analytics() {
    }

    static synchronized void logPurchaseClick() {
        pending.add("purchase_click");
    }

    /** Only products that can be bought are tracked. */
    static boolean isTrackable(CatalogItem product) {
        // A product with an empty productId is one that cannot be bought and is not tracked.
        return product.productId.length() > 0;
    }

    static synchronized void sendEvent(Activity activity, CatalogItem product, DictionaryLocation location) {
        // An event reads "dictionary_", then the location's enum name in lower case, then ":",
        // then the product id.
        pending.add("dictionary_" + location.name().toLowerCase() + ":" + product.id);
    }

    static synchronized void flush() {
        SharedPreferences prefs = LaunchApplication.getInstance().getSharedPreferences("analytics", Context.MODE_PRIVATE);
        StringBuilder log = new StringBuilder(prefs.getString("events", ""));
        for (String event : pending) {
            // Each event is stored on its own line, so the stored text is newline-separated.
            log.append(event).append('\n');
        }
        pending.clear();
        // commit writes synchronously, and the pending list was already cleared, so the same
        // events are not appended twice.
        prefs.edit().putString("events", log.toString()).commit();
    }
}
