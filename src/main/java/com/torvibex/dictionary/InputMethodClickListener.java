/*
 * Handles the input method button using the fragment's map of methods. With exactly one method it
 * starts it directly; with several it shows a chooser whose pick is started the same way. start
 * runs voice, pen reader or clipboard input and then refreshes the method icon. The dialog is
 * stored on the fragment as an InputHelper so it can be dismissed later.
 */
package com.torvibex.dictionary;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.evrivo.search.SearchState;
import com.evrivo.search.input.ClipboardInput;
import com.evrivo.search.input.PenReaderInput;
import com.evrivo.search.input.VoiceInput;

import java.util.ArrayList;
import java.util.List;

/**
 * The input method button: starts the one method there is, or lets the user choose one.
 */
final class InputMethodClickListener implements View.OnClickListener {
    private final WordsFragmentDictionary fragment;
    private final PenReaderInput penReader;
    private final VoiceInput voice;
    private final ClipboardInput clipboard;

    InputMethodClickListener(WordsFragmentDictionary fragment, PenReaderInput penReader, VoiceInput voice,
                             ClipboardInput clipboard) {
        this.fragment = fragment;
        this.penReader = penReader;
        this.voice = voice;
        this.clipboard = clipboard;
    }

    @Override
    public void onClick(View view) {
        // Copied into a list so the dialog's indices point at the same options, in the same order
        // as the names.
        final List<SearchOption> options = new ArrayList<SearchOption>(fragment.inputMethods.values());
        if (options.size() == 1) {
            start(options.get(0).state);
            return;
        }
        CharSequence[] names = new CharSequence[options.size()];
        for (int i = 0; i < names.length; ++i) {
            names[i] = fragment.getString(options.get(i).titleRes);
        }
        AlertDialog dialog = new AlertDialog.Builder(fragment.activity)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        start(options.get(which).state);
                    }
                }).create();
        fragment.inputHelper = new InputHelper(dialog);
        dialog.show();
    }

    void start(SearchState method) {
        switch (method) {
            case VOICE:
                // The pen reader is put away before voice input starts, so the two never show
                // together.
                fragment.hidePenReader();
                voice.start();
                break;
            case PENREADER:
                penReader.start();
                break;
            // Any other method takes the clipboard's text and applies it as the query at once.
            default:
                WordsFragmentDictionary.applyRecognizedQuery(fragment, clipboard.getText());
                break;
        }
        fragment.updateMethodIcon();
    }
}
