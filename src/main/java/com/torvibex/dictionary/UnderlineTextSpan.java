/*
 * Draws the replaced text underlined in the span's color, shifted right by the padding, with no
 * background.
 */
package com.torvibex.dictionary;

import android.graphics.Canvas;
import android.graphics.Paint;

final class UnderlineTextSpan extends BadgeSpan {
	UnderlineTextSpan(float padding, int color) {
		super(padding, color);
	}

	@Override
	public void draw(Canvas canvas, CharSequence text, int start, int end, float x, 
			int top, int y, int bottom, Paint paint) {
		paint.setColor(color);
		paint.setFlags(paint.getFlags() | Paint.UNDERLINE_TEXT_FLAG);
		// Width still comes from BadgeSpan, so the text reserves padding on both sides plus 1dp
		// even without a badge.
		canvas.drawText(text, start, end, x + padding, y, paint);
	}
}
