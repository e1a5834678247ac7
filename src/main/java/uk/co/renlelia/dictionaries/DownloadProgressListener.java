/*
 * Passes the HTTP downloader's change events on to DictionaryManager. Every change, whatever its
 * type, goes to dispatchDownloadChange with the owner, the request URL and the download info.
 */
package uk.co.renlelia.dictionaries;

import com.torvibex.component.http_downloader.DownloadInfo;
import com.torvibex.component.http_downloader.DownloadListener;

final class DownloadProgressListener implements DownloadListener {
    final DictionaryManager owner;

    DownloadProgressListener (DictionaryManager owner) {
        this.owner = owner;
    }

    @Override
    public final void onDownloadChanged (DownloadInfo info, DownloadListener.Type changeType) {
        DictionaryManager.dispatchDownloadChange (this.owner, info.request.url, info);
    }
}
