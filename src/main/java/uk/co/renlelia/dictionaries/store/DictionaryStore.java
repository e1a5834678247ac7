package uk.co.renlelia.dictionaries.store;

import com.evrivo.core.loader.DictionaryLoader;
import com.torvibex.dictionary.LaunchApplication;

import java.io.IOException;
import java.io.InputStream;

/**
 * The store of the games' vocabulary, one file per edition in the assets
 * (dictionaries/games_&lt;edition&gt;.dict). The games issue makes this the one store that the
 * catalog and data packages' DictionaryStore names stand for.
 */
public class DictionaryStore {
    /** True when the edition (e.g. "en_de") has a game vocabulary; false without an edition. */
    public static boolean supportsGames(String edition) {
        if (edition == null) {
            return false;
        }
        try (InputStream in = LaunchApplication.getInstance().getAssets()
                .open(DictionaryLoader.FOLDER + "/games_" + edition + ".dict")) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
