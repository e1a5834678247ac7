/*
 * DictionaryManager sends onDownloadsChanged when a download starts and onDictionaryChanged for
 * each deleted file.
 */
package uk.co.renlelia.dictionaries;

import com.torvibex.component.http_downloader.DownloadListener;

/**
 * Told of each download's changes, and when a dictionary file is added or removed.
 */
interface DictionaryListener extends DownloadListener {
    void onDictionaryChanged();

    void onDownloadsChanged();
}
