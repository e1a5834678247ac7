package uk.co.renlelia.dictionaries;

final class Sound1ButtonListener extends ProductCancelListener {
    Sound1ButtonListener(ProductFragment fragment) {
        super(fragment, DictType.SOUND1);
    }
}
