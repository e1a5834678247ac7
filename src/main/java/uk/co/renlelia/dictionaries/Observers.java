/*
 * Keeps a duplicate-free list of listeners. It hands out copies for notifying, so the list can
 * change during a notification.
 */
package uk.co.renlelia.dictionaries;

import java.util.ArrayList;

/**
 * A list of listeners that can be told of a change while listeners come and go.
 */
class Observers<T> {
    private final ArrayList<T> listeners = new ArrayList<T>();

    public final void addListener(T listener) {
        // Adding a listener twice is ignored, so it is told of each change only once.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public final void removeListener(T listener) {
        // Removing a listener that is not in the list does nothing.
        listeners.remove(listener);
    }

    /** A copy, so a listener may remove itself while it is told. */
    final ArrayList<T> listeners() {
        return new ArrayList<T>(listeners);
    }
}
