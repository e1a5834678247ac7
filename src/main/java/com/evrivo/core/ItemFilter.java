/*
 * Groups the dictionaries a word screen uses and sorts the main dictionary's lists by engine list
 * type and search direction. The first dictionary given is the main one. Lists wraps it and keeps
 * a second view for lookups, and each classification builds a throwaway view, so neither moves the
 * screen's position.
 */
package com.evrivo.core;

import com.evrivo.wrappers.engine.JNIEngine;

import java.util.ArrayList;
import java.util.List;

/**
 * The dictionaries a word screen works with, by id, and the lists of the main one grouped by what
 * they are searched for.
 */
public final class ItemFilter {
    private final List<Dictionary> dictionaries;
    private final Lists lists;

    /** The lists of the main dictionary by role. */
    public static final class Lists {
        private final Dictionary dictionary;
        private final Dictionary lookup;

        Lists(Dictionary dictionary) {
            this.dictionary = dictionary;
            // Made once here, starting at the top of the list that was current at that moment.
            this.lookup = dictionary.openList(-1);
        }

        /** The screen's dictionary. */
        public Dictionary getDictionary() {
            return dictionary;
        }

        /** A view of the same dictionary for lookups, so they leave the screen's place alone. */
        public Dictionary getLookupDictionary() {
            return lookup;
        }

        /** Headword lists searched in the language of that direction id. */
        public List<Integer> getListsFor(int direction) {
            List<Integer> found = new ArrayList<Integer>();
            // Example: when lists 0 and 2 are headword lists searched in German, direction 1
            // yields [0, 2].
            for (int i : ofType(JNIEngine.eWordListType.DICTIONARY)) {
                if (info(i).getLanguage().directionId == direction) {
                    found.add(i);
                }
            }
            return found;
        }

        /** Lists the full-text search runs in. */
        public List<Integer> getFullTextLists() {
            return ofType(JNIEngine.eWordListType.FULL_TEXT);
        }

        /** Lists whose entries open through the headword lists (their headwords are looked up there). */
        public List<Integer> getExtraLists() {
            return ofType(JNIEngine.eWordListType.FULL_TEXT);
        }

        private List<Integer> ofType(JNIEngine.eWordListType type) {
            List<Integer> found = new ArrayList<Integer>();
            for (int i = 0; i < dictionary.getListCount(); ++i) {
                if (info(i).getType() == type) {
                    found.add(i);
                }
            }
            return found;
        }

        private ListInfo info(int list) {
            // Each call uses a fresh view, so reading another list's info never moves the screen's
            // dictionary.
            Dictionary view = dictionary.openList(-1);
            view.selectList(list);
            return view.getListInfo();
        }
    }

    /** The first dictionary is the main one. */
    public ItemFilter(List<Dictionary> dictionaries) {
        // Stored as given, so later changes to the caller's list show in getDictionary. It must
        // hold at least one dictionary, or get(0) throws.
        this.dictionaries = dictionaries;
        this.lists = new Lists(dictionaries.get(0));
    }

    public Lists getLists() {
        return lists;
    }

    /** The dictionary of that id, or null. */
    public Dictionary getDictionary(int dictionaryId) {
        // Linear search; when ids repeat, the first dictionary wins.
        for (Dictionary dictionary : dictionaries) {
            if (dictionary.getId() == dictionaryId) {
                return dictionary;
            }
        }
        return null;
    }

    /** The main dictionary, which analyzes word forms ({@link Dictionary#analyze}). */
    public Dictionary getMorphology() {
        return lists.getDictionary();
    }
}
