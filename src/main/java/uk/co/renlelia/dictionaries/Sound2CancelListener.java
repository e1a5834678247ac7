/*
 * Cancel handler bound to the SOUND2 file type of the shown product.
 */
package uk.co.renlelia.dictionaries;

final class Sound2CancelListener extends ProductCancelListener {
    Sound2CancelListener(ProductFragment fragment) {
        super(fragment, DictType.SOUND2);
    }
}
