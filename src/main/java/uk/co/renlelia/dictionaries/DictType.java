package uk.co.renlelia.dictionaries;

import java.io.File;

/**
 * The files a product can have: its dictionary, the demo dictionary and two sound files.
 */
public enum DictType {
    DICT(".dict"), DEMO_DICT("_demo.dict"), SOUND1("_sound1.snd"), SOUND2("_sound2.snd");

    private final String suffix;

    DictType(String suffix) {
        this.suffix = suffix;
    }

    /** The assets folder that files shipping with the app are kept in. */
    public String getAssetsDir() {
        return "dictionaries";
    }

    public String getAssetFileName(CatalogItem product) {
        return getFileName(product);
    }

    /** The file's name on a storage and on the shop's download server. */
    public String getFileName(CatalogItem product) {
        return product.id + suffix;
    }

    /** The catalog's size of the file, less what a partial download at these paths already holds. */
    public long getRequiredSpace(CatalogItem product, DictionaryPaths paths) {
        long size = product.data.optJSONObject("sizes") == null ? 0
                : product.data.optJSONObject("sizes").optLong(name().toLowerCase(), 0);
        File partial = new File(paths.path, getFileName(product) + ".part");
        return Math.max(0, size - partial.length());
    }

    /** The dictionaries always exist for a product; a sound file only where the catalog says. */
    public boolean isAvailableFor(CatalogItem product) {
        switch (this) {
            case SOUND1:
                return product.hasSound(1);
            case SOUND2:
                return product.hasSound(2);
            default:
                return true;
        }
    }
}
