/*
 * Adapts a Play services failure listener to AccountsSignOutCallback.onFailed; success is handled
 * by SignOutSuccessListener.
 */
package com.belrarix.account;

import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnFailureListener;

/**
 * Forwards a failed sign out to an optional callback and always logs it.
 */
public final class SignOutFailureListener implements OnFailureListener {
    public final AccountsSignOutCallback callback;

    public SignOutFailureListener(AccountsSignOutCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onFailure(@NonNull Exception e) {
        if (callback != null) {
            callback.onFailed(e);
        }
        // Logs the message, not the stack trace, and runs whether or not a callback was given.
        Log.i(GmsAccount.TAG, "SignOut failed: " + e.getMessage());
    }
}
