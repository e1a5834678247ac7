/*
 * Maps each kind of product file to its name suffix and reads its size and availability from the
 * product's catalog data; DictionaryManager builds file names, URLs and space checks from it.
 */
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
        // Example: a product with id xx gives xx_demo.dict for DEMO_DICT.
        return product.id + suffix;
    }

    /** The file's size as the catalog gives it, 0 when unknown. */
    public long getSize(CatalogItem product) {
        // The sizes key is the lowercase constant name, e.g. sound1 for SOUND1.
        return product.data.optJSONObject("sizes") == null ? 0
                : product.data.optJSONObject("sizes").optLong(name().toLowerCase(), 0);
    }

    /** The file's size, less what a partial download at these paths already holds. */
    public long getRequiredSpace(CatalogItem product, DictionaryPaths paths) {
        File partial = new File(paths.path, getFileName(product) + ".part");
        // Example: size 1000 with a 300-byte part file needs 700; a missing part file has length
        // 0, and a part larger than the size gives 0, not a negative.
        return Math.max(0, getSize(product) - partial.length());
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
