/*
 * Holds a cancellation flag that any thread can set through cancel and read through isCancelled.
 */
package com.evrivo.core;

/**
 * A lookup run by {@link Dictionary#runLookup} after the current message of the main thread,
 * unless it is cancelled before.
 */
public abstract class LookupTask {
    /**
     * Volatile, so a cancel from one thread is seen by another thread that reads isCancelled.
     */
    private volatile boolean cancelled;

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    /** Looks up in the dictionary the task was handed to. */
    public abstract void lookup(Dictionary dictionary);
}
