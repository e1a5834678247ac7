/*
 * Lets the Enter key submit an answer by clicking the fragment's check button on key-down.
 */
package uk.co.renlelia.dictionaries.pons_games.profitest;

import android.view.KeyEvent;
import android.view.View;

import uk.co.renlelia.dictionaries.R;

final class EnterKeyListener implements View.OnKeyListener {

    final ProfitestFragment fragment;

    EnterKeyListener(ProfitestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
            fragment.findChildView(R.id.check_button).performClick();
        }
        // Returns false so the event is not consumed and the field still gets the Enter key
        // itself.
        return false;
    }
}
