package uk.co.renlelia.dictionaries.flashcard.ui.widget;

import android.text.TextUtils;

import java.io.File;
import java.util.List;

import uk.co.renlelia.dictionaries.flashcard.model.Flashcard;

/**
 * Deletes the files attached to the given cards and clears a card's
 * file reference once its file is gone.
 */
final class CardFileCleaner implements Runnable {

	/**
	 * The panel these cards belong to.
	 */
	final CardPanel owner;

	/**
	 * The cards to be cleaned up.
	 */
	final List cards;

	/**
	 * Constructor of a CardFileCleaner. 
	 * 
	 * @param cardPanel
	 *            The parent CardPanel object instance.
	 * @param cards
	 *            The list of flashcards to be cleared.
	 */
	CardFileCleaner(CardPanel cardPanel, List cards) {
		super();
		this.owner = cardPanel;
		this.cards = cards;
	}

	@Override
	public final void run() {
		for (Flashcard card : (List<Flashcard>)cards) {
			// Cards with a null or empty path are skipped.
			if (!TextUtils.isEmpty(card.getFilePath())) {
				File file = new File(card.getFilePath());
				if(file.exists()) {
					// A failed delete leaves the card's path untouched; a file that is already
					// missing still has its path cleared.
					if(!file.delete()) {
						continue;
					}					
				}
				card.setFilePath(null);
			}
		}
	}

}
