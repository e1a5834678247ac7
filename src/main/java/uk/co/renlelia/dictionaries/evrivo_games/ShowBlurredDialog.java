/*
 * Runs when a Hangman game is lost. It marks the activity finished, hides the keyboard, and
 * captures the screen. It then blurs a half-size copy of the capture, hides the action bar, and
 * replaces the content of the total layout with the blurred image as its background. Last, it
 * shows a GameResultDialog for the word that cannot be dismissed.
 */
package uk.co.renlelia.dictionaries.evrivo_games;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import uk.co.renlelia.dictionaries.AppUtils;
import uk.co.renlelia.dictionaries.GameResultDialog;

/** The last frame of the gallows is drawn: the game is lost, shown over the blurred game with its word. */
final class ShowBlurredDialog implements Runnable {
    final GuessTextWatcher watcher;

    ShowBlurredDialog(GuessTextWatcher watcher) {
        this.watcher = watcher;
    }

    @Override
    public void run() {
        HangManActivity activity = watcher.activity;
        HangManActivity.markFinished(activity);
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(watcher.textInput.getWindowToken(), 0);
        // The capture must come before removeAllViews below; afterwards the layout would be empty
        // and there would be nothing of the game to blur.
        Bitmap screen = AppUtils.captureScreenshot(activity);
        // Halving each side leaves a quarter of the pixels to blur, e.g. 1080x1920 becomes
        // 540x960.
        Bitmap blurred = AppUtils.blurBitmap(Bitmap.createScaledBitmap(screen, screen.getWidth() / 2, screen.getHeight() / 2, false));
        activity.getSupportActionBar().hide();
        RelativeLayout total = (RelativeLayout) activity.findViewById(uk.co.renlelia.dictionaries.R.id.total);
        total.removeAllViews();
        total.setBackgroundDrawable(new BitmapDrawable(activity.getResources(), blurred));
        GameResultDialog dialog = new GameResultDialog(activity, activity.word, false);
        // Not cancelable, so Back or an outside touch cannot close the dialog over the emptied
        // screen.
        dialog.setCancelable(false);
        dialog.show();
    }
}
