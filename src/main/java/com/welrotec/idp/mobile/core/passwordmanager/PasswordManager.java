package com.welrotec.idp.mobile.core.passwordmanager;

/**
 * Keeps the SDK's secure storage unlocked while logged in. One instance per configured core;
 * the state is kept until logout.
 */
public class PasswordManager {

    private boolean loggedIn;

    public synchronized boolean isLoggedIn() throws PasswordManagerException {
        return loggedIn;
    }

    /**
     * Logs in; logging in again while logged in is refused.
     */
    public synchronized void login() throws PasswordManagerException {
        if (loggedIn) {
            throw new PasswordManagerException(3205, "already logged in");
        }
        loggedIn = true;
    }

    /**
     * Logs out; logging out while logged out is refused.
     */
    public synchronized void logout() throws PasswordManagerException {
        if (!loggedIn) {
            throw new PasswordManagerException(3213, "not logged in");
        }
        loggedIn = false;
    }
}
