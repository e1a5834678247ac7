/*
 * Returns the answer field to its neutral state one second after a wrong answer: plain background,
 * empty text and no mark image.
 */
package uk.co.renlelia.dictionaries.pons_games.profitest;

import uk.co.renlelia.dictionaries.R;

final class ResetInputRunnable implements Runnable {

    final ProfitestFragment fragment;

    ResetInputRunnable(ProfitestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // Padding is saved first because setting the new background can reset it.
        int paddingRight = fragment.answerField.getPaddingRight();
        int paddingLeft = fragment.answerField.getPaddingLeft();
        fragment.answerField.setBackgroundResource(R.drawable.alphabet_soup_input);
        fragment.answerField.setPadding(paddingLeft, 0, paddingRight, 0);
        fragment.answerField.setText("");
        fragment.stateImage.setBackgroundResource(0);
    }
}
