/*
 * Describes one download. The url is also the key HttpDownloader uses to track it, so two requests
 * for the same URL never run at once.
 */
package com.torvibex.component.http_downloader;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/** What to download and where to; the meta entries belong to the app and travel with the events. */
public final class DownloadRequest {
    public final String url;
    public final File destFile;
    public final Map<String, Object> meta;
    /** Full size in bytes, 0 while unknown; set from the server's answer once it is known. */
    public volatile long fileSize;

    public DownloadRequest(String url, File destFile, Map<String, Object> meta) {
        this.url = url;
        this.destFile = destFile;
        // A null meta becomes an empty HashMap, so meta is never null.
        this.meta = meta != null ? meta : new HashMap<String, Object>();
    }

    /** The file the bytes are written to until the download succeeds; kept after errors to resume. */
    public File tempFile() {
        // Derived on each call. For example, /x/a.zip gives /x/a.zip.part, so one destination
        // always resumes the same temporary file.
        return new File(destFile.getPath() + ".part");
    }
}
