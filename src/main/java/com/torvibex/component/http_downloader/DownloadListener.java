/*
 * Listeners added to HttpDownloader are called from its main-looper handler, in the order they
 * were added.
 */
package com.torvibex.component.http_downloader;

/** Receives download changes on the main thread. */
public interface DownloadListener {

    /** What changed: the status, or the count of bytes received. */
    enum Type {
        STATE,
        PROGRESS
    }

    void onDownloadChanged(DownloadInfo info, Type type);
}
