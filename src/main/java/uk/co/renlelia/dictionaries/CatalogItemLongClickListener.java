/*
 * Handles a long press on a catalog row: it reads the pressed item through the fragment's adapter,
 * starts the support action mode on the hosting activity when none is running, and toggles the
 * item's selection in the fragment, which the adapter then paints as a highlighted background.
 */
package uk.co.renlelia.dictionaries;

import android.view.View;
import android.widget.AdapterView;

import com.torvibex.ActionBarActivity;

final class CatalogItemLongClickListener implements AdapterView.OnItemLongClickListener {

    // vars ----------------------------------------------------------------------------------------

    final CatalogoFragment fragment;

    // constructors --------------------------------------------------------------------------------

    CatalogItemLongClickListener(CatalogoFragment fragment) {
        this.fragment = fragment;
    }

    // OnItemLongClickListener ---------------------------------------------------------------------

    @Override
    public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

        final CatalogItem item = (CatalogItem) fragment.adapter.getItem(position);

        // Returning false leaves the long press unconsumed for language header rows, so headers
        // never join the selection.
        if (item instanceof LanguageHeaderItem) {

            return false;
        }

        // start action mode if needed and toggle item selection
        if (fragment.actionMode == null)
            fragment.actionMode = ((ActionBarActivity) fragment.getActivity())
                    .startSupportActionMode(new CatalogActionModeCallback(this));
        fragment.toggleSelection(item);

        return true;
    }
}
