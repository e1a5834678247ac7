/*
 * Offers speech input by sending the platform recognizer intent in the language of the list being
 * searched. The recognized text returns through the activity's onActivityResult with REQUEST_CODE.
 * Whether a recognizer exists and which listener to tell are static, so they are shared by every
 * instance, and init must run before isAvailable can be true.
 */
package com.evrivo.search.input;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.speech.RecognizerIntent;

import com.evrivo.core.ItemFilter;
import com.evrivo.core.Language;

/**
 * Voice input through the device's speech recognizer (RecognizerIntent). The result comes back
 * to the activity with request code {@link #REQUEST_CODE}.
 */
public final class VoiceInput {
    public static final int REQUEST_CODE = 1;

    /**
     * Starts false, so voice input is never offered before init finds a recognizer.
     */
    private static boolean recognizerPresent;
    /**
     * Static, so there is one listener for all instances: setListener replaces it, and null
     * silences onRefresh.
     */
    private static InputListener listener;

    private final Activity activity;
    private final ItemFilter filter;

    public VoiceInput(Activity activity, ItemFilter filter) {
        this.activity = activity;
        this.filter = filter;
    }

    /** Looks for a speech recognizer; the listener hears when that changes what is offered. */
    public static void init(Context context) {
        boolean present = !context.getPackageManager().queryIntentActivities(
                new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0).isEmpty();
        // Only a change calls onRefresh, so a repeated init with the same outcome stays silent.
        if (present != recognizerPresent) {
            recognizerPresent = present;
            if (listener != null) {
                listener.onRefresh();
            }
        }
    }

    public static void setListener(InputListener inputListener) {
        listener = inputListener;
    }

    public static InputListener getListener() {
        return listener;
    }

    private Language language() {
        return filter.getLists().getDictionary().getListInfo().getLanguage();
    }

    /** A recognizer is present and the list searched has a language. */
    public boolean isAvailable() {
        return recognizerPresent && language() != null;
    }

    /** Starts recognizing speech in the language of the list searched. */
    public void start() {
        // Asks for a free-form model and up to five candidates. A null language would fail on
        // .code here, which isAvailable rules out.
        activity.startActivityForResult(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
                .putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
                .putExtra(RecognizerIntent.EXTRA_LANGUAGE, language().code)
                .putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 5), REQUEST_CODE);
    }
}
