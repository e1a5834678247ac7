/*
 * A single-line TextView that scrolls its text as a marquee without needing real focus: it always
 * reports itself focused and passes only gains of view or window focus on to TextView, so losing
 * focus never stops the scrolling.
 */
package uk.co.renlelia.dictionaries.pons_games;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

public class MarqueTextView extends TextView {
    public MarqueTextView(Context a_context, AttributeSet a_attributeSet) {
        super(a_context, a_attributeSet);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // A limit of -1 makes the marquee repeat without end.
        setMarqueeRepeatLimit(-1);
        setSingleLine(true);
    }

    @Override
    public boolean isFocused() {
        return (true);
    }

    @Override
    protected void onFocusChanged(boolean a_focused, int a_direction, Rect a_previouslyFocusedRect) {
        if (a_focused) {
            super.onFocusChanged(a_focused, a_direction, a_previouslyFocusedRect);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean a_hasWindowFocus) {
        if (a_hasWindowFocus) {
            super.onWindowFocusChanged(a_hasWindowFocus);
        }
    }
}
