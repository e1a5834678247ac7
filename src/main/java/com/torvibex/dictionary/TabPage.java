/*
 * State of one verb-table tab: its list view and adapter, a stack of opened folders and the
 * current place. stateFor goes one level down and previousState one level up, each replacing
 * state. pushHistory and popHistory keep the folder stack in step with those moves, and
 * clearHistory resets both to the top.
 */
package com.torvibex.dictionary;

import android.os.Parcelable;
import android.util.Pair;
import android.widget.ListView;

import com.evrivo.core.Dictionary;
import com.evrivo.core.WordItem;
import com.evrivo.core.adapter.WordsAdapter;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * The list a tab shows, the place in its dictionary (list and open folders) and the history of
 * folders opened: each the folder's item and the list's scroll state before it opened.
 */
final class TabPage {
    final ListView listView;
    WordsAdapter adapter;
    /**
     * Used as a stack: pushHistory appends and popHistory removes the last entry.
     */
    final LinkedList<Pair> history = new LinkedList<Pair>();
    Dictionary.State state;

    TabPage(ListView listView, WordsAdapter adapter) {
        this.listView = listView;
        this.adapter = adapter;
    }

    static boolean hasHistory(TabPage page) {
        return !page.history.isEmpty();
    }

    static void pushHistory(TabPage page, WordItem item, Parcelable scrollState) {
        page.history.add(Pair.create(item, scrollState));
    }

    static Pair popHistory(TabPage page) {
        // Throws NoSuchElementException when the history is empty, so check hasHistory first.
        return page.history.removeLast();
    }

    static void clearHistory(TabPage page) {
        page.history.clear();
        page.state = null;
    }

    /** The place of the folder at index inside the page's place, which becomes the page's place. */
    static Dictionary.State stateFor(TabPage page, int list, int index) {
        // The path is copied, so State objects handed out earlier keep their paths. Example: path
        // [2] and index 5 give [2, 5]; with no state the result is [5].
        List<Integer> path = new ArrayList<Integer>(page.state == null ? new ArrayList<Integer>() : page.state.path);
        path.add(index);
        return page.state = new Dictionary.State(list, path);
    }

    /** The place of the folder around the page's place, which becomes the page's place. */
    static Dictionary.State previousState(TabPage page) {
        // Needs a state whose path has at least one index: a null state or an empty path throws.
        // Example: path [2, 5] gives [2] and keeps the list.
        List<Integer> path = new ArrayList<Integer>(page.state.path);
        path.remove(path.size() - 1);
        return page.state = new Dictionary.State(page.state.list, path);
    }
}
