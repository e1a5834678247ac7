package com.application.PenReaderInApp;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

/**
 * Stand-in for the handwriting-recognition SDK's view, which can't be had here: a plain view that
 * recognizes nothing, so {@link #onRecognized} is never called.
 */
public class PenReaderView extends View {
    private EditText editText;

    public PenReaderView(Context context) {
        super(context);
    }

    /** The field recognized text would go to. */
    public void setExternalEditText(EditText editText) {
        this.editText = editText;
    }

    /** Discards the strokes drawn; the stand-in keeps none. */
    public void clearView() {
        invalidate();
    }

    /** Called with recognized text; subclasses hand it on. */
    protected void onRecognized(String text) {
        if (editText != null) {
            editText.setText(text);
        }
    }
}
