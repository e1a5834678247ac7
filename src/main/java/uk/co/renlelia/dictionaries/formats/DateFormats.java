/*
 * Formats an end time given in milliseconds as a medium-style date in the default locale, and
 * fills it into the available_until string resource.
 */
package uk.co.renlelia.dictionaries.formats;

import com.torvibex.dictionary.LaunchApplication;

import java.text.DateFormat;
import java.util.Date;

import uk.co.renlelia.dictionaries.R;

/**
 * Formats the end date of a product's access.
 */
public final class DateFormats {
    private DateFormats() {
    }

    /** e.g. "Available until 31 Dec 2026" */
    public static String format(Long endDate) {
        // endDate is unboxed for new Date(long), so a null value throws NullPointerException.
        return LaunchApplication.getAppContext().getString(R.string.available_until,
                DateFormat.getDateInstance(DateFormat.MEDIUM).format(new Date(endDate)));
    }
}
