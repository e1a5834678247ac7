/*
 * An immutable pair of a form's text and optional label; HeadwordAdapter prints the label in
 * parentheses after the text when there is one.
 */
package com.evrivo.morphology;

/**
 * One form of a word, with its grammatical label when the dictionary has one.
 */
public final class WordForm {
    public final String text;
    /** For example "past tense"; null when unknown. */
    public final String label;

    public WordForm(String text, String label) {
        this.text = text;
        this.label = label;
    }
}
