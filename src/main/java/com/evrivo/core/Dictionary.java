/*
 * Wraps one shared JNIEngine with a position per view: the current list index and the folder path
 * opened inside it. Every read that depends on that position goes through engine(), which
 * reselects list and path only when another view has moved the engine; reads that do not depend on
 * the position use the field directly. Searches run in the engine, which switches to a result
 * list, and follow then adopts that list at its top. State snapshots let a screen save and restore
 * a position, and openList(-1) or headwordIndex give extra views over the same engine and id.
 */
package com.evrivo.core;

import android.os.Handler;
import android.os.Looper;

import com.evrivo.morpho.MorphoInfo;
import com.evrivo.morphology.WordForm;
import com.evrivo.wrappers.engine.JNIEngine;
import com.torvibex.dictionary.LaunchApplication;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

/**
 * A view of an open dictionary: a current list and, in nested lists, the open folders. Several
 * views share one engine; each brings the engine to its own place before it reads. Searches fill a
 * result list of the engine and make it the current list.
 */
public class Dictionary {
    private final JNIEngine engine;
    private final int id;
    private int list;
    /**
     * Folder indices opened from the top of list, outermost first; an empty path means the top.
     * engine() copies it into the engine before any position-dependent read.
     */
    private List<Integer> path = new ArrayList<Integer>();

    /** The state of a view: its list and the folders open in it. */
    public static final class State {
        public final int list;
        public final List<Integer> path;

        public State(int list, List<Integer> path) {
            this.list = list;
            // Copies the path, so folders the view opens later do not change a saved state.
            this.path = new ArrayList<Integer>(path);
        }
    }

    /** What the dictionary file's header says about the whole dictionary. */
    public static final class Header {
        private final JNIEngine engine;

        Header(JNIEngine engine) {
            this.engine = engine;
        }

        /** The dictionary's type number. */
        public int getType() {
            String type = engine.getProperty("type");
            // A header without a type reads as 0.
            return type == null ? 0 : Integer.parseInt(type);
        }

        public Language getSourceLanguage() {
            return Language.fromCode(engine.getProperty("from"));
        }
    }

    public Dictionary(JNIEngine engine, int id) {
        this.engine = engine;
        this.id = id;
    }

    public int getId() {
        return id;
    }

    /** Brings the engine to this view's list and folders. */
    private JNIEngine engine() {
        // Comparing both list and path skips the engine calls while no other view has moved the
        // engine.
        if (engine.getCurrentList() != list || !engine.getPath().equals(path)) {
            if (!engine.selectList(list)) {
                // a result list removed by another view's reset
                engine.selectList(list = 0);
                path.clear();
            }
            // The path is set after the list, since folder indices count inside the selected list.
            engine.setPath(path);
        }
        return engine;
    }

    /** Takes over the engine's place after a search moved it. */
    private int follow(int count) {
        // A search leaves the engine on its result list at the top, so the view adopts that list
        // with an empty path. The count passes through so the search methods can return it
        // directly.
        list = engine.getCurrentList();
        path.clear();
        return count;
    }

    // ===========================================================
    // Lists and direction
    // ===========================================================

    public int getListCount() {
        return engine.getListCount();
    }

    public int getCurrentList() {
        return list;
    }

    /** Makes list current, at its top; false, changing nothing, when there is no such list. */
    public boolean selectList(int list) {
        // Checks only against the engine's list count. The engine itself moves at the next
        // engine() call.
        if (list < 0 || list >= engine.getListCount()) {
            return false;
        }
        this.list = list;
        path.clear();
        return true;
    }

    /** Info of the current list and of the dictionary. */
    public ListInfo getListInfo() {
        // Passes the list explicitly, so it reads without moving the engine.
        return new ListInfo(engine, list);
    }

    public Header getHeader() {
        return new Header(engine);
    }

    /** The direction of the current list: the direction id of the language it is searched in. */
    public int getDirection() {
        return getListInfo().getLanguage().directionId;
    }

