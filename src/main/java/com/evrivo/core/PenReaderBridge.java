/*
 * Hands text from any thread to a callback on the activity's UI thread. The activity and the
 * callback are fixed at construction.
 */
package com.evrivo.core;

import android.app.Activity;

/**
 * Carries what the handwriting view recognized to the screen, on the main thread.
 */
public final class PenReaderBridge {
    /** Hears recognized text. */
    public interface Callback {
        void onRecognized(String text);
    }

    private final Activity activity;
    private final Callback callback;

    public PenReaderBridge(Activity activity, Callback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void deliver(final String text) {
        // runOnUiThread runs the Runnable at once when already on the UI thread and queues it
        // otherwise, so onRecognized may run before or after deliver returns.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.onRecognized(text);
            }
        });
    }
}
