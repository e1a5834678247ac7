package uk.co.renlelia.dictionaries.flashcard.ui.widget;

/**
 * The panel of a set of flashcards, which owns the cards' cleaners. No screen of the app shows
 * flashcards yet (the drawer's Flashcards entry opens the plain Study screen), so nothing makes one.
 */
final class CardPanel {
}
