/*
 * Unlike PushFunctions, which gets its Context in initializePush, this contract receives it
 * through setContext.
 */
package com.belrarix.push;

import android.content.Context;

/**
 * Token source that needs a Context before it can fetch, implemented by HmsPush (Huawei push).
 */
public interface PushTokenProvider {

    /**
     * The push token, or null while none has been fetched.
     */
    String getToken();

    void setContext(Context context);
}
