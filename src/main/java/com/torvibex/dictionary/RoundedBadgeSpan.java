/*
 * Draws the badge as a filled rounded rectangle with a shadow, then draws the text over it in the
 * span's color.
 */
package com.torvibex.dictionary;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

final class RoundedBadgeSpan extends BadgeSpan {
	private int shadowColor, fillColor;
	private float radius;
	
	RoundedBadgeSpan(float padding, int color, int fillColor, int shadowColor, float radius) {
		super(padding, color);
		this.fillColor = fillColor;
		this.shadowColor = shadowColor;
		this.radius = radius;
	}

	@Override
	public void draw(Canvas canvas, CharSequence text, int start, int end, float x, 
			int top, int y, int bottom, Paint paint) {
		float textWidth = paint.measureText(text.subSequence(start, end).toString());

		paint.setColor(fillColor);
		// The shadow blurs by 2dp and is offset 1dp down; it is cleared before the text is drawn
		// so the glyphs have no shadow.
		paint.setShadowLayer(2 * density, 0, density, shadowColor);
		
		// The rectangle starts 1dp right of x, ends at the text width plus both paddings, and
		// stops 4dp above the line's bottom.
		RectF rect = new RectF(x + density, top, x + textWidth + padding * 2, bottom - 4 * density);
		canvas.drawRoundRect(rect, radius, radius, paint);

		paint.clearShadowLayer();
		paint.setColor(color);
		// Text starts one padding in from x, with its baseline 1dp lower.
		canvas.drawText(text, start, end, x + padding, y + 1 * density, paint);
	}
}
