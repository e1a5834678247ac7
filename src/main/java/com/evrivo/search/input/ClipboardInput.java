/*
 * Reads the first item of the primary clipboard as trimmed text, to use as a search query.
 */
package com.evrivo.search.input;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * Takes the query from the clipboard.
 */
public final class ClipboardInput {
    private final Activity activity;

    public ClipboardInput(Activity activity) {
        this.activity = activity;
    }

    /** The clipboard's text, or null when it holds none. */
    public String getText() {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = clipboard.getPrimaryClip();
        // A missing or empty clip gives null rather than an empty string.
        if (clip == null || clip.getItemCount() == 0) {
            return null;
        }
        // Only the first item counts, and coerceToText turns a non-text item such as a URI or an
        // intent into text.
        CharSequence text = clip.getItemAt(0).coerceToText(activity);
        return text == null ? null : text.toString().trim();
    }
}
