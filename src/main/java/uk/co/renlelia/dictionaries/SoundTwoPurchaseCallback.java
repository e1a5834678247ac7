/*
 * Receives the result of a path request for the second sound file, casts it to DictionaryPaths,
 * and starts the download only while the file is still MISSED, otherwise refreshing the list. It
 * always returns null.
 */
package uk.co.renlelia.dictionaries;

final class SoundTwoPurchaseCallback implements Callback {

    final SoundTwoClickListener parent;
    final DictType type;

    SoundTwoPurchaseCallback(SoundTwoClickListener parent, DictType type) {
        this.parent = parent;
        this.type = type;
    }

    @Override
    public final Object onResult(Object result) {

        final DictionaryPaths paths = (DictionaryPaths) result;
        if (DictionaryManager.getInstance().getLocation(parent.item, type) == DictionaryLocation.MISSED) {
            DictionaryManager.getInstance().startDownload(parent.item, type, paths);
        } else {
            parent.adapter.fragment.refreshList();
        }

        return null;
    }
}
