/*
 * Static file-system helpers for the downloader; the private constructor keeps the class from
 * being instantiated.
 */
package com.torvibex.component.http_downloader;

import java.io.File;

public final class Utils {

    private Utils() {
    }

    /** True when the file system holding path (or its nearest existing parent) has bytes free. */
    public static boolean hasEnoughFreeSpaceInFileSystemFor(File path, long bytes) {
        File existing = path.getAbsoluteFile();
        // Walks up to the nearest existing ancestor, since a path not yet created, such as a new
        // .part file, is measured on its folder.
        while (existing != null && !existing.exists()) {
            existing = existing.getParentFile();
        }
        return existing != null && existing.getUsableSpace() >= bytes;
    }
}
