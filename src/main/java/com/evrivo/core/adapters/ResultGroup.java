/*
 * Describes one result tab: its title, row count, list index and query, fixed at creation, plus
 * fullText and subtitle, which can be set later.
 */
package com.evrivo.core.adapters;

/**
 * The results of a search in one list, as a tab of the result screen.
 */
public final class ResultGroup {
    public final String title;
    /** Number of rows the group shows. */
    public final int count;
    /** The result list holding the entries. */
    public final int list;
    public final String query;
    /** True for full-text results. */
    public boolean fullText;
    public String subtitle;

    public ResultGroup(String title, int count, int list, String query) {
        this.title = title;
        this.count = count;
        this.list = list;
        this.query = query;
    }
}
