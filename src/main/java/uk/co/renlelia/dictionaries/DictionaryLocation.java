/*
 * DictionaryManager.getLocation returns DOWNLOADING first, then DOWNLOADED, then ASSETS, else
 * MISSED.
 */
package uk.co.renlelia.dictionaries;

/**
 * Where a file of a product is: in the app's assets, downloaded to a storage, being downloaded,
 * or missing.
 */
public enum DictionaryLocation {
    ASSETS, DOWNLOADED, DOWNLOADING, MISSED
}
