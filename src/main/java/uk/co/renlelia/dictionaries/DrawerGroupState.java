/*
 * Stores and restores which drawer groups are expanded. Each is saved as a boolean keyed by the
 * group type's name in DrawerController.preferences. It also picks the drawer's root item by
 * asking the host screen about each group and child in list order.
 */
package uk.co.renlelia.dictionaries;

/**
 * The drawer's remembered state: which groups are expanded (kept in the drawer's preferences, so
 * a new controller shows them the same) and which entry is the root item of the screen.
 */
final class DrawerGroupState {
    private DrawerGroupState() {
    }

    /** Remembers that the group was expanded or collapsed. */
    static void saveExpanded(boolean expanded, TitleInfo group) {
        // Uses apply, which writes in the background. A group type's name is its key, so groups of
        // the same type share one flag.
        DrawerController.preferences.edit().putBoolean(group.type.name(), expanded).apply();
    }

    /** Sets the drawer's root item: the first entry the host screen stands for, or null. */
    static void findRootItem(DrawerController drawer) {
        // The drawer's activity must implement NavHost, or the cast throws.
        NavHost host = (NavHost) drawer.activity;
        drawer.rootItem = null;
        // The outer loop stops at the first group in which a match was found. If group 0 matches,
        // its children and later groups are not checked.
        for (int g = 0; g < drawer.adapter.getGroupCount() && drawer.rootItem == null; g++) {
            TitleInfo group = drawer.adapter.getGroupItem(g);
            if (host.isRootItem(group)) {
                drawer.rootItem = group;
            }
            // Children are checked only while no match exists, so a matching group wins over its
            // own children.
            for (TitleInfo child : group.children) {
                if (drawer.rootItem == null && host.isRootItem(child)) {
                    drawer.rootItem = child;
                }
            }
        }
    }

    /** Expands the groups remembered as expanded. */
    static void restore(DrawerController drawer) {
        restore(drawer, false);
    }

    /** As restore; with expandByDefault a group never expanded or collapsed is expanded too. */
    static void restore(DrawerController drawer, boolean expandByDefault) {
        for (int g = 0; g < drawer.adapter.getGroupCount(); g++) {
            TitleInfo group = drawer.adapter.getGroupItem(g);
            // Groups without children are never expanded. For any other group, a missing key falls
            // back to expandByDefault.
            if (!group.children.isEmpty()
                    && DrawerController.preferences.getBoolean(group.type.name(), expandByDefault)) {
                drawer.drawerList.expandGroup(g);
            }
        }
    }
}
