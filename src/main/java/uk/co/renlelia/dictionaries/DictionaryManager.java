/*
 * Singleton that tells where each file of a product is, runs downloads through one HttpDownloader
 * and relays events to the listeners its Observers base holds. A location is checked in a fixed
 * order: a running download, then a downloaded file on any storage, then the app's assets. A
 * download starts with requestPaths choosing a storage with room and handing it to a callback;
 * startDownload stores the product and type with the request, which handleRequest reads back to
 * drop a demo once its dictionary has arrived. dispatchDownloadChange labels each downloader event
 * as a state change or progress.
 */
package uk.co.renlelia.dictionaries;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.widget.TextView;

import com.evrivo.pons.DictionaryVariant;
import com.torvibex.component.http_downloader.DownloadInfo;
import com.torvibex.component.http_downloader.DownloadListener;
import com.torvibex.component.http_downloader.DownloadRequest;
import com.torvibex.component.http_downloader.HttpDownloader;
import com.torvibex.component.http_downloader.Status;
import com.torvibex.dictionary.LaunchApplication;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Knows where each file of a product is, downloads missing files from the shop and tells its
 * listeners of every change.
 */
public final class DictionaryManager extends Observers<DownloadListener> {
    private static DictionaryManager instance;

    /**
     * One downloader for all products; downloads are keyed by URL, so the same file must always
     * yield the same URL.
     */
    final HttpDownloader downloader = new HttpDownloader();
    /** The last status seen per download, to tell a state change from progress. */
    private final HashMap<String, Status> lastStatus = new HashMap<String, Status>();
    private List<String> assets;

    private DictionaryManager() {
        downloader.addListener(new DownloadProgressListener(this));
    }

    public static synchronized DictionaryManager getInstance() {
        if (instance == null) {
            instance = new DictionaryManager();
        }
        return instance;
    }

    public DictionaryLocation getLocation(CatalogItem item, DictType type) {
        // A demo request is mapped first, so a product without its own demo file reports the
        // location of its dictionary.
        type = getFileType(item, type);
        // A running download wins even if a file of that name already exists on a storage.
        if (downloader.isRunning(getUrl(item, type))) {
            return DictionaryLocation.DOWNLOADING;
        }
        if (findFile(item, type) != null) {
            return DictionaryLocation.DOWNLOADED;
        }
        return getAssets().contains(type.getAssetFileName(item)) ? DictionaryLocation.ASSETS : DictionaryLocation.MISSED;
    }

    /**
     * The file that holds a type: a product without a demo file of its own has its dictionary
     * as the demo, its entries beyond the demo locked.
     */
    static DictType getFileType(CatalogItem item, DictType type) {
        // Example: DEMO_DICT for a product with no demo file in assets or on any storage becomes
        // DICT; a demo found in either place stays DEMO_DICT, and every other type passes through.
        return type == DictType.DEMO_DICT && !getInstance().getAssets().contains(type.getAssetFileName(item))
                && getInstance().findFile(item, type) == null ? DictType.DICT : type;
    }

    public File findFile(CatalogItem item, DictType type) {
        return findDownloaded(type.getFileName(item));
    }

    /** The downloaded file of this name on the first storage that holds it, or null. */
    public static File findDownloaded(String fileName) {
        // Storages are tried in the order StorageRegistry gives them; only regular files count,
        // not folders.
        for (DictionaryPaths paths : (Iterable<DictionaryPaths>) StorageRegistry.getStorages()) {
            File file = new File(paths.path, fileName);
            if (file.isFile()) {
                return file;
            }
        }
        return null;
    }

    private List<String> getAssets() {
        // Cached after the first successful listing, since packaged assets do not change while the
        // app runs.
        if (assets == null) {
            try {
                assets = Arrays.asList(LaunchApplication.getInstance().getAssets().list(DictType.DICT.getAssetsDir()));
            } catch (IOException e) {
                // A failed listing is not cached, so the next call lists again; meanwhile nothing
                // counts as being in assets.
                return Arrays.asList();
            }
        }
        return assets;
    }

    /** The shop's address, which the "download_url" setting may point elsewhere, and the file's name. */
    static String getUrl(CatalogItem item, DictType type) {
        String base = PrefsHelper.getPreferences(LaunchApplication.getInstance(), PrefsHelper.Settings)
                .getString("download_url", ProductCatalog.getInstance().getDownloadUrl());
        // The file name follows getFileType, so a product without its own demo downloads its
        // dictionary for DEMO_DICT too.
        return base + getFileType(item, type).getFileName(item);
    }

    public DownloadInfo getDownloadInfo(CatalogItem item, DictType type) {
        return downloader.getInfo(getUrl(item, type));
    }

    public static boolean isDownloading(CatalogItem item, DictType... types) {
        for (DictType type : types) {
            // True as soon as any of the types is downloading; with no types given, false.
            if (getInstance().getLocation(item, type) == DictionaryLocation.DOWNLOADING) {
                return true;
            }
        }
        return false;
    }

