package uk.co.renlelia.dictionaries.flashcard.ui.widget;

/**
 * A word with its translation, ordered by an assigned rank.
 * Equality and hash code depend on the word only.
 */
final class WordRank implements Comparable {
	
	String word;
	
	String translation;
	
	private int order;

	/**
	 * Constructor of a WordRank.
	 * 
	 * @param word
	 *            the word the ranking of which is of interest.
	 * @param translation
	 *            the translation in the other language
	 * @param order
	 *            the order assigned to this word
	 */
	public WordRank(String word, String translation, int order) {
		super();
		this.word = word;
		this.translation = translation;
		this.order = order;
	}
	
	@Override
	public final int compareTo(Object another) {
		// Throws ClassCastException if another is not a WordRank.
		WordRank rank = (WordRank) another;
		// Lower order sorts first; e.g. orders 2 and 5 give -3, so the rank of order 2 comes
		// before the rank of order 5.
		return this.order - rank.order;
	}

    @Override
	public final boolean equals(Object obj) {
        if (this == obj)
            return true;

        if (obj == null || getClass() != obj.getClass()) return false;
        WordRank word1 = (WordRank) obj;
        // Translation and order are ignored, so two ranks of the same word are equal whatever
        // their order.
        return word.equals(word1.word);
	}

	@Override
	public final int hashCode() {
		return word.hashCode();
	}

}
