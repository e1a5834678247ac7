/*
 * Contract for views that redraw on request and can opt out.
 */
package uk.co.renlelia.dictionaries;

/**
 * Asked to show its data anew; a locked listener is left out.
 */
public interface RefreshListener {
    void onRefresh();

    boolean isLocked();
}
