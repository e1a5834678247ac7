/*
 * Base for spans that replace a run of characters with a padded badge; subclasses draw it, while
 * this class reports how much width the line must reserve.
 */
package com.torvibex.dictionary;

import android.graphics.Paint;
import android.text.style.ReplacementSpan;
import android.util.TypedValue;

abstract class BadgeSpan extends ReplacementSpan {
	/**
	 * One dp in screen pixels, read from the application's display metrics once, when the class
	 * loads.
	 */
	static float density = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
			LaunchApplication.getInstance().getResources().getDisplayMetrics());

	int color;
	float padding;
	
	BadgeSpan(float padding, int color) {
		this.padding = padding;
		this.color = color;
	}

	@Override
	public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
		// Width is the text width plus the padding on both sides plus one dp; for example, 50px of
		// text with 10px padding at density 2 reserves 50 + 20 + 2 = 72px.
		return (int)(density + padding * 2 + paint.measureText(text.subSequence(start, end).toString()));
	}
}
