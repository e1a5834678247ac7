/*
 * Callback for when the navigation drawer opens or closes.
 */
package uk.co.renlelia.dictionaries;

/**
 * Told when the navigation drawer has opened or closed.
 */
public interface DrawerOpenListener {
    void onDrawerToggled(boolean open);
}
