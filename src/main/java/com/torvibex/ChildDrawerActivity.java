/*
 * Drawer screens whose title does not follow the drawer. updateTitle ignores the root item it is
 * given and asks the subclass to set the title.
 */
package com.torvibex;

import uk.co.renlelia.dictionaries.TitleInfo;

/**
 * A screen one level below the catalog (settings, info, study) with the drawer: it shows its
 * own fixed title, whatever the drawer's root item.
 */
public abstract class ChildDrawerActivity extends MainNavDrawerActivity {
    public abstract ScreenType getScreenType();

    /** Sets the screen's title and subtitle. */
    protected abstract void updateActionBarTitle();

    /**
     * Final, so no subclass can make its title depend on rootItem.
     */
    @Override
    public final void updateTitle(TitleInfo rootItem) {
        updateActionBarTitle();
    }
}