    /** True when the dictionary has headword lists searched in more than one language. */
    public boolean canSwitchDirection() {
        Integer first = null;
        // Only headword lists count. Example: lists searched in English, English and German give
        // true at the third; lists all in English give false.
        for (int i = 0; i < engine.getListCount(); ++i) {
            if (engine.getListType(i) == JNIEngine.eWordListType.DICTIONARY) {
                int direction = new ListInfo(engine, i).getLanguage().directionId;
                if (first != null && first != direction) {
                    return true;
                }
                first = direction;
            }
        }
        return false;
    }

    /** A view of the first headword list searched in the dictionary's source language. */
    public Dictionary getSourceIndex() {
        return headwordIndex(true);
    }

    /** A view of the first headword list searched in another language than the source language. */
    public Dictionary getTargetIndex() {
        return headwordIndex(false);
    }

    private Dictionary headwordIndex(boolean source) {
        Language from = getHeader().getSourceLanguage();
        for (int i = 0; i < engine.getListCount(); ++i) {
            if (engine.getListType(i) == JNIEngine.eWordListType.DICTIONARY
                    && (new ListInfo(engine, i).getLanguage() == from) == source) {
                Dictionary index = new Dictionary(engine, id);
                index.list = i;
                return index;
            }
        }
        return null;
    }

    // ===========================================================
    // Entries and paths
    // ===========================================================

    /** Number of entries of the open folder of the current list. */
    public int getWordCount() {
        return engine().getWordCount();
    }

    /** True when the entry at index is a list of entries (a folder). */
    public boolean isList(int index) {
        return engine().isFolder(index);
    }

    public String getWord(int index) {
        return engine().getWord(index);
    }

    public String getArticle(int index) {
        // A locked entry (see isOpen) gives null instead of the engine's article.
        return isOpen(index) ? engine().getArticle(index) : null;
    }

    /** False for an entry beyond a demo's part while the product in use is a demo: it gives no article. */
    public boolean isOpen(int index) {
        // Example: an entry whose field "locked" is "1" is closed only while
        // LaunchApplication.isDemo() is true. Any other field value leaves the entry open.
        return !"1".equals(engine().getField(index, "locked")) || !LaunchApplication.isDemo();
    }

    /** The article an item's reference ({@link WordItem#getReference}) points at, or null. */
    public String getArticle(String reference) {
        // The reference needs at least three colon-separated parts, or the split throws: the
        // second is the list index and the third the folder path ending in the entry. A reference
        // ending in 2:3/0/5 opens folders 3 then 0 of list 2 and reads entry 5. The work runs on a
        // fresh view, so this view keeps its place.
        String[] parts = reference.split(":", 3);
        Dictionary view = new Dictionary(engine, id);
        LinkedList<Integer> entry = view.getPathIndices(parts[2]);
        // Every failed step returns null instead of throwing: an unknown list, an empty path, a
        // non-folder on the way, or an entry index past the folder's end.
        if (!view.selectList(Integer.parseInt(parts[1])) || entry.isEmpty()
                || !view.openPath(entry.subList(0, entry.size() - 1))
                || entry.getLast() >= view.getWordCount()) {
            return null;
        }
        return view.getArticle(entry.getLast());
    }

    /**
     * Opens the folder at index of the open folder and returns this view; -1 gives a new view of
     * the current list at its top.
     */
    public Dictionary openList(int index) {
        // A negative index makes a sibling view that shares engine and id and starts at the top of
        // the same list, whatever folders this view has open.
        if (index < 0) {
            Dictionary view = new Dictionary(engine, id);
            view.list = list;
            return view;
        }
        // engine() first brings the engine to this view's folder, so index counts inside it. A
        // failed open leaves the path unchanged and still returns this view.
        if (engine().openFolder(index)) {
            path.add(index);
        }
        return this;
    }

    /** Opens the folders of path from the top; false, at the top, when one of them is no folder. */
    public boolean openPath(List<Integer> folders) {
        // Clearing first means a failed path leaves the view at the top of its list; engine() also
        // sets the engine to that top before the new folders are applied.
        path.clear();
        boolean valid = engine().setPath(folders);
        if (valid) {
            path.addAll(folders);
        }
        return valid;
    }

