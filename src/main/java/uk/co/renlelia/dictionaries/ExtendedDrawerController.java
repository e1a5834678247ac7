/*
 * A drawer controller whose group restore expands every group by default.
 */
package uk.co.renlelia.dictionaries;

import android.view.View;

import com.torvibex.ActionBarActivity;

/**
 * The drawer of catalogs that ask for the extended drawer: every group shows expanded until the
 * user collapses it.
 */
final class ExtendedDrawerController extends DrawerController {
    ExtendedDrawerController(ActionBarActivity activity, View rootView) {
        super(activity, rootView);
    }

    @Override
    protected void refreshMenuState() {
        // Passes true, so a group with no saved state expands and a saved collapse still holds.
        DrawerGroupState.restore(this, true);
    }
}
