/*
 * Fetches the Firebase messaging token asynchronously and caches it in the static token field
 * through TokenCompleteListener. getToken returns the cached value, which is null until a fetch
 * succeeds, and starts another fetch while it is null.
 */
package com.belrarix.push;

import android.content.Context;

import com.google.firebase.messaging.FirebaseMessaging;

public class GmsPush implements PushFunctions {
    public static String token;

    @Override
    public void initializePush(Context context) {
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new TokenCompleteListener());
    }

    @Override
    public String getToken() {
        if (token == null) {
            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new TokenCompleteListener());
        }
        return token;
    }

}
