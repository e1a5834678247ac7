/*
 * Ends the catalog's multi-select action mode by resetting the owning list fragment's selection
 * state and redrawing its rows.
 */
package uk.co.renlelia.dictionaries;

import android.support.v7.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

/**
 * Multi-select of catalog rows; ending it clears the selection.
 */
final class CatalogActionModeCallback implements ActionMode.Callback {
    final CatalogItemLongClickListener owner;

    CatalogActionModeCallback(CatalogItemLongClickListener owner) {
        this.owner = owner;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        // Returning true lets the action mode start.
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // False: the menu needs no update.
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // Clearing actionMode marks the fragment as out of selection mode, and the list is then
        // redrawn from the now empty selection.
        CatalogoFragment fragment = owner.fragment;
        fragment.actionMode = null;
        fragment.selectedItems.clear();
        fragment.refreshList();
    }
}
