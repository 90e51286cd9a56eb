/*
 * Shared front end for push tokens: getInstance builds one object lazily, and its constructor
 * fills the public pushFunctions delegate that getToken calls.
 */
package com.belrarix.push;

/**
 * Common entry point for push features. Every call is delegated to the {@link PushFunctions}
 * implementation, GmsPush.
 */
public class PushManager {

    /**
     * Set on the first getInstance() call.
     */
    public static PushManager instance;
    public PushFunctions pushFunctions;

    /**
     * A new object starts with pushFunctions null, so this check always passes and each
     * construction makes its own GmsPush.
     */
    public PushManager() {
        if (pushFunctions == null) {
            pushFunctions = new GmsPush();
        }
    }

    /**
     * Returns the token fetched so far, or null; a null token starts another fetch.
     */
    public String getToken() {
        return pushFunctions.getToken();
    }

    /**
     * Creates the shared instance on the first call and returns that same object afterwards.
     */
    public static PushManager getInstance() {
        if (instance == null) {
            instance = new PushManager();
        }
        return instance;
    }
}
