/*
 * Watches every global layout pass of the window, measures the part of the screen still visible,
 * and passes its shorter side to HangManActivity.resizeHangView. It remembers the last size
 * passed, so layout passes that change nothing do no work.
 */
package uk.co.renlelia.dictionaries.evrivo_games;

import android.graphics.Rect;
import android.view.ViewTreeObserver;
import android.view.Window;

/**
 * Fits the gallows into the part of the screen the keyboard leaves visible, and shows the game
 * once it has its size.
 */
final class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final HangManActivity activity;
    final Window window;
    /**
     * Starts at -1 so the first positive size always differs and triggers the first resize.
     */
    private int visible = -1;

    KeyboardLayoutListener(HangManActivity activity, Window window) {
        this.activity = activity;
        this.window = window;
    }

    @Override
    public void onGlobalLayout() {
        Rect frame = new Rect();
        window.getDecorView().getWindowVisibleDisplayFrame(frame);
        // The shorter side bounds a square, e.g. a visible frame of 1080 by 900 with the keyboard
        // up gives 900.
        int size = Math.min(frame.width(), frame.height());
        // Only a change of the visible part resizes, so the new size does not lay out again and again.
        if (size > 0 && size != visible) {
            visible = size;
            HangManActivity.resizeHangView(activity, size);
        }
    }
}
