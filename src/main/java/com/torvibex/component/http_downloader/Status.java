/*
 * The status in each DownloadInfo; HttpDownloader's Task.run posts exactly one final value per
 * download.
 */
package com.torvibex.component.http_downloader;

/**
 * State of a download. CONNECTING and DOWNLOADING are the running states; SUCCESSFULL, CANCELED
 * and every error are final. PAUSED is known to the callers but not set by this downloader.
 */
public enum Status {
    CONNECTING,
    DOWNLOADING,
    PAUSED,
    /**
     * Spelled as it stands. It is returned only after the temporary file was renamed to the
     * destination.
     */
    SUCCESSFULL,
    /**
     * Also replaces any other final status when a cancel was requested.
     */
    CANCELED,
    /** No connection could be made (no network, host unknown, connection refused or timed out). */
    NETWORK_UNAVAILABLE,
    /** The connection broke or ended early while the body was read. */
    HTTP_DATA_ERROR,
    /**
     * Checked in statusOf before the 4xx–5xx range.
     */
    HTTP_CODE_500_INTERNAL_ERROR,
    HTTP_CODE_503_UNAVAILABLE,
    /** A 3xx answer that is no redirect, or a redirect without a Location. */
    HTTP_CODE_from_300_to_400_UNHANDLED_REDIRECT,
    /** Any 4xx or 5xx answer but 500 and 503. */
    HTTP_CODE_from_400_to_600_UNHANDLED_HTTP_OR_SERVER,
    /** Any other answer code (1xx, a 2xx other than the one expected, 600 and up). */
    HTTP_CODE_all_UNHANDLED_OTHER,
    /** The server ignored or refused the Range of a resumed download; the partial file is dropped. */
    HTTP_CANNOT_RESUME,
    /**
     * Set when a sixth redirect is met, MAX_REDIRECTS being 5.
     */
    TOO_MANY_REDIRECTS,
    /** The destination could not be created, written or renamed. */
    FILE_ERROR,
    /** The file system has less free space than the size the server announced. */
    STORAGE_INSUFFICIENT_SPACE,
    /**
     * A malformed request URL, or a runtime exception in the worker.
     */
    UNKNOWN_ERROR
}
