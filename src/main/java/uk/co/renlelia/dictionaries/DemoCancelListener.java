/*
 * Cancel handler fixed to the demo dictionary's download; all behavior comes from
 * ProductCancelListener.
 */
package uk.co.renlelia.dictionaries;

/**
 * The launch area's cancel button, shown while the demo downloads.
 */
final class DemoCancelListener extends ProductCancelListener {
    DemoCancelListener(ProductFragment fragment) {
        super(fragment, DictType.DEMO_DICT);
    }
}
