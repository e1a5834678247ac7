/*
 * Keeps the set of logins in a private preferences file named ivs_users under one key. Callers
 * read a sorted copy of it, and each addition writes the whole set back.
 */
package uk.co.renlelia.dictionaries.ivs;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;
import java.util.TreeSet;

/**
 * The IVS users signed in on this device, by login, in the app's preferences.
 */
public final class IvsUserStorage {
    private static final String KEY_LOGINS = "logins";

    private final SharedPreferences prefs;

    public IvsUserStorage(Context context) {
        this.prefs = context.getSharedPreferences("ivs_users", Context.MODE_PRIVATE);
    }

    public Set<String> getLogins() {
        // Copies the stored set into a new TreeSet, so callers get it sorted and may change it
        // without touching the set that getStringSet returned.
        return new TreeSet<String>(prefs.getStringSet(KEY_LOGINS, new TreeSet<String>()));
    }

    public void addLogin(String login) {
        // Read, add, write: adding a login that is already present leaves the set unchanged, and
        // commit stores a new set instance each time.
        Set<String> logins = getLogins();
        logins.add(login);
        prefs.edit().putStringSet(KEY_LOGINS, logins).commit();
    }
}
