/*
 * Keeps the search screen's dictionary on one headword list. select first tries the list on a
 * separate view and moves the shared dictionary only when that list exists and is of the
 * DICTIONARY type. select does not redraw anything; update must follow for the subtitle and the
 * menu to show the change.
 */
package com.torvibex.dictionary;

import com.evrivo.core.AppLocale;
import com.evrivo.core.Dictionary;
import com.evrivo.wrappers.engine.JNIEngine;

/**
 * Which headword list of the dictionary the search screen searches, shown as the screen's
 * subtitle; the direction can switch when the dictionary has lists of several languages.
 */
final class DirectionSwitcher {
    private final WordsActivity activity;
    private final Dictionary current;

    DirectionSwitcher(WordsActivity activity, Dictionary dictionary) {
        this.activity = activity;
        this.current = dictionary;
    }

    /** The screen's dictionary, at the list searched. */
    Dictionary getCurrent() {
        return current;
    }

    boolean isEnabled() {
        return current.canSwitchDirection();
    }

    /** Searches the headword list given from now on; false, changing nothing, for another list. */
    boolean select(int list) {
        Dictionary view = current.openList(-1);
        if (!view.selectList(list) || view.getListInfo().getType() != JNIEngine.eWordListType.DICTIONARY) {
            return false;
        }
        current.selectList(list);
        return true;
    }

    /** Shows the list searched. */
    void update() {
        if (activity.getSupportActionBar() != null) {
            activity.getSupportActionBar().setSubtitle(AppLocale.getListTitle(current));
        }
        // Runs even without an action bar, so the menu is rebuilt in any case.
        activity.supportInvalidateOptionsMenu();
    }
}
