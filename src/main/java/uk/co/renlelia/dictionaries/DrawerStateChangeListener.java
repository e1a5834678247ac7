/*
 * Callback for when the navigation drawer's motion state changes.
 */
package uk.co.renlelia.dictionaries;

/**
 * Told when the navigation drawer starts or stops moving (dragged, settling, idle).
 */
public interface DrawerStateChangeListener {
    void onStateChanged();
}
