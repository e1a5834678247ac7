/*
 * Cancel handler bound to the SOUND1 file type of the shown product.
 */
package uk.co.renlelia.dictionaries;

final class Sound1CancelListener extends ProductCancelListener {
    Sound1CancelListener(ProductFragment fragment) {
        super(fragment, DictType.SOUND1);
    }
}
