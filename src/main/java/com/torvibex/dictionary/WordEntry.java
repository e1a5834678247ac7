/*
 * Pairs a word's display text with its WordItem.
 */
package com.torvibex.dictionary;

import com.evrivo.core.WordItem;

final class WordEntry {
	final WordItem word;
	final String text;

	WordEntry(String text, WordItem word) {
		this.text = text;
		this.word = word;
	}
}