    /**
     * Hands the callback the first storage with room for the file; without one, says so.
     */
    public static void requestPaths(Activity activity, CatalogItem item, DictType type, Callback callback) {
        for (DictionaryPaths paths : (Iterable<DictionaryPaths>) StorageRegistry.getStorages()) {
            File dir = new File(paths.path);
            dir.mkdirs();
            // Room is measured against the bytes still missing, so a resumed download needs only
            // its remainder.
            if (com.torvibex.component.http_downloader.Utils.hasEnoughFreeSpaceInFileSystemFor(dir, type.getRequiredSpace(item, paths))) {
                // The callback runs at most once, for the first storage with room; when every
                // storage is too full it never runs.
                callback.onResult(paths);
                return;
            }
        }
        DialogHelper.showMessage(activity, activity.getString(R.string.cant_download_base_ext_storage_insufficient_space));
    }

    public void startDownload(CatalogItem item, DictType type, DictionaryPaths paths) {
        // The metadata travels with the request; handleRequest later reads type and product from
        // it.
        HashMap<String, Object> meta = new HashMap<String, Object>();
        meta.put("product", item);
        meta.put("type", type);
        downloader.start(new DownloadRequest(getUrl(item, type), new File(paths.path, type.getFileName(item)), meta));
        notifyDownloadsChanged();
    }

    public void cancelDownload(CatalogItem item, DictType type) {
        downloader.cancel(getUrl(item, type));
    }

    /** Downloads the product's dictionary, which its demo needs first. */
    public static void downloadBase(Activity activity, CatalogItem item) {
        requestPaths(activity, item, DictType.DICT, new DownloadPathsCallback(item, DictType.DICT));
    }

    /** Once a dictionary has arrived, its demo is no longer needed. */
    public void handleRequest(DownloadRequest request) {
        // Only a dictionary that really exists on disk triggers the demo's removal; other types or
        // a missing file change nothing.
        if (request.destFile.isFile() && request.meta.get("type") == DictType.DICT) {
            removeDictionary((CatalogItem) request.meta.get("product"), DictType.DEMO_DICT);
        }
    }

    /** Deletes the downloaded file from every storage; files in the assets stay. */
    public void removeDictionary(CatalogItem item, DictType type) {
        File file;
        // Repeats because copies may sit on several storages; it stops when none is left or a
        // delete fails, and each deleted copy sends one notice.
        while ((file = findFile(item, type)) != null && file.delete()) {
            notifyDictionaryChanged();
        }
    }

    /**
     * The download button's text: the file's label, and below it in smaller type its size when
     * the catalog gives one.
     */
    public static CharSequence getDownloadButtonText(Context context, CatalogItem item, DictType type, TextView view,
                                                     float labelScale, float sizeScale) {
        // DICT takes its label from DictionaryVariant; the other types need a string resource
        // named download_ plus the lowercase type, e.g. download_sound1.
        int label = type == DictType.DICT
                ? DictionaryVariant.getInstance().getDownloadLabel(context, true, item)
                : context.getResources().getIdentifier("download_" + type.name().toLowerCase(), "string", context.getPackageName());
        SpannableStringBuilder text = new SpannableStringBuilder(context.getString(label));
        text.setSpan(new RelativeSizeSpan(labelScale), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        long size = type.getSize(item);
        // A size of 0, meaning unknown, leaves the text with its label only.
        if (size > 0) {
            int start = text.length();
            text.append('\n').append(AppUtils.formatFileSize(size));
            text.setSpan(new RelativeSizeSpan(sizeScale), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        view.setAllCaps(false);
        return text;
    }

    private void notifyDownloadsChanged() {
        for (DownloadListener listener : listeners()) {
            // The base holds plain DownloadListeners; only those that are DictionaryListeners get
            // these notices.
            if (listener instanceof DictionaryListener) {
                ((DictionaryListener) listener).onDownloadsChanged();
            }
        }
    }

    private void notifyDictionaryChanged() {
        for (DownloadListener listener : listeners()) {
            if (listener instanceof DictionaryListener) {
                ((DictionaryListener) listener).onDictionaryChanged();
            }
        }
    }

    /**
     * The downloader's event for url: a change of status is a STATE event, anything else
     * progress.
     */
    static void dispatchDownloadChange(DictionaryManager manager, String url, DownloadInfo info) {
        // put returns the previous status: the same status again is progress, a new or first one a
        // state change. Example: CONNECTING, DOWNLOADING, DOWNLOADING gives STATE, STATE,
        // PROGRESS.
        DownloadListener.Type type = info.status == manager.lastStatus.put(url, info.status)
                ? DownloadListener.Type.PROGRESS : DownloadListener.Type.STATE;
        for (DownloadListener listener : manager.listeners()) {
            listener.onDownloadChanged(info, type);
        }
    }
}
