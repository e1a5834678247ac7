/*
 * Click handler that toggles the soft keyboard and gives focus to the hidden guess field, so taps
 * on the Hangman board or its cells bring up the keyboard for typing.
 */
package uk.co.renlelia.dictionaries.evrivo_games;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

final class ToggleKeyboardListener   implements android.view.View.OnClickListener
{
    @Override
    public final void onClick(View v)
    {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Toggles the keyboard rather than showing it, so a second tap hides a keyboard that is
        // already open.
        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT | InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY | InputMethodManager.HIDE_NOT_ALWAYS);
        textInput.requestFocus();
    }

    ToggleKeyboardListener(HangManActivity activity, EditText textInput)
    {
        this.activity =  activity;
        this.textInput = textInput;
    }

    final HangManActivity activity;
    final EditText textInput;
}
