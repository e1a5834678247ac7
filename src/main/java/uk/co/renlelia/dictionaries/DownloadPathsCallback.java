/*
 * Callback that receives the storage paths for one product file and starts the file's download
 * there.
 */
package uk.co.renlelia.dictionaries;

/**
 * Starts the download of a file to the paths it receives, unless the file is no longer missing.
 */
final class DownloadPathsCallback implements Callback {
    final CatalogItem item;
    final DictType type;

    DownloadPathsCallback(CatalogItem item, DictType type) {
        this.item = item;
        this.type = type;
    }

    @Override
    public Object onResult(Object result) {
        // The location is checked again when the paths arrive. Without this check, a file that
        // arrived in the meantime would be downloaded a second time.
        if (DictionaryManager.getInstance().getLocation(item, type) == DictionaryLocation.MISSED) {
            // The result must be a DictionaryPaths, or the cast throws.
            DictionaryManager.getInstance().startDownload(item, type, (DictionaryPaths) result);
        }
        return null;
    }
}
