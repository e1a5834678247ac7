/*
 * Runs each request on a daemon thread through Task. download() makes sure the folder exists, then
 * connects and follows up to MAX_REDIRECTS by hand. receive() checks the answer code, appends the
 * body to the temporary file and renames it. The running map, keyed by URL, is shared by start,
 * cancel, getInfo and the worker thread. The worker removes its entry only once its final state is
 * set, so isRunning stays true until then. Every change becomes a new DownloadInfo posted to the
 * main looper, where all listeners are called in turn.
 */
package com.torvibex.component.http_downloader;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Downloads files over HTTP, each on its own background thread, into a temporary file next to the
 * destination that is renamed to it on success. A temporary file left by a failed try is resumed
 * with a Range request. Listeners get STATE events (CONNECTING, DOWNLOADING, then one final status)
 * and PROGRESS events in between, all on the main thread. At most one download runs per URL.
 */
public final class HttpDownloader {
    /** Redirects followed before a download ends with TOO_MANY_REDIRECTS. */
    static final int MAX_REDIRECTS = 5;
    static final int CONNECT_TIMEOUT_MS = 15000;
    static final int READ_TIMEOUT_MS = 30000;
    /** Least time between two PROGRESS events of one download. */
    static final long PROGRESS_INTERVAL_NS = 200000000L;

    /**
     * Bound to the main looper, so listeners always run on the UI thread, whichever thread posts.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Copy-on-write, so a listener may add or remove listeners during a callback without
     * disturbing the loop in post.
     */
    private final List<DownloadListener> listeners = new CopyOnWriteArrayList<DownloadListener>();
    /**
     * Concurrent, because worker threads remove entries while callers read them without locking.
     */
    private final Map<String, Task> running = new ConcurrentHashMap<String, Task>();

