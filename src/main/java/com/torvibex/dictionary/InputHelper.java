/*
 * Holds the input method chooser dialog so it can be closed later; dismiss does nothing once the
 * dialog no longer shows.
 */
package com.torvibex.dictionary;

import android.app.Dialog;

/**
 * The chooser of input methods while it shows.
 */
final class InputHelper {
    private final Dialog dialog;

    InputHelper(Dialog dialog) {
        this.dialog = dialog;
    }

    static void dismiss(InputHelper helper) {
        if (helper.dialog.isShowing()) {
            helper.dialog.dismiss();
        }
    }
}
