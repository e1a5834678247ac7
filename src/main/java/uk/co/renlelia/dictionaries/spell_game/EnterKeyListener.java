/*
 * Lets the player submit an answer in PlayFragment by pressing Enter, instead of tapping a button.
 */
package uk.co.renlelia.dictionaries.spell_game;

import android.view.KeyEvent;
import android.view.View;

final class EnterKeyListener implements View.OnKeyListener {

    final PlayFragment fragment;

    EnterKeyListener(PlayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean handled = false;

        // Only the key-down event is handled, so one press submits once rather than again on
        // key-up. Other keys return false and keep their normal behaviour.
        if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                (keyCode == KeyEvent.KEYCODE_ENTER)) {
            fragment.submitAnswer();
            handled = true;
        }
        return handled;
    }
}
