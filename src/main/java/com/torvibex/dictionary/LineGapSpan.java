/*
 * Grows each line's descent and bottom by gap and leaves the ascent as it is, so the extra space
 * falls under the line's text. The span keeps no state besides the gap.
 */
package com.torvibex.dictionary;

import android.graphics.Paint;
import android.text.style.LineHeightSpan;

/**
 * Room below every line of a text, the last one's too, where the word badges of the line end.
 */
final class LineGapSpan implements LineHeightSpan {
    private final int gap;

    LineGapSpan(int gap) {
        this.gap = gap;
    }

    @Override
    public void chooseHeight(CharSequence text, int start, int end, int spanstartv, int lineHeight,
                             Paint.FontMetricsInt fm) {
        fm.descent += gap;
        fm.bottom += gap;
    }
}
