/*
 * Holds one dictionary product's setup for the word screen: the dictionary ids that are verb
 * tables and grammar, the sound files found for it, and the listener that opens dictionary paths.
 * The constructor fills the sound list at once. reloadSounds clears and refills that same list,
 * and getSounds hands out the list itself rather than a copy, so a caller holding it sees every
 * reload. The listener stays null until setOpenPathListener is called.
 */
package com.torvibex.dictionary;

import com.evrivo.core.OpenPathListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import uk.co.renlelia.dictionaries.CatalogItem;
import uk.co.renlelia.dictionaries.DictType;
import uk.co.renlelia.dictionaries.DictionaryManager;

/**
 * What the word screen knows of its product: which dictionaries are verb tables and grammar,
 * the sound files present, and the pane that opens dictionary paths.
 */
final class WordsController {
    /** The dictionary ids of the product's parts. */
    static final class Config {
        /**
         * Both lists are stored as the references passed in, so a later change by the caller shows
         * through the getters.
         */
        private final List<Integer> verbTableIds;
        private final List<Integer> grammarIds;

        Config(List<Integer> verbTableIds, List<Integer> grammarIds) {
            this.verbTableIds = verbTableIds;
            this.grammarIds = grammarIds;
        }

        List<Integer> getVerbTableIds() {
            return verbTableIds;
        }

        List<Integer> getGrammarIds() {
            return grammarIds;
        }
    }

    private final CatalogItem item;
    private final Config config;
    /**
     * Holds 0 to 2 files, in the order SOUND1 then SOUND2, and is the same object for the
     * controller's whole life.
     */
    private final List<File> sounds = new ArrayList<File>();
    private OpenPathListener openPathListener;

    WordsController(CatalogItem item, Config config) {
        this.item = item;
        this.config = config;
        reloadSounds();
    }

    Config getConfig() {
        return config;
    }

    void setOpenPathListener(OpenPathListener listener) {
        openPathListener = listener;
    }

    OpenPathListener getOpenPathListener() {
        return openPathListener;
    }

    /** Takes the product's sound files present now, such as one just downloaded. */
    void reloadSounds() {
        // Clearing first means a sound file that has disappeared since the last reload drops out
        // of the list.
        sounds.clear();
        for (DictType type : new DictType[] {DictType.SOUND1, DictType.SOUND2}) {
            File file = DictionaryManager.getInstance().findFile(item, type);
            // When DictionaryManager has no file for a type, it returns null and that type is
            // skipped. With only SOUND2 present, the list holds that single file.
            if (file != null) {
                sounds.add(file);
            }
        }
    }

    List<File> getSounds() {
        return sounds;
    }
}
