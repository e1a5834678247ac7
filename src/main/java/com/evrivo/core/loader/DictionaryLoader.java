/*
 * Each loader owns one native engine created along with it. load opens that engine on a file path
 * and byte offset, wraps it in a Dictionary, and records the loader both as current and under its
 * edition in a static map. unload clears only current, so get still returns the loader with its
 * engine open. The article font size is fixed by applyFontSize; until then it follows the
 * settings.
 */
package com.evrivo.core.loader;

import android.content.Context;
import android.content.res.AssetFileDescriptor;

import com.evrivo.core.AppLocale;
import com.evrivo.core.CoreSettings;
import com.evrivo.core.Dictionary;
import com.evrivo.wrappers.engine.JNIEngine;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import uk.co.renlelia.dictionaries.DictionaryManager;
import java.io.IOException;

/**
 * Opens the dictionary of a product (an edition, such as "en_de") in the engine: a downloaded
 * file on a storage when there is one, else the file shipped in the assets, which the
 * engine reads inside the app's package at the asset's offset. The last one loaded is the app's
 * current dictionary; each edition's last loader stays at hand for the screens that show it.
 */
public final class DictionaryLoader {
    /** Folder of the dictionary files, in the assets and in the app's files. */
    public static final String FOLDER = "dictionaries";

    private static DictionaryLoader current;
    /**
     * Keyed by edition, so a later load of the same edition replaces the earlier loader; nothing
     * here closes the replaced loader's engine.
     */
    private static final Map<String, DictionaryLoader> loaded = new HashMap<String, DictionaryLoader>();

    private final Context context;
    private final String edition;
    private final JNIEngine engine = new JNIEngine();
    private Dictionary dictionary;
    private int fontSize;

    public DictionaryLoader(Context context, String edition) {
        // The application context is kept, so a loader held in the static map holds no activity.
        this.context = context.getApplicationContext();
        this.edition = edition;
    }

    /** The loader that loaded last, or null. */
    public static DictionaryLoader getCurrent() {
        return current;
    }

    /** The loader that loaded this edition last, or null. */
    public static DictionaryLoader get(String edition) {
        return loaded.get(edition);
    }

    /**
     * Forgets the current dictionary; the next use loads it anew. Its engine stays open: the
     * screens still showing it, and their pending searches, keep reading it until they close.
     */
    public static void unload() {
        current = null;
    }

    /** Opens the edition's dictionary; true when it opened, and it is then the current one. */
    public boolean load() {
        String name = edition + ".dict";
        File downloaded = DictionaryManager.findDownloaded(name);
        try {
            if (downloaded != null) {
                // A downloaded file is read from its start, at offset 0.
                engine.open(downloaded.getPath(), 0);
            } else {
                AssetFileDescriptor fd = context.getAssets().openFd(FOLDER + "/" + name);
                try {
                    // The engine opens the package path from AppLocale.getSourcePath at the
                    // asset's start offset. openFd only works for an asset stored uncompressed,
                    // and for a compressed one it throws an IOException.
                    engine.open(AppLocale.getSourcePath(context), fd.getStartOffset());
                } finally {
                    // The descriptor is closed once its offset is read; the engine was given only
                    // a path and an offset.
                    fd.close();
                }
            }
        } catch (IOException e) {
            // Any IOException, a missing asset included, returns false and leaves current, the map
            // and any earlier dictionary unchanged.
            e.printStackTrace();
            return false;
        }
        // Built only after a successful open.
        dictionary = new Dictionary(engine, 0);
        current = this;
        loaded.put(edition, this);
        return true;
    }

    /** The dictionary at its first list, or null before it is loaded. */
    public Dictionary getDictionary() {
        return dictionary;
    }

    /** Articles shown from now on take the article font size of the settings. */
    public void applyFontSize() {
        // A zero from the settings counts as unset, so getFontSize would follow the settings
        // again.
        fontSize = CoreSettings.getFontSize();
    }

    /** The font size in percent that articles are shown at. */
    public int getFontSize() {
        // Until applyFontSize runs, the size tracks the settings live; afterwards it stays at the
        // snapshot even when the settings change.
        return fontSize != 0 ? fontSize : CoreSettings.getFontSize();
    }

    /** The edition loaded, e.g. "en_de" or "en_de_demo". */
    public String getEdition() {
        return edition;
    }

    /** The engine the dictionary is open in. */
    public JNIEngine getJniEngine() {
        return engine;
    }
}
