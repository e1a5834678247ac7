/*
 * Handles taps on drawer sub-items. It looks up the tapped child's TitleInfo in the controller's
 * adapter and lets that item's type react, then redraws the list and closes the drawer.
 */
package uk.co.renlelia.dictionaries;

import android.view.View;
import android.widget.ExpandableListView;

final class ChildClickListener implements ExpandableListView.OnChildClickListener {
    final DrawerController drawer;

    ChildClickListener(DrawerController drawer) {
        this.drawer = drawer;
    }

    @Override
    public final boolean onChildClick (ExpandableListView parent, View view, int groupPosition, int childPosition, long id) {
        // Always true, so the list does no default handling of a child click.
        boolean handled = true;
        TitleInfo titleInfo = this.drawer.adapter.getChildItem (groupPosition, childPosition);
        titleInfo.type.onSelected (this.drawer, titleInfo);
        this.drawer.adapter.notifyDataSetInvalidated();
        this.drawer.closeDrawer();
        return handled;
    }
}
