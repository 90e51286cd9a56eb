/*
 * Adapts a Play services task completion to AccountsRevokeAccessCallback and picks the branch from
 * task.isSuccessful.
 */
package com.belrarix.account;

import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Reports the end of a revoke access request to an optional callback: success, or failure with the
 * task's exception. Always logs it.
 */
public final class RevokeAccessCompleteListener implements OnCompleteListener<Void> {
    public final AccountsRevokeAccessCallback callback;

    public RevokeAccessCompleteListener(AccountsRevokeAccessCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onComplete(@NonNull Task<Void> task) {
        // A null callback is allowed; the result then only reaches the log.
        if (callback != null) {
            if (task.isSuccessful()) {
                callback.onSuccess();
            } else {
                callback.onFailed(task.getException());
            }
        }
        // Logged after the callback has run, with the same success flag that chose the branch.
        Log.i(GmsAccount.TAG, "RevokeAccess complete, success: " + task.isSuccessful());
    }
}
