/*
 * Opens a language pair's game vocabulary from the app's assets in the native engine and reads its
 * groups into catalog entries. open or forLanguages must succeed before getEntries; otherwise
 * getEntries returns null. getEntries follows a path of child indices and builds a CatalogEntry
 * for each folder and a GameEntry with its translations for each word. Each store has its own
 * engine, which holds the open file until close.
 */
package uk.co.renlelia.dictionaries.store;

import android.content.Context;
import android.content.res.AssetFileDescriptor;

import com.evrivo.core.AppLocale;
import com.evrivo.core.Language;
import com.evrivo.core.loader.DictionaryLoader;
import com.evrivo.wrappers.engine.JNIEngine;
import com.torvibex.dictionary.LaunchApplication;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import uk.co.renlelia.dictionaries.catalog.CatalogEntry;
import uk.co.renlelia.dictionaries.catalog.GameEntry;

/**
 * The store of the games' vocabulary, one file per language pair in the assets
 * (dictionaries/games_&lt;from&gt;_&lt;to&gt;.dict): groups nested in groups, words at the bottom.
 */
public class DictionaryStore {
    private final JNIEngine engine = new JNIEngine();
    /**
     * Set only after a successful open; getEntries uses it as its "is open" check.
     */
    private String fileName;

    /** True when the edition (e.g. "en_de") has a game vocabulary; false without an edition. */
    public static boolean supportsGames(String edition) {
        if (edition == null) {
            return false;
        }
        // The asset is opened only to test that it exists; try-with-resources closes it at once.
        try (InputStream in = LaunchApplication.getInstance().getAssets()
                .open(DictionaryLoader.FOLDER + "/games_" + edition + ".dict")) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** The assets folder the vocabulary files are in. */
    public static String getAssetFolder() {
        return DictionaryLoader.FOLDER;
    }

    /** The open store of the languages with these codes, either way round; null when there is none. */
    public static DictionaryStore forLanguages(String from, String to) {
        DictionaryStore store = new DictionaryStore();
        Language first = Language.fromCode(from);
        Language second = Language.fromCode(to);
        // Tries from–to first and to–from only if that fails; when neither opens, the store is
        // dropped and null returned.
        return store.open(first, second) || store.open(second, first) ? store : null;
    }

    /** Opens the vocabulary from–to; false when the app has none. */
    public boolean open(Language from, Language to) {
        if (from == null || to == null) {
            return false;
        }
        String name = "games_" + from.code + "_" + to.code + ".dict";
        Context context = LaunchApplication.getAppContext();
        // openFd gives the asset's start offset, and the engine reads from that offset in the file
        // at getSourcePath. If the asset can't be opened this way, open returns false.
        try (AssetFileDescriptor fd = context.getAssets().openFd(getAssetFolder() + "/" + name)) {
            engine.open(AppLocale.getSourcePath(context), fd.getStartOffset());
        } catch (IOException e) {
            return false;
        }
        fileName = name;
        return true;
    }

    /** The asset's file name, e.g. "games_en_de.dict". */
    public String getFileName() {
        return fileName;
    }

    /**
     * The entries of the group at path (child indices from the top; empty for the top level);
     * null when the store is not open or path leads to no group.
     */
    public List<CatalogEntry> getEntries(List path) {
        // Each call selects list 0 and then the path afresh, so the result doesn't depend on the
        // group read before.
        if (fileName == null || !engine.selectList(0) || !engine.setPath((List<Integer>) path)) {
            return null;
        }
        List<CatalogEntry> entries = new ArrayList<CatalogEntry>();
        // Each item the engine counts for the group becomes one entry at the same index, so
        // indices here are the child indices that collect appends to paths.
        for (int i = 0; i < engine.getWordCount(); i++) {
            // Only the exact text "1" locks an entry; a missing field reads as unlocked.
            boolean locked = "1".equals(engine.getField(i, "locked"));
            if (engine.isFolder(i)) {
                entries.add(new CatalogEntry(engine.getWord(i), engine.getGlobalIndex(i), locked));
            } else {
                // Several translations are separated by ";".
                entries.add(new GameEntry(engine.getWord(i), engine.getGlobalIndex(i), locked,
                        new ArrayList<String>(Arrays.asList(field(i, "translation").split("\\s*;\\s*"))),
                        field(i, "prefix"), field(i, "level"), field(i, "annotation")));
            }
        }
        return entries;
    }

    private String field(int index, String name) {
        String value = engine.getField(index, name);
        // Missing fields become empty strings, so a GameEntry is never built with null prefix,
        // level or annotation.
        return value == null ? "" : value;
    }

    public void close() {
        engine.close();
    }
}
