/*
 * Holds one card. The word and its translation are fixed when the card is built. The file path and
 * note are set later, once the card's article has been processed, and CardPanel reads all four to
 * show the card's front and back.
 */
package uk.co.renlelia.dictionaries.flashcard.model;

/**
 * A card of a word: its word on the front, its translation and a note (the word's article, or why
 * there is none) on the back, and the file the article is kept in while the card is shown.
 */
public class Flashcard {
    private final String word;
    private final String translation;
    /**
     * Stays null until setFilePath is called; CardPanel sets it only after the article has been
     * written.
     */
    private String filePath;
    /**
     * A CharSequence, so styled text can be kept; null until setNote is called.
     */
    private CharSequence note;

    public Flashcard(String word, String translation) {
        this.word = word;
        this.translation = translation;
    }

    public String getWord() {
        return word;
    }

    public String getTranslation() {
        return translation;
    }

    /** The file the card's article is kept in; null when it has none. */
    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    /** What the back shows under the translation. */
    public CharSequence getNote() {
        return note;
    }

    public void setNote(CharSequence note) {
        this.note = note;
    }
}
