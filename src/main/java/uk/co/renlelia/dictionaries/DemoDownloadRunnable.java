/*
 * Confirm-dialog action that has DictionaryManager download the base dictionary for the listener's
 * item, using the fragment's activity.
 */
package uk.co.renlelia.dictionaries;

final class DemoDownloadRunnable implements Runnable {

    final DemoDictionaryClickListener parent;

    DemoDownloadRunnable(DemoDictionaryClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        DictionaryManager.downloadBase(parent.adapter.fragment.getActivity(), parent.item);
    }
}
