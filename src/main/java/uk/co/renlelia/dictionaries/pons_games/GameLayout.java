/*
 * A FrameLayout that takes every touch away from its children while its gameOver flag is set;
 * otherwise FrameLayout decides as usual.
 */
package uk.co.renlelia.dictionaries.pons_games;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class GameLayout extends FrameLayout {

	public boolean gameOver;

	public GameLayout(Context context) {
		super(context);
	}

	public GameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GameLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent intercept) {
		// Returning true routes the gesture to this layout's own onTouchEvent, so no child
		// receives it.
		if (gameOver) return true;
		else
			return super.onInterceptTouchEvent(intercept);
	}

	public void setGameOver(boolean gameOver) {
		this.gameOver = gameOver;
	}

}