    /** True when every index of path is a folder inside the one before, from the top. */
    public boolean isValidPath(List<Integer> folders) {
        boolean valid = engine().setPath(folders);
        // Puts the engine back on this view's own folders, so the probe leaves the view's place
        // unchanged.
        engine.setPath(path);
        return valid;
    }

    /** The indices of a path written as "2/0/5"; an empty text gives no indices. */
    public LinkedList<Integer> getPathIndices(String text) {
        LinkedList<Integer> indices = new LinkedList<Integer>();
        // Blank parts are skipped, so "2//5" gives [2, 5] and "" gives none. A part that is not an
        // integer throws NumberFormatException.
        for (String part : text.split("/")) {
            if (!part.trim().isEmpty()) {
                indices.add(Integer.valueOf(part.trim()));
            }
        }
        return indices;
    }

    /** Back to the top of the current list. */
    public void reset() {
        path.clear();
    }

    public State getState() {
        return new State(list, path);
    }

    public Dictionary setState(State state) {
        list = state.list;
        // Copied, so the saved state stays as it is when this view opens folders later.
        path = new ArrayList<Integer>(state.path);
        return this;
    }

    // ===========================================================
    // Finding words and making items
    // ===========================================================

    /** Index of the headword equal to word ignoring case and diacritics, else -1. */
    public int findWord(String word) {
        return findWord(word, -1, false, false);
    }

    /**
     * Finds word in list (-1: the current list, else that list is made current). With closest, the
     * index of the first headword not before word, which a prefix leads to; else the equal headword
     * or -1. With exactCase, case and diacritics count.
     */
    public int findWord(String word, int list, boolean closest, boolean exactCase) {
        // Selecting a list changes this view's place for good and clears its folders. An invalid
        // list gives -1 and changes nothing.
        if (list >= 0 && !selectList(list)) {
            return -1;
        }
        return closest ? engine().findClosest(word) : engine().findExact(word, exactCase);
    }

    /** The item at index; with analyze, and a query that is a form of other words, it gets their forms. */
    public WordItem getWordItem(String query, int index, boolean analyze) {
        return getWordItem(query, index, analyze, false);
    }

    /** As {@link #getWordItem(String, int, boolean)}; with loadArticle the item carries its article. */
    public WordItem getWordItem(String query, int index, boolean analyze, boolean loadArticle) {
        JNIEngine e = engine();
        // For a result list, source is the list it searched, and the item's ListInfo comes from
        // that list rather than from the result list.
        int source = e.getSourceList(list);
        // The folder path comes from the entry's global index, so an item found in a result list
        // still knows where it sits in its source list.
        List<Integer> entryPath = new ArrayList<Integer>(e.getHierarchy(e.getGlobalIndex(index)));
        WordItem item = new WordItem(this, source, index, e.getGlobalIndex(index), entryPath,
                e.getWord(index), e.isFolder(index), new ListInfo(e, source));
        item.setFields(e.getField(index, "display"), e.getField(index, "key"),
                isOpen(index));
        item.setSourceWord(query);
        if (loadArticle) {
            item.setArticle(getArticle(index));
        }
        // Analysis runs only for a query that differs from the headword by the engine's
        // comparison. A query for an inflected form that lands on its base headword gets forms; an
        // exact hit does not. An analysis with no forms leaves the item without morph info.
        if (analyze && query != null && compareWords(query, item.getWord()) != 0) {
            MorphoInfo morph = analyze(query);
            if (morph.forms.length > 0) {
                item.setMorphInfo(morph);
            }
        }
        return item;
    }

    /** The base forms word is a form of in the current list's language, the word first when it is a headword. */
    public MorphoInfo analyze(String word) {
        String[] bases = engine().getBaseForms(word);
        WordForm[] forms = new WordForm[bases.length];
        for (int i = 0; i < bases.length; ++i) {
            // The labels describe word as a form of each base. The field is used directly because
            // engine() above has already set the position.
            forms[i] = new WordForm(bases[i], engine.getFormLabel(word, bases[i]));
        }
        return new MorphoInfo(word, forms);
    }

    /** Every form of the words word is a form of, as strings. */
    public Object[] getWordForms(String word) {
        return engine().getWordForms(word);
    }

