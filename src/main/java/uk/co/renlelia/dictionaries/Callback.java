/*
 * One-method hook that a deferred step calls with its result.
 */
package uk.co.renlelia.dictionaries;

/**
 * Receives the result of a step that completes later, such as the choice of download paths.
 */
interface Callback {
    Object onResult(Object result);
}
