/*
 * Declares push setup: initializePush takes a Context, and getToken returns whatever token is
 * held.
 */
package com.belrarix.push;

import android.content.Context;

/**
 * Push contract, implemented by GmsPush (Firebase Cloud Messaging).
 */
public interface PushFunctions {

    void initializePush(Context context);

    /**
     * The push token, or null while none has been fetched.
     */
    String getToken();
}
