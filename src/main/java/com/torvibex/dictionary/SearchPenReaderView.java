/*
 * Pen input view for the search screen. The base view reports each recognized string through
 * onRecognized, and this subclass passes it unchanged to the bridge.
 */
package com.torvibex.dictionary;

import android.content.Context;

import com.application.PenReaderInApp.PenReaderView;
import com.evrivo.core.PenReaderBridge;

import org.json.JSONObject;

/**
 * The search screen's pen reader: what it recognizes becomes the query.
 */
final class SearchPenReaderView extends PenReaderView {
    private final PenReaderBridge bridge;

    SearchPenReaderView(WordsFragmentDictionary fragment, Context context, PenReaderBridge bridge, JSONObject settings) {
        super(context);
        this.bridge = bridge;
    }

    @Override
    protected void onRecognized(String text) {
        bridge.deliver(text);
    }
}
