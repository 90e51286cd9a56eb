/*
 * Adapts a Play services success listener to AccountsSignOutCallback.onSuccess; failures go
 * through SignOutFailureListener.
 */
package com.belrarix.account;

import android.util.Log;

import com.google.android.gms.tasks.OnSuccessListener;

/**
 * Reports a completed sign out to an optional callback and always logs it.
 */
public final class SignOutSuccessListener implements OnSuccessListener<Void> {
    public final AccountsSignOutCallback callback;

    public SignOutSuccessListener(AccountsSignOutCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onSuccess(Void unused) {
        // With a null callback nothing is notified, and only the log records the sign out.
        if (callback != null) {
            callback.onSuccess();
        }
        Log.i(GmsAccount.TAG, "SignOut success");
    }
}
