/*
 * A plain holder pairing a word with its forms array. The array is stored as passed, so whoever
 * holds it can change it.
 */
package com.evrivo.morpho;

import com.evrivo.morphology.WordForm;

/**
 * The analysis of a word: the base forms it is a form of, the word itself first when it is a
 * headword.
 */
public class MorphoInfo {
    public final String word;
    public final WordForm[] forms;

    public MorphoInfo(String word, WordForm[] forms) {
        this.word = word;
        this.forms = forms;
    }
}
