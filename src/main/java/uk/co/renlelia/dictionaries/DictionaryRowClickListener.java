/*
 * A ProductFileListener bound to the product's DICT file type.
 */
package uk.co.renlelia.dictionaries;

final class DictionaryRowClickListener extends ProductFileListener {
    DictionaryRowClickListener(ProductFragment fragment) {
        super(fragment, DictType.DICT);
    }
}
