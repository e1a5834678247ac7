/*
 * Receives the result of a path request, casts it to DictionaryPaths without checking, and starts
 * the download of its type for the listener's item. It always returns null.
 */
package uk.co.renlelia.dictionaries;

final class DictionaryPurchaseCallback implements Callback {

    final DictionaryClickListener parent;
    final DictType type;

    DictionaryPurchaseCallback(DictionaryClickListener parent, DictType type) {
        this.parent = parent;
        this.type = type;
    }

    @Override
    public final Object onResult(Object result) {

        final DictionaryPaths paths = (DictionaryPaths) result;
        // The location is checked again so that a dictionary no longer MISSED is not downloaded a
        // second time; the list is refreshed instead.
        if (DictionaryManager.getInstance().getLocation(parent.item, type) == DictionaryLocation.MISSED) {
            DictionaryManager.getInstance().startDownload(parent.item, type, paths);
        } else {
            parent.adapter.fragment.refreshList();
        }

        return null;
    }
}
