/*
 * Saves the expanded state of a group's TitleInfo through DrawerGroupState when it opens, reading
 * the item from the list's current adapter.
 */
package uk.co.renlelia.dictionaries;

import android.widget.ExpandableListView;

final class GroupExpandListener implements ExpandableListView.OnGroupExpandListener {
    final DrawerController drawer;

    GroupExpandListener(DrawerController drawer) {
        this.drawer = drawer;
    }

    @Override
    public final void onGroupExpand(int groupPosition) {
        DrawerGroupState.saveExpanded (true, ((DrawerAdapter) this.drawer.drawerList.getExpandableListAdapter()).getGroupItem (groupPosition));
    }
}
