/*
 * Re-enables the solution button after the one-second pause that follows a wrong answer; the check
 * handler disables the button and posts this runnable.
 */
package uk.co.renlelia.dictionaries.pons_games.profitest;

import uk.co.renlelia.dictionaries.R;

final class EnableSolutionRunnable implements Runnable {
    final ProfitestFragment fragment;

    EnableSolutionRunnable(ProfitestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.findChildView(R.id.solution_button).setEnabled(true);
    }
}
