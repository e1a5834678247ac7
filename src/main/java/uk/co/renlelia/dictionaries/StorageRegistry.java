/*
 * Builds a new list of DictionaryPaths on every call from the app's external files directories and
 * its internal files directory.
 */
package uk.co.renlelia.dictionaries;

import android.content.Context;

import com.torvibex.dictionary.LaunchApplication;

import java.io.File;
import java.util.ArrayList;

/**
 * The storages dictionary files may be kept in, in order of preference: the app's external
 * storage first, then its internal storage.
 */
final class StorageRegistry {
    private StorageRegistry() {
    }

    static ArrayList getStorages() {
        Context context = LaunchApplication.getInstance();
        ArrayList<DictionaryPaths> storages = new ArrayList<DictionaryPaths>();
        for (File dir : context.getExternalFilesDirs("dictionaries")) {
            // An entry is null for a storage volume that is not available right now, and such
            // volumes are skipped.
            if (dir != null) {
                storages.add(new DictionaryPaths(dir.getPath()));
            }
        }
        // The internal directory is always added last, so the list is never empty.
        storages.add(new DictionaryPaths(new File(context.getFilesDir(), "dictionaries").getPath()));
        return storages;
    }
}
