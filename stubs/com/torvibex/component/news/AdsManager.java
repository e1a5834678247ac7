package com.torvibex.component.news;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the news and ads service's client, whose push server can't be had here. It keeps
 * the push registration id the server would have handed out in the app's preferences
 * ("news_push", key "register_id"); no server ever hands one out, so only wiping it does anything.
 */
public final class AdsManager {
    private final SharedPreferences prefs;

    private AdsManager(Context context) {
        prefs = context.getSharedPreferences("news_push", Context.MODE_PRIVATE);
    }

    public static AdsManager getInstance(Context context) {
        return new AdsManager(context.getApplicationContext());
    }

    /** Forgets the push registration, so the next start registers anew. */
    public void wipePushRegisterId() {
        prefs.edit().remove("register_id").commit();
    }
}
