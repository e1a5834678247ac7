/*
 * A ProductCancelListener bound to the product's DICT file type.
 */
package uk.co.renlelia.dictionaries;

final class DictionaryRowButtonListener extends ProductCancelListener {
    DictionaryRowButtonListener(ProductFragment fragment) {
        super(fragment, DictType.DICT);
    }
}
