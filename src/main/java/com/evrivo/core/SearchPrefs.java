/*
 * Keeps the last search in static fields that are filled lazily from a private preferences file on
 * first access. Every getter and setter calls load first, so a value set in memory is never later
 * overwritten by the stored one. Changes stay in memory until save writes all three values back
 * with apply, which commits asynchronously.
 */
package com.evrivo.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.evrivo.search.SearchState;
import com.torvibex.dictionary.LaunchApplication;

/**
 * The dictionary screen's last search: type, query and the chosen result list, kept in memory and
 * written to the preferences by {@link #save}.
 */
public final class SearchPrefs {
    private static final String FILE = "search";
    /**
     * Set once load has read the file; after that the fields are the only source and the file is
     * not read again.
     */
    private static boolean loaded;
    private static SearchState searchType;
    private static String query = "";
    private static String selectedList = "";

    private SearchPrefs() {
    }

    private static void load() {
        if (!loaded) {
            SharedPreferences prefs = LaunchApplication.getAppContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
            String type = prefs.getString("type", null);
            // valueOf throws IllegalArgumentException if the stored name matches no SearchState
            // constant.
            searchType = type == null ? null : SearchState.valueOf(type);
            query = prefs.getString("query", "");
            selectedList = prefs.getString("list", "");
            loaded = true;
        }
    }

    /** Writes the search to the preferences. */
    public static void save(Context context) {
        // Loads first, so values never read from the file are not written back as their in-memory
        // defaults over the stored ones.
        load();
        // A null type goes to putString as null, which SharedPreferences treats as removing the
        // key, so load reads it back as null.
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit()
                .putString("type", searchType == null ? null : searchType.name())
                .putString("query", query)
                .putString("list", selectedList)
                .apply();
    }

    /** The saved type, or null when none was saved. */
    public static SearchState getSearchType() {
        load();
        return searchType;
    }

    public static void setSearchType(SearchState type) {
        load();
        searchType = type;
    }

    public static String getQuery() {
        load();
        return query;
    }

    public static void setQuery(String text) {
        load();
        query = text;
    }

    /** Title of the result list last chosen. */
    public static String getSelectedList() {
        load();
        return selectedList;
    }

    public static void setSelectedList(String title) {
        load();
        selectedList = title;
    }
}
