package uk.co.renlelia.dictionaries;

/**
 * The launch area's cancel button, shown while the demo downloads.
 */
final class DownloadClickListener extends ProductCancelListener {
    DownloadClickListener(ProductFragment fragment) {
        super(fragment, DictType.DEMO_DICT);
    }
}
