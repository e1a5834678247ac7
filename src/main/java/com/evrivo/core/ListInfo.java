/*
 * Reads one list's properties from the engine on each call, so the results follow the file rather
 * than a snapshot. Texts live under keys "str.<number>.<language code>". getString tries the list
 * first and then the dictionary, each in the asked language before English.
 */
package com.evrivo.core;

import com.evrivo.wrappers.engine.JNIEngine;

/**
 * What the dictionary file says about one list: its type, languages and texts. Texts are numbered;
 * a list's own texts come before the dictionary's.
 */
public final class ListInfo {
    /** Number of a list's title, or of the dictionary's when the list has none. */
    public static final int LIST_TITLE = 1;
    /** Number of a list's subtitle. */
    public static final int SUBTITLE = 2;
    /** Number of the dictionary's full title. */
    public static final int TITLE = 10;
    /** Number of the dictionary's short title. */
    public static final int SHORT_TITLE = 11;

    private final JNIEngine engine;
    private final int list;

    /**
     * Made by Dictionary for a given list index.
     */
    ListInfo(JNIEngine engine, int list) {
        this.engine = engine;
        this.list = list;
    }

    public JNIEngine.eWordListType getType() {
        return engine.getListType(list);
    }

    /** The language the list is searched in. */
    public Language getLanguage() {
        return Language.fromCode(engine.getListProperty(list, "from"));
    }

    /** The language the list translates into. */
    public Language getTargetLanguage() {
        return Language.fromCode(engine.getListProperty(list, "to"));
    }

    /** Text number id of the list, else of the dictionary, in the language of that index (else in English). */
    public String getString(int languageIndex, int id) {
        String text = getLabel(languageIndex, id);
        return text != null ? text : text(false, languageIndex, id);
    }

    /** Text number id of the list itself in the language of that index (else in English), or null. */
    public String getLabel(int languageIndex, int id) {
        return text(true, languageIndex, id);
    }

    private String text(boolean ofList, int languageIndex, int id) {
        // An index outside Language.values() throws ArrayIndexOutOfBoundsException.
        String code = Language.values()[languageIndex].code;
        // Example: a list title in German tries "str.1.de" and then "str.1.en"; for English both
        // keys are the same.
        for (String c : new String[] {code, Language.English.code}) {
            String key = "str." + id + "." + c;
            String text = ofList ? engine.getListProperty(list, key) : engine.getProperty(key);
            if (text != null) {
                return text;
            }
        }
        return null;
    }
}
