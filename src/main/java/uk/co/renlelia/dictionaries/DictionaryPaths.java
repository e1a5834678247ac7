/*
 * Holds a single storage folder path and nothing more.
 */
package uk.co.renlelia.dictionaries;

/**
 * A storage folder that dictionary files are kept in.
 */
final class DictionaryPaths {
    final String path;

    DictionaryPaths(String path) {
        this.path = path;
    }
}
