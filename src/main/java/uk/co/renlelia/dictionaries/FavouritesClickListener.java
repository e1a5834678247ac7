/*
 * Click handler that GameResultDialog attaches to the favourites icon on its lose layout.
 */
package uk.co.renlelia.dictionaries;

import android.view.View;

final class FavouritesClickListener implements View.OnClickListener {
    final GameResultDialog dialog;

    FavouritesClickListener(GameResultDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick (View view) {

    }
}