    /** The engine's comparison: 0 when the words are equal ignoring case and diacritics. */
    public int compareWords(String a, String b) {
        return engine.compare(a, b);
    }

    /** Start and end of the first query word inside headword, ignoring case and diacritics; null if none. */
    public int[] getMatch(String query, String headword) {
        if (query == null || headword == null) {
            return null;
        }
        // Query words are tried in order and the first with a match wins. A blank query splits
        // into one empty word, which finds nothing.
        for (String word : query.trim().split("\\s+")) {
            // the matched part may differ in length from the word, as "Straße" from "strasse"
            for (int start = 0; start < headword.length() && !word.isEmpty(); ++start) {
                // Every substring is tried, shortest first for each start, so the leftmost and
                // then shortest match is returned. For example, "strasse" in "Große Straße" gives
                // {6, 12} when the engine counts the two equal. Parts with surrounding spaces are
                // skipped, so the mark never covers them.
                for (int end = start + 1; end <= headword.length(); ++end) {
                    String part = headword.substring(start, end);
                    if (part.equals(part.trim()) && engine.compare(part, word) == 0) {
                        return new int[] {start, end};
                    }
                }
            }
        }
        return null;
    }

    // ===========================================================
    // Searches
    // ===========================================================

    /** The query as the searches of list take it: lower case, letters, digits and joiners only; null when empty. */
    public String normalizeQuery(String query, int list) {
        Language language = new ListInfo(engine, list).getLanguage();
        // The list's language guides lower-casing, and Locale.ROOT is used when it is unknown.
        // Apostrophes, hyphens, ? and * survive for wildcard searches; any other run becomes one
        // space. Example: "Haus-Tür!" gives "haus-tür", and "!!" gives null.
        String text = query.toLowerCase(language == null ? Locale.ROOT : new Locale(language.code))
                .replaceAll("[^\\p{L}\\p{N}'\\-?*]+", " ").trim();
        return text.isEmpty() ? null : text;
    }

    /** Entries of the current list whose article holds every word of query; returns their number. */
    public int searchFullText(String query) {
        // follow makes the result list current at its top and returns the count unchanged.
        return follow(engine().searchFullText(query));
    }

    /** Entries of list (or of the list a result list searched) holding one of the forms. */
    public int searchWordForms(int list, String query, Object[] forms) {
        // The query goes first, then the forms as strings: forms go and went for the query gone
        // give gone, go, went.
        String[] alternatives = new String[forms.length + 1];
        alternatives[0] = query;
        for (int i = 0; i < forms.length; ++i) {
            alternatives[i + 1] = String.valueOf(forms[i]);
        }
        // The list is selected before engine(), so the search starts from list rather than from
        // the view's previous place.
        selectList(list);
        return follow(engine().searchAny(alternatives));
    }

    /** Headwords matching a pattern of '?' (one letter) and '*' (any letters). */
    public int searchWildcard(String pattern) {
        return follow(engine().searchWildcard(pattern));
    }

    /** Headwords spelled nearly like word. */
    public int searchSimilar(String word) {
        return follow(engine().searchSimilar(word));
    }

    /** Headwords made of the letters of word. */
    public int searchAnagram(String word) {
        return follow(engine().searchAnagram(word));
    }

    /** Headwords word may be a misspelling of. */
    public int searchSpelling(String word) {
        return follow(engine().searchSpelling(word));
    }

    /** The list the current result list searched; the current list itself when it is no result list. */
    public int getSearchedList() {
        return engine.getSourceList(list);
    }

    /** Drops all result lists; a view on one goes back to the list it searched. */
    public void resetSearch() {
        // engine() puts the engine on this view's list before the results are cleared; follow(0)
        // then adopts whatever list the engine is left on.
        engine();
        engine.clearSearch();
        follow(0);
    }

    /** Runs the task on this dictionary after the current message of the main thread. */
    public void runLookup(final LookupTask task) {
        // Posting defers the task even when the caller is already on the main thread. Cancellation
        // is checked when the task runs, so a task cancelled in the meantime never looks up.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!task.isCancelled()) {
                    task.lookup(Dictionary.this);
                }
            }
        });
    }
}
