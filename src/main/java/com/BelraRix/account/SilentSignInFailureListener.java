/*
 * Adapts a Play services failure listener to AccountsSignInCallback.onFailed for the silent path;
 * SilentSignInSuccessListener handles success.
 */
package com.belrarix.account;

import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnFailureListener;

/**
 * Forwards a failed silent sign in to an optional callback and always logs it.
 */
public final class SilentSignInFailureListener implements OnFailureListener {
    public final AccountsSignInCallback callback;

    public SilentSignInFailureListener(AccountsSignInCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onFailure(@NonNull Exception e) {
        if (callback != null) {
            callback.onFailed(e);
        }
        // Only the exception's message is logged, with or without a callback.
        Log.i(GmsAccount.TAG, "SilentSignIn failed: " + e.getMessage());
    }
}
