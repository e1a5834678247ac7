/*
 * Records that a drawer group was collapsed through DrawerGroupState.saveExpanded, taking the
 * TitleInfo from the adapter currently set on the drawer list.
 */
package uk.co.renlelia.dictionaries;

import android.widget.ExpandableListView;

final class GroupCollapseListener implements ExpandableListView.OnGroupCollapseListener {
    final DrawerController drawer;

    GroupCollapseListener(DrawerController drawer) {
        this.drawer = drawer;
    }

    @Override
    public final void onGroupCollapse(int groupPosition) {
        DrawerGroupState.saveExpanded (false, ((DrawerAdapter) this.drawer.drawerList.getExpandableListAdapter()).getGroupItem (groupPosition));
    }
}
