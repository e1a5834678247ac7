package com.torvibex.component.ivs;

import com.torvibex.component.ivs.model.IvsActivatedSerial;

import java.util.Map;

/**
 * Stands in for the licence server (activation codes and IVS sign-in), which this machine lacks.
 * It knows no activation code and no account, so it refuses every request, as the real server
 * refuses an unknown code or login.
 */
public final class ActivationServer {
    private final String url;

    /** url: the variant's IVS server address (null where the variant has none). */
    public ActivationServer(String url) {
        this.url = url;
    }

    /** The products an activation code opens, by product id, with their access periods. */
    public Map<String, IvsActivatedSerial> activateSerial(String serialPath, String code) throws RefusedException {
        throw new RefusedException("activation code not known to " + url + serialPath);
    }

    /** The serials activated for the account, by product id. */
    public Map<String, IvsActivatedSerial> signIn(String login, String password) throws RefusedException {
        throw new RefusedException("account not known to " + url);
    }

    /** The server refused the code or the login. */
    public static final class RefusedException extends Exception {
        public RefusedException(String message) {
            super(message);
        }
    }
}
