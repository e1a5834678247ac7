/*
 * Clickable span over one word of a fragment's words text that also owns the highlight covering
 * the same character range. Building it applies the unselected look. A click selects it through
 * the fragment unless it is already the fragment's selected span. applyHighlight swaps the
 * replacement span between a rounded badge and, for an unselected word in underline style, an
 * underlined word.
 */
package com.torvibex.dictionary;

import android.graphics.Color;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ReplacementSpan;
import android.util.TypedValue;
import android.view.View;

import com.evrivo.pons.DictionaryVariant;

final class WordClickSpan extends ClickableSpan {
	/**
	 * Range in fragment.wordsText, with end exclusive, used for every highlight span.
	 */
	private int start, end;
	private ReplacementSpan highlightSpan;
	WordEntry word;
	final ShareWordsFragment fragment;
	
	WordClickSpan(ShareWordsFragment fragment, WordEntry word, int start, int end) {
		super();
		this.fragment = fragment;
		this.word = word;
	    this.start = start;
	    this.end = end;

	    applyHighlight(false);
	}

	@Override
	public void onClick(View widget) {
    	if (fragment.selectedSpan != this) {
			ShareWordsFragment.selectSpan(fragment, this);
		}
    }

    /**
     * Left empty so the text gets neither the link color nor the underline that ClickableSpan
     * would apply by default.
     */
    @Override
    public void updateDrawState(TextPaint ds) {
    }
    
    final void applyHighlight(boolean selected) {
    	// The previous highlight is removed first, so only one replacement span covers the range.
    	if (highlightSpan != null) {
    		fragment.wordsText.removeSpan(highlightSpan);
    	}

        // Padding is 4dp in underline style and 10dp otherwise; a selected word always gets a
        // badge filled #002c70 with white text, while an unselected one gets an #eaeaea badge, or
        // an underline in underline style.
        float paddingpx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DictionaryVariant.getInstance().isUnderlineStyle() ? 4 : 10,
        		fragment.getResources().getDisplayMetrics());
		float radiuspx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
				fragment.getResources().getDisplayMetrics());

    	fragment.wordsText.setSpan(highlightSpan = selected || !DictionaryVariant.getInstance().isUnderlineStyle() ? 
    				new RoundedBadgeSpan(paddingpx, Color.parseColor(selected ? "#ffffff" : "#393939"),
    						Color.parseColor(selected ? "#002c70" : "#eaeaea"), Color.parseColor("#666666"), radiuspx) : 
    				new UnderlineTextSpan(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
    						fragment.getResources().getDisplayMetrics()), Color.parseColor("#002c70")), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
