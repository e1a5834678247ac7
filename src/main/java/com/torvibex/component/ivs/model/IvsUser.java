/*
 * Wraps the login of an account signed in on this device and moves logins between IvsUserStorage
 * and IvsUser objects. restore makes one user for each stored login, in the order getLogins gives
 * them, so duplicate logins in storage give duplicate users; store adds one user's login back.
 */
package com.torvibex.component.ivs.model;

import java.util.ArrayList;
import java.util.List;

import uk.co.renlelia.dictionaries.ivs.IvsUserStorage;

/**
 * A user signed in to the IVS (the activation server's accounts) on this device.
 */
public final class IvsUser {
    private final String login;

    public IvsUser(String login) {
        this.login = login;
    }

    public String getLogin() {
        return login;
    }

    /** The users stored on this device; empty when nobody signed in. */
    public static List<IvsUser> restore(IvsUserStorage storage) {
        List<IvsUser> users = new ArrayList<IvsUser>();
        for (String login : storage.getLogins()) {
            users.add(new IvsUser(login));
        }
        return users;
    }

    public void store(IvsUserStorage storage) {
        storage.addLogin(login);
    }
}