    public void addListener(DownloadListener listener) {
        // Adding a listener twice has no effect, so it hears each event once.
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void removeListener(DownloadListener listener) {
        listeners.remove(listener);
    }

    /** Starts the download; false, and nothing started, when one for the same URL runs already. */
    public synchronized boolean start(DownloadRequest request) {
        // start is synchronized, so this check and the put are one step, and two concurrent starts
        // for the same URL cannot both pass.
        if (running.containsKey(request.url)) return false;
        final Task task = new Task(request);
        // Put in the map before the thread starts, so isRunning and cancel see the task at once.
        running.put(request.url, task);
        final Thread thread = new Thread(task, "download");
        // A daemon thread, so a running download does not keep the VM from exiting.
        thread.setDaemon(true);
        thread.start();
        return true;
    }

    /**
     * Stops the download of url; it ends with CANCELED and its temporary file is deleted. A read
     * that waits on a silent server ends first, at the latest after the read timeout. False when
     * none runs.
     */
    public boolean cancel(String url) {
        final Task task = running.get(url);
        if (task == null) return false;
        // Only sets a flag, which the worker notices between steps.
        task.cancel();
        return true;
    }

    /** True from start() until the final STATE event is posted. */
    public boolean isRunning(String url) {
        return running.containsKey(url);
    }

    /** The latest state of the running download of url, or null when none runs. */
    public DownloadInfo getInfo(String url) {
        final Task task = running.get(url);
        // Reads the latest volatile snapshot; it may be one event behind the worker.
        return task == null ? null : task.info;
    }

    /** The status for an HTTP answer code that is not the one a download expects. */
    static Status statusOf(int code) {
        // 500 and 503 are checked before the ranges they fall in. For example, 404 gives the
        // 4xx–5xx status, 304 the 3xx status, and 204 HTTP_CODE_all_UNHANDLED_OTHER.
        if (code == 500) return Status.HTTP_CODE_500_INTERNAL_ERROR;
        if (code == 503) return Status.HTTP_CODE_503_UNAVAILABLE;
        if (code >= 300 && code < 400) return Status.HTTP_CODE_from_300_to_400_UNHANDLED_REDIRECT;
        if (code >= 400 && code < 600) return Status.HTTP_CODE_from_400_to_600_UNHANDLED_HTTP_OR_SERVER;
        return Status.HTTP_CODE_all_UNHANDLED_OTHER;
    }

    private static boolean isRedirect(int code) {
        // Only these codes are followed; 300, 304 and the other 3xx codes go to statusOf.
        return code == 301 || code == 302 || code == 303 || code == 307 || code == 308;
    }

    private void post(final DownloadInfo info, final DownloadListener.Type type) {
        // Each event posts its own runnable with its own snapshot. The handler runs them in order,
        // so listeners see the events in sequence even when they fall behind.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (DownloadListener listener : listeners) listener.onDownloadChanged(info, type);
            }
        });
    }

    private final class Task implements Runnable {
        final DownloadRequest request;
        /**
         * The worker replaces it as a whole and getInfo reads it from other threads; volatile
         * makes each new snapshot visible.
         */
        volatile DownloadInfo info;
        /**
         * Written by cancel on the caller's thread and read by the worker.
         */
        volatile boolean canceled;
        /**
         * Starts one interval in the past, so the first read may send a PROGRESS event at once.
         */
        private long lastProgress = System.nanoTime() - PROGRESS_INTERVAL_NS;

        Task(DownloadRequest request) {
            this.request = request;
            this.info = new DownloadInfo(request, 0, Status.CONNECTING);
        }

        /**
         * Asks the worker to stop; it does so before its next connect or after its next read.
         * (HttpURLConnection.disconnect() from another thread would wait for a blocked read.)
         */
        void cancel() {
            canceled = true;
        }

        @Override
        public void run() {
            Status end;
            try {
                // A runtime exception ends the download as UNKNOWN_ERROR, so the final event is
                // still posted and the URL is freed.
                end = download();
            } catch (RuntimeException e) {
                end = Status.UNKNOWN_ERROR;
            }
            // A cancel that comes after success leaves SUCCESSFULL in place. Any other end under
            // cancel becomes CANCELED and drops the partial file, so the next start begins at
            // zero.
            if (canceled && end != Status.SUCCESSFULL) {
                end = Status.CANCELED;
                request.tempFile().delete();
            }
            // Keeps the last byte count, so the final event reports how far the download got.
            info = new DownloadInfo(request, info.currentBytes, end);
            // Removes the entry only while it still maps to this task.
            running.remove(request.url, this);
            // Removed before the post, so a listener reacting to the final STATE can start the
            // same URL again.
            post(info, DownloadListener.Type.STATE);
        }

        private void update(long bytes, Status status, DownloadListener.Type type) {
            info = new DownloadInfo(request, bytes, status);
            post(info, type);
        }

        private Status download() {
            final File temp = request.tempFile();
            final File dir = temp.getAbsoluteFile().getParentFile();
            // If missing parent folders cannot be created, the download ends as FILE_ERROR before
            // any connection.
            if (!dir.isDirectory() && !dir.mkdirs()) return Status.FILE_ERROR;
            // The length of a leftover .part file, or 0 when there is none. For example, 4096
            // means resuming at byte 4096.
            final long offset = temp.length();
            // The first STATE event already carries the resumed byte count.
            update(offset, Status.CONNECTING, DownloadListener.Type.STATE);

            URL url;
            try {
                url = new URL(request.url);
            } catch (MalformedURLException e) {
                return Status.UNKNOWN_ERROR;
            }
            HttpURLConnection c;
            int code;
            int redirects = 0;
            // Each pass opens one connection and either leaves with a final answer or moves url to
            // the redirect target.
            while (true) {
                // Checked before every connect, so a cancel during redirects sends no further
                // request.
                if (canceled) return Status.CANCELED;
                try {
                    c = (HttpURLConnection) url.openConnection();
                    // Automatic following is off, so this loop counts the hops and every new
                    // connection carries the Range header too.
                    c.setInstanceFollowRedirects(false);
                    c.setConnectTimeout(CONNECT_TIMEOUT_MS);
                    c.setReadTimeout(READ_TIMEOUT_MS);
                    // An open-ended range from the saved length, for example "bytes=4096-".
                    if (offset > 0) c.setRequestProperty("Range", "bytes=" + offset + "-");
                    code = c.getResponseCode();
                } catch (IOException e) {
                    // Any failure to connect or to read the status line counts as no network.
                    return Status.NETWORK_UNAVAILABLE;
                }
                if (!isRedirect(code)) break;
                final String location = c.getHeaderField("Location");
                c.disconnect();
                if (location == null) return Status.HTTP_CODE_from_300_to_400_UNHANDLED_REDIRECT;
                // Pre-increment: five redirects are followed, and the sixth ends the download.
                if (++redirects > MAX_REDIRECTS) return Status.TOO_MANY_REDIRECTS;
                try {
                    // Resolves a relative Location against the current URL, so "/f.zip" keeps the
                    // scheme and host.
                    url = new URL(url, location);
                } catch (MalformedURLException e) {
                    return Status.HTTP_CODE_from_300_to_400_UNHANDLED_REDIRECT;
                }
            }
            try {
                // The finally block disconnects on every exit from receive.
                return receive(c, code, offset, temp);
            } finally {
                c.disconnect();
            }
        }

        private Status receive(HttpURLConnection c, int code, long offset, File temp) {
            // A resumed download expects 206. A 200 means the server sends the whole file, and 416
            // means it refuses the range.
            if (offset > 0 && (code == 200 || code == 416)) {
                // The server sends the whole file or refuses the range: start afresh next time.
                temp.delete();
                return Status.HTTP_CANNOT_RESUME;
            }
            // A fresh download needs exactly 200 and a resumed one 206. For example, a 206 without
            // an offset ends as HTTP_CODE_all_UNHANDLED_OTHER.
            if (code != (offset > 0 ? 206 : 200)) return statusOf(code);

            // -1 when the server gives no length; then fileSize stays 0 and both size checks are
            // skipped.
            final long length = c.getContentLengthLong();
            if (length >= 0) {
                // Adds what is already on disk to what remains, for example 4096 + 6000 = 10096.
                request.fileSize = offset + length;
                // Only the remaining bytes need to fit in the free space.
                if (!Utils.hasEnoughFreeSpaceInFileSystemFor(temp, length)) return Status.STORAGE_INSUFFICIENT_SPACE;
            }
            update(offset, Status.DOWNLOADING, DownloadListener.Type.STATE);

            final OutputStream out;
            try {
                // Append mode keeps the resumed prefix.
                out = new FileOutputStream(temp, true);
            } catch (FileNotFoundException e) {
                return Status.FILE_ERROR;
            }
            long bytes = offset;
            // Set around the write, so the catch can tell a write failure from a read failure.
            boolean writing = false;
            try (OutputStream o = out; InputStream in = c.getInputStream()) {
                final byte[] buffer = new byte[16384];
                int n;
                // Checked before every read, so a cancel takes effect once the read in progress
                // returns, at the latest after READ_TIMEOUT_MS.
                while (!canceled && (n = in.read(buffer)) >= 0) {
                    writing = true;
                    o.write(buffer, 0, n);
                    writing = false;
                    bytes += n;
                    // Sends at most one PROGRESS per PROGRESS_INTERVAL_NS (200 ms), whatever the
                    // number of 16 KB reads.
                    if (System.nanoTime() - lastProgress >= PROGRESS_INTERVAL_NS) {
                        lastProgress = System.nanoTime();
                        update(bytes, Status.DOWNLOADING, DownloadListener.Type.PROGRESS);
                    }
                }
                // Closing flushes the file.
                writing = true;
            } catch (IOException e) {
                // Failures while writing or closing the streams give FILE_ERROR; failures while
                // reading give HTTP_DATA_ERROR.
                return writing ? Status.FILE_ERROR : Status.HTTP_DATA_ERROR;
            }
            // A cancel seen by the loop ends here, before the rename.
            if (canceled) return Status.CANCELED;
            // A body that differs from the announced length, for example 9000 of 10096 bytes, is a
            // data error. The .part file stays for the next try.
            if (length >= 0 && bytes != offset + length) return Status.HTTP_DATA_ERROR;
            // A last PROGRESS with the full count, since the throttle may have skipped it.
            update(bytes, Status.DOWNLOADING, DownloadListener.Type.PROGRESS);

            final File dest = request.destFile;
            // If the first rename fails, the old destination is deleted and the rename is tried
            // once more.
            if (!temp.renameTo(dest) && !(dest.delete() && temp.renameTo(dest))) return Status.FILE_ERROR;
            return Status.SUCCESSFULL;
        }
    }
}
