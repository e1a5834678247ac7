package uk.co.renlelia.dictionaries;

final class Sound2ButtonListener extends ProductCancelListener {
    Sound2ButtonListener(ProductFragment fragment) {
        super(fragment, DictType.SOUND2);
    }
}
