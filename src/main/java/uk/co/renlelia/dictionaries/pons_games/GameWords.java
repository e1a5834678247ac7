/*
 * Unpacks the five serializable arrays and lists of a game's argument Bundle. All five are indexed
 * in parallel by pair k and must have the same length. The games call text, article and takes with
 * a round's or card's pair index instead of reading the raw lists.
 */
package uk.co.renlelia.dictionaries.pons_games;

import android.os.Bundle;

import java.util.List;

/**
 * A word game's pairs as GameActivity hands them: pair k asks questions[k] for answers[k];
 * waytranslations[k] is true where the answer is the translation (else the question is),
 * translates[k] holds every translation of the pair's word and prefixes[k] the translation's
 * article (der, die, das), empty for other words.
 */
public final class GameWords {
    public final String[] questions;
    public final String[] answers;
    private final List<List<String>> translates;
    private final List<String> prefixes;
    private final List<Boolean> ways;

    @SuppressWarnings("unchecked")
    public GameWords(Bundle arguments) {
        questions = (String[]) arguments.getSerializable("questions");
        answers = (String[]) arguments.getSerializable("answers");
        translates = (List<List<String>>) arguments.getSerializable("translates");
        prefixes = (List<String>) arguments.getSerializable("prefixes");
        ways = (List<Boolean>) arguments.getSerializable("waytranslations");
    }

    /** The article of pair k's question (or answer) side where that side is a noun's translation; else "". */
    public String article(int k, boolean question) {
        // The article goes to the side that holds the translation. If ways is true (the answer is
        // the translation), article(k, false) gives true != false, so the prefix, and article(k,
        // true) gives "". If ways is false, the question side gets it.
        return ways.get(k) != question ? prefixes.get(k) : "";
    }

    /** Pair k's question (or answer) as shown: a noun with its article, e.g. "die Katze". */
    public String text(int k, boolean question) {
        String text = question ? questions[k] : answers[k];
        // An empty article leaves the bare text; otherwise the article and a space come first.
        return article(k, question).isEmpty() ? text : article(k, question) + " " + text;
    }

    /** Whether text answers pair k: its answer, or where that is the translation, any translation of the word. */
    public boolean takes(int k, String text) {
        // Matching is exact, with equals or contains, so case and spacing must agree. When the
        // answer is the translation, any listed translation of the word counts.
        return ways.get(k) ? translates.get(k).contains(text) : answers[k].equals(text);
    }
}
