/*
 * Runs one Hangman guess each time the hidden input field changes. It reads the last typed
 * character, reveals every matching cell in HangManActivity, and records misses in the
 * used-letters line. It then checks for a win and advances the gallows frame on a miss. All game
 * state lives in package fields of the activity: word, cells, usedChars, wrongCount and
 * frameResources. This watcher reads and writes those fields directly. Once wrongCount equals the
 * number of frames, every later change is ignored.
 */
package uk.co.renlelia.dictionaries.evrivo_games;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import uk.co.renlelia.dictionaries.AppUtils;
import uk.co.renlelia.dictionaries.GameResultDialog;
import uk.co.renlelia.dictionaries.R;

final class GuessTextWatcher
        implements TextWatcher {
    @Override
    public final void afterTextChanged(Editable editable) {
        // A lost game is frozen here: after the last frame is shown, further typing does nothing.
        if (activity.wrongCount != activity.frameResources.size()) {
            if (editable.toString().length() != 0) {
                boolean foundWord;
                // The field keeps everything typed, so only its final character is the new guess.
                // A deletion also lands here and re-checks whatever character is now last.
                char c = editable.toString().charAt(editable.length() - 1);
                // Only misses are stored in usedChars. Typing a correct letter again just reveals
                // the same cells a second time and costs nothing.
                if (!activity.usedChars.contains(c)) {
                    String s = String.valueOf(c);
                    foundWord = false;
                    char[] wordChars = activity.word.toCharArray();
                    // Reveal every letter matching the typed one, ignoring case and diacritics
                    for (int i = 0; i < wordChars.length; i++) {
                        String s1 = s.toUpperCase();
                        String strWordLetter = "" + wordChars[i];
                        String strWordLetter_lower = strWordLetter.toLowerCase();
                        // Matching compares upper-case, diacritic-free forms, so typing "e"
                        // reveals both "É" and "e" in the word. The cell always shows the word's
                        // own letter, upper-cased.
                        String strTempStr = AppUtils.stripDiacritics(s1).toUpperCase();
                        // Both sides are upper-cased and stripped of diacritics.
                        if (strTempStr.equals(AppUtils.stripDiacritics(strWordLetter_lower).toUpperCase())) {
                            ((TextView) ((View) activity.cells.get(i)).findViewById(R.id.cell_text_view)).setText(("" + activity.word.charAt(i)).toUpperCase());
                            foundWord = true;
                        }
                    }

                    // A miss is recorded once and appended to the used-letters view after a space,
                    // so the view reads like " x q z".
                    if (!foundWord && !activity.usedChars.contains(Character.valueOf(c))) {
                        activity.usedChars.add(Character.valueOf(c));
                        TextView tmp = (TextView) activity.findViewById(R.id.usedchars);
                        tmp.setText(tmp.getText() + " " + String.valueOf(c));
                    }

                    // The word is solved when no cell text is empty. Hyphens and spaces count as
                    // filled because buildCells writes "-" and "_" into them from the start.
                    boolean k = true;
                    for (int l = 0; l < activity.cells.size(); l++) {
                        if (((TextView) ((View) activity.cells.get(l)).findViewById(R.id.cell_text_view)).getText().equals(""))
                            k = false;
                    }

                    // Word solved: show the result dialog over a blurred screenshot
                    if (k) {
                        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(textInput.getWindowToken(), 0);

                        Dialog dlg = new GameResultDialog(activity, activity.word, true);
                        // The screenshot must be taken before the board views are removed below.
                        // For example, a 1080×1920 capture is halved to 540×960, so the blur works
                        // on a quarter of the pixels.
                        Bitmap bMap = AppUtils.captureScreenshot(activity);
                        Bitmap bMap2 = Bitmap.createScaledBitmap(bMap, bMap.getWidth() / 2, bMap.getHeight() / 2, false);
                        bMap2 = AppUtils.blurBitmap(bMap2);
                        BitmapDrawable bd = new BitmapDrawable(activity.getResources(), bMap2);

                        activity.getSupportActionBar().hide();

                        ((RelativeLayout)activity.findViewById(R.id.total)).removeAllViews();
                        activity.findViewById(R.id.total).setBackgroundDrawable(bd);
                        dlg.setCancelable(false);
                        dlg.show();
                    }

                    if (foundWord)
                        ;
                    else {
                        // Frame index is wrongCount - 1. The first miss shows index 0, and with
                        // ten frames the tenth miss shows index 9. That tenth miss also schedules
                        // ShowBlurredDialog 100 ms later.
                        activity.wrongCount = 1 + activity.wrongCount;
                        ((TextView) activity.findViewById(R.id.hangview)).setBackgroundResource((Integer)activity.frameResources.get(activity.wrongCount - 1));
                        if (activity.wrongCount == activity.frameResources.size()) {
                            Handler handler = new Handler();
                            handler.postDelayed(new ShowBlurredDialog(this), 100);
                        }
                    }

                }
            }
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {

    }

    @Override
    public final void onTextChanged(CharSequence charsequence, int i, int j, int k) {

    }

    /**
     * Holds the activity whose state it mutates and the input field, whose window token is used to
     * hide the keyboard on a win.
     */
    GuessTextWatcher(HangManActivity activity, EditText textInput){
        this.activity = activity;
        this.textInput = textInput;
    }

    final HangManActivity activity;
    final EditText textInput;
}
