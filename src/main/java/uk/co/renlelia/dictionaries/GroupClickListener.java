/*
 * Handles taps on drawer group headers. The group's TitleInfo type reacts first; then a group
 * without children closes the drawer and consumes the click.
 */
package uk.co.renlelia.dictionaries;

import android.view.View;
import android.widget.ExpandableListView;

final class GroupClickListener implements ExpandableListView.OnGroupClickListener {
    final DrawerController drawer;

    GroupClickListener(DrawerController drawer) {
        this.drawer = drawer;
    }

    @Override
    public final boolean onGroupClick(ExpandableListView parent, View view, int groupPosition, long id) {
        boolean handled = false;
        TitleInfo titleInfo = this.drawer.adapter.getGroupItem (groupPosition);
        titleInfo.type.onSelected (this.drawer, titleInfo);
        // a group without children behaves like a plain item
        boolean noChildren = titleInfo.children.isEmpty();
        if (noChildren) {
            handled =true;
            this.drawer.closeDrawer();
        }
        // Returning false for groups that have children lets the ExpandableListView expand or
        // collapse them as usual.
        return handled;
    }
}
