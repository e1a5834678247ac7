package uk.co.renlelia.dictionaries.flashcard.ui.widget;

import uk.co.renlelia.dictionaries.flashcard.model.Flashcard;

/**
 * Receives, per processed card, either a result string or the error raised while processing it.
 */
public interface CardResultListener {
	/**
	 * Callback for a failure. 
	 * 
	 * @param card
	 *            the card being processed
	 * @param error
	 *            the error that occurred
	 */
    void onError(Flashcard card, Throwable error);

	/**
	 * Callback for a successful result.
	 * 
	 * @param card
	 *            the card being processed
	 * @param result
	 *            the result
	 */
	void onResult(Flashcard card, String result);
	
}
