package uk.co.renlelia.dictionaries.flashcard.model;

/**
 * A flashcard, with the path of the file attached to it (null when it has none).
 */
public class Flashcard {
    private String filePath;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
