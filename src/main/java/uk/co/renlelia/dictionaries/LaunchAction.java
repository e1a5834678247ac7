/*
 * Single static slot for one pending screen action and its data. Setting a new action replaces the
 * one waiting, and reading it with getPending clears it.
 */
package uk.co.renlelia.dictionaries;

import android.util.Pair;

/**
 * Something a screen is asked to do when it shows next, such as opening a path of a dictionary.
 * One action waits at a time; the screen takes it with {@link #getPending()}.
 */
public enum LaunchAction {
    /** Open an {@code OpenPathInfo}. */
    OPEN_PATH;

    /**
     * The slot is static and unsynchronized, shared by every screen.
     */
    private static Pair<LaunchAction, Object> pending;

    public static void setPending(LaunchAction action, Object data) {
        // A later call overwrites an action not yet taken.
        pending = Pair.create(action, data);
    }

    public static boolean isPending(LaunchAction action) {
        // Only checks the slot and leaves the action waiting.
        return pending != null && pending.first == action;
    }

    /** The waiting action and its data, which no longer waits; null when none waits. */
    public static Pair<LaunchAction, Object> getPending() {
        Pair<LaunchAction, Object> action = pending;
        pending = null;
        return action;
    }
}
