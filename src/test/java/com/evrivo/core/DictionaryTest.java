/*
 * Robolectric tests of the dictionary engine, on editions shipped in the assets and on one copied
 * in at run time. Each test loads an edition through load, which fails the test unless
 * DictionaryLoader succeeds and the engine is initialised. The tests then work on the engine's
 * Dictionary: lookups, searches on selected lists, articles and word forms, nested list paths, and
 * comparison that ignores case and diacritics. A search changes the current list, so a list is
 * selected again before each search.
 */
package com.evrivo.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.evrivo.core.loader.DictionaryLoader;
import com.evrivo.wrappers.engine.JNIEngine;
import com.torvibex.dictionary.LaunchApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DictionaryTest {

    /**
     * Every test calls this first, so every test also checks that loading and engine start
     * succeed.
     */
    private static Dictionary load(String edition) {
        assertTrue(new DictionaryLoader(LaunchApplication.getAppContext(), edition).load());
        assertTrue(LaunchApplication.getInstance().isEngineInitialized());
        return LaunchApplication.getInstance().getEngine().getDictionary();
    }

    /** Words of the current (result) list. */
    private static List<String> words(Dictionary d) {
        List<String> words = new ArrayList<String>();
        for (int i = 0; i < d.getWordCount(); ++i) {
            // Reads each index of the current list with a null key, so after a search it returns
            // the hits in order.
            words.add(d.getWordItem(null, i, false).getWord());
        }
        return words;
    }

    @Test
    public void headwordFromShippedAsset() {
        Dictionary d = load("en_de");
        // The four-argument form finds "house" from the prefix "hou", while the one-argument form
        // below gives -1 for the same text.
        int pos = d.findWord("hou", -1, true, false);
        assertEquals("house", d.getWordItem("hou", pos, false).getWord());
        assertEquals(-1, d.findWord("hou"));
        assertEquals("German → English",
                d.getTargetIndex().getListInfo().getString(0, ListInfo.LIST_TITLE));
    }

    @Test
    public void searches() {
        Dictionary d = load("en_de");
        List<Integer> fts = new ItemFilter(Arrays.asList(d)).getLists().getFullTextLists();
        d.selectList(fts.get(0));
        // Case doesn't matter: "NIGHT train" gives two hits, night and train.
        assertEquals(2, d.searchFullText("NIGHT train"));
        assertEquals(JNIEngine.eWordListType.REGULAR_SEARCH, d.getListInfo().getType());
        assertEquals(Arrays.asList("night", "train"), words(d));
        WordItem hit = d.getWordItem(null, 0, false);
        // A hit carries the index of the list it was found in.
        assertEquals(fts.get(0).intValue(), hit.getListIndex());
        d.resetSearch();
        // resetSearch goes back to the list selected before the search, not to list 0.
        assertEquals(fts.get(0).intValue(), d.getCurrentList());
        assertEquals(0, d.searchFullText("zebra"));

        d.selectList(0);
        // "?" stands for one letter and "*" for any tail, so "h?u*" matches house alone.
        assertEquals(1, d.searchWildcard("h?u*"));
        assertEquals(Arrays.asList("house"), words(d));
        d.selectList(0);
        d.searchSimilar("hause");
        assertEquals("house", words(d).get(0));
        d.selectList(0);
        // Anagrams ignore letter case: "Enlist" gives listen and silent.
        d.searchAnagram("Enlist");
        assertEquals(Arrays.asList("listen", "silent"), words(d));
        d.selectList(0);
        d.searchSpelling("watter");
        assertEquals(Arrays.asList("water"), words(d));
        d.resetSearch();
        assertEquals(5, d.getListCount());
    }

    @Test
    public void articleAndWordForms() {
        Dictionary d = load("en_de");
        // The item for "went", found at the entry for "go", carries go's article, and its first
        // morphology form is go with the label past tense.
        WordItem item = d.getWordItem("went", d.findWord("go"), true);
        assertTrue(item.getArticle().contains("gehen"));
        assertEquals("go", item.getMorphInfo().forms[0].text);
        assertEquals("past tense", item.getMorphInfo().forms[0].label);
        assertArrayEquals(new Object[] {"go", "goes", "gone", "went"}, d.getWordForms("went"));

        // no phrase holds "went"; its forms find the phrases of "go"
        d.selectList(new ItemFilter(Arrays.asList(d)).getLists().getFullTextLists().get(0));
        assertEquals(0, d.searchFullText("went"));
        assertEquals(1, d.searchWordForms(d.getCurrentList(), "went", d.getWordForms("went")));
        assertEquals(Arrays.asList("go"), words(d));
    }

    @Test
    public void hierarchyPathLeadsToNestedList() {
        Dictionary d = load("verbtabellen");
        d.selectList(1);
        Dictionary view = d.openList(-1);
        // Paths are child indices joined by "/": getPathIndices turns "1/0" into a path that
        // isValidPath accepts, while "2/0" leads nowhere.
        assertTrue(view.isValidPath(view.getPathIndices("1/0")));
        assertFalse(view.isValidPath(view.getPathIndices("2/0")));
        assertTrue(view.openPath(view.getPathIndices("1/0")));
        assertEquals(3, view.getWordCount());
        WordItem perfekt = view.getWordItem(null, 2, false);
        assertEquals("Perfekt", perfekt.getWord());
        // The reference ends in the item's full path, 1/0 plus its index 2, and getHierarchy
        // returns the same indices as a list.
        assertEquals("0:1:1/0/2", perfekt.getReference());
        assertTrue(d.getArticle(perfekt.getReference()).contains("gegangen"));
        assertEquals(Arrays.asList(1, 0, 2), LaunchApplication.getInstance().getEngine().getJniEngine()
                .getHierarchy(perfekt.getGlobalIndex()));
        // d still reads its own current list: its first item has index 0 and is a list.
        assertEquals(0, d.getWordItem(null, 0, false).getIndex());
        assertTrue(d.isList(0));
    }

    @Test
    public void downloadedDictionaryWinsOverNone() throws Exception {
        Context context = LaunchApplication.getAppContext();
        // fr_de isn't shipped, so loading fails until the file is copied into the files folder.
        assertFalse(new DictionaryLoader(context, "fr_de").load());
        File dir = new File(context.getFilesDir(), DictionaryLoader.FOLDER);
        dir.mkdirs();
        Files.copy(new File("stubs/shop/fr_de.dict").toPath(), new File(dir, "fr_de.dict").toPath());
        Dictionary d = load("fr_de");
        // Loading now succeeds from the copied file, and the capitalised prefix CHAI finds chaise.
        assertEquals(20, d.getWordCount());
        assertEquals("chaise", d.getWordItem(null, d.findWord("CHAI", -1, true, false), false).getWord());
    }

    @Test
    public void wordComparisonIgnoresCaseAndDiacritics() {
        load("en_de");
        assertEquals(0, LaunchApplication.getInstance().getEngine().getJniEngine().compare("Cafe", "café"));
        // "ß" compares equal to "SS" and "é" to "e", with case ignored as well.
        assertEquals(0, LaunchApplication.getInstance().getEngine().getJniEngine().compare("STRASSE", "Straße"));
        assertTrue(LaunchApplication.getInstance().getEngine().getJniEngine().compare("house", "mouse") != 0);
        Dictionary d = LaunchApplication.getInstance().getEngine().getDictionary();
        // One word of the query is enough: zebra is absent, but STRASSE matches Straße, which
        // starts at 3 and ends before 9 in "In Straße 5".
        assertArrayEquals(new int[] {3, 9}, d.getMatch("zebra STRASSE", "In Straße 5"));
        // When no word is found, the result is null, not an empty array.
        assertNull(d.getMatch("zebra", "house"));
    }
}
