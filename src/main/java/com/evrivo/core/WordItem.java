/*
 * Describes one dictionary entry for showing and opening. The package-private constructor sets the
 * fixed identity fields, and setFields, setSourceWord, setArticle and setMorphInfo add the
 * optional display fields afterwards. The shown text starts as the stored word and becomes the
 * display form after setFields. It follows setWord only once update is called. The article is
 * fetched from the dictionary through the reference string and then cached.
 */
package com.evrivo.core;

import com.evrivo.morpho.MorphoInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * An entry of a dictionary list as the screens show it: its word, place and article reference,
 * the query it was found for and, for a word form, the words it is a form of.
 */
public class WordItem {
    private final Dictionary dictionary;
    private final int listIndex;
    private final int index;
    private final int globalIndex;
    private final List<Integer> path;
    private final String baseWord;
    private final boolean list;
    private final ListInfo info;

    private String word;
    /**
     * What getText returns; it is kept apart from word so that setWord does not change the shown
     * text until update or setFields runs.
     */
    private String text;
    private String displayWord;
    private String extraKey;
    /**
     * True until setFields says otherwise, so items built without setFields, special ones
     * included, count as purchased.
     */
    private boolean purchased = true;
    private String sourceWord;
    private String article;
    private MorphoInfo morph;
    private String match;
    private int[] matchRange;
    private String anchor;
    private String query;

    /** True when the item's headword is found in no headword list. */
    public boolean missing;

    WordItem(Dictionary dictionary, int listIndex, int index, int globalIndex, List<Integer> path,
             String word, boolean list, ListInfo info) {
        this.dictionary = dictionary;
        this.listIndex = listIndex;
        this.index = index;
        this.globalIndex = globalIndex;
        this.path = path;
        this.baseWord = word;
        this.word = word;
        this.text = word;
        this.list = list;
        this.info = info;
    }

    /** An item that stands for an action of the list, such as "buy"; it has no entry. */
    public static WordItem createSpecial(String name) {
        // The null dictionary is what isSpecial tests. Indexes of -1 and an empty path make
        // getReference give "-1:-1:", and getArticle returns null.
        return new WordItem(null, -1, -1, -1, new ArrayList<Integer>(), name, false, null);
    }

    void setFields(String displayWord, String extraKey, boolean purchased) {
        this.displayWord = displayWord;
        this.extraKey = extraKey;
        this.purchased = purchased;
        // A null display form falls back to word, which differs from baseWord if setWord ran
        // earlier.
        text = displayWord != null ? displayWord : word;
    }

    void setSourceWord(String sourceWord) {
        this.sourceWord = sourceWord;
    }

    /**
     * An article set here is returned by getArticle without asking the dictionary.
     */
    void setArticle(String article) {
        this.article = article;
    }

    void setMorphInfo(MorphoInfo morph) {
        this.morph = morph;
    }

    public boolean isSpecial() {
        return dictionary == null;
    }

    public String getWord() {
        return word;
    }

    /**
     * Changes only word; getText keeps the old text until update or setFields.
     */
    public void setWord(String word) {
        this.word = word;
    }

    /** Takes the word set last as the shown text. */
    public void update() {
        text = word;
    }

    /** The text shown for the item. */
    public String getText() {
        return text;
    }

    /** The headword as the list stores it. */
    public String getBaseWord() {
        return baseWord;
    }

    /** The headword's form for showing, when the list has one; else null. */
    public String getDisplayWord() {
        return displayWord;
    }

    /** What tells homographs apart, when the list has it; else null. */
    public String getExtraKey() {
        return extraKey;
    }

    /** The query the item was found for, or null. */
    public String getSourceWord() {
        return sourceWord;
    }

    /** False for entries beyond a demo's part. */
    public boolean isPurchased() {
        return purchased;
    }

    public boolean isList() {
        return list;
    }

    /** The list of the entry (for a search result: the list searched). */
    public int getListIndex() {
        return listIndex;
    }

    /** The entry's index in its folder. */
    public int getIndex() {
        return index;
    }

    /** The entry's index in its whole list. */
    public int getGlobalIndex() {
        return globalIndex;
    }

    /** Index path of the entry in its list: the folders, then its index. */
    public List<Integer> getPath() {
        return path;
    }

    public ListInfo getInfo() {
        return info;
    }

    /** Direction of the entry's list: the direction id of its language. */
    public int getDirection() {
        return info.getLanguage().directionId;
    }

    /** Where the article is: "dictionary id:list:index path", e.g. "0:1:2/0/5". */
    public String getReference() {
        StringBuilder reference = new StringBuilder();
        for (int i : path) {
            // Joins the path with slashes and no leading slash: path [2, 0, 5] gives "2/0/5", and
            // an empty path gives an empty string.
            reference.append(reference.length() == 0 ? "" : "/").append(i);
        }
        // A special item has no dictionary, so its id part is -1.
        return (dictionary == null ? -1 : dictionary.getId()) + ":" + listIndex + ":" + reference;
    }

    /** The entry's article, read now unless the item was made with it. */
    public String getArticle() {
        if (article == null && dictionary != null) {
            // Fetched once and then cached. A null result leaves article null, so the next call
            // asks the dictionary again.
            article = dictionary.getArticle(getReference());
        }
        return article;
    }

    public boolean hasMorphology() {
        return morph != null;
    }

    public MorphoInfo getMorphInfo() {
        return morph;
    }

    public String getMatch() {
        return match;
    }

    public void setMatch(String match) {
        this.match = match;
    }

    /** Start and end of the marked part of the word, or null. */
    public int[] getMatchRange() {
        return matchRange;
    }

    /**
     * This overload stores the range, not the match text. A bare null argument matches both
     * overloads, so it needs a cast.
     */
    public void setMatch(int[] range) {
        this.matchRange = range;
    }

    public String getAnchor() {
        return anchor;
    }

    /** This item, to be opened at the anchor of its article. */
    public WordItem withAnchor(String anchor) {
        // Changes and returns this same item rather than a copy, so every holder of the item sees
        // the anchor.
        this.anchor = anchor;
        return this;
    }

    public String getQuery() {
        return query;
    }

    /** This item, with the words to mark in its article. */
    public WordItem withQuery(String query) {
        // Like withAnchor, this changes the shared item itself.
        this.query = query;
        return this;
    }
}
