/*
 * A snapshot handed to listeners. The downloader makes a new one for each change instead of
 * changing an old one, so a listener holding one sees it unchanged.
 */
package com.torvibex.component.http_downloader;

import java.util.concurrent.atomic.AtomicBoolean;

/** The state of one download at the moment of one event; every event hands a new one. */
public final class DownloadInfo {
    public final DownloadRequest request;
    public final long currentBytes;
    public final Status status;
    /**
     * Atomic, so when several listeners call consume for one event, exactly one of them gets true.
     */
    private final AtomicBoolean consumed = new AtomicBoolean();

    DownloadInfo(DownloadRequest request, long currentBytes, Status status) {
        this.request = request;
        this.currentBytes = currentBytes;
        this.status = status;
    }

    /** True the first time it is called for this event, false after, so an event is acted on once. */
    public boolean consume() {
        return consumed.compareAndSet(false, true);
    }

    /** True when the full size is known and bytes have been received. */
    public static boolean canShowProgress(DownloadInfo info) {
        // Guards a progress fraction against an unknown size. For example, 512 of 2048 bytes can
        // show 25%, while a fileSize of 0 shows none.
        return info != null && info.request.fileSize > 0 && info.currentBytes > 0;
    }
}
