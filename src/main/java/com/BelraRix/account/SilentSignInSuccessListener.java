/*
 * Converts the GoogleSignInAccount from a silent sign in into AccountsDetails before calling back,
 * so callers never handle the Google type.
 */
package com.belrarix.account;

import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.OnSuccessListener;

/**
 * Hands a silent sign in's account to an optional callback, as AccountsDetails in the same form
 * that GmsAccount.processActivityResult gives.
 */
public final class SilentSignInSuccessListener implements OnSuccessListener<GoogleSignInAccount> {
    public final GmsAccount account;
    public final AccountsSignInCallback callback;

    public SilentSignInSuccessListener(GmsAccount account, AccountsSignInCallback callback) {
        this.account = account;
        this.callback = callback;
    }

    @Override
    public final void onSuccess(GoogleSignInAccount googleSignInAccount) {
        if (callback != null) {
            // Fields are taken from the account in constructor order; the photo URI becomes its
            // string form, or null when the account has none.
            callback.onSuccess(new AccountsDetails(googleSignInAccount.getDisplayName(), googleSignInAccount.getFamilyName(), googleSignInAccount.getGivenName(), googleSignInAccount.getEmail(),
                    0, googleSignInAccount.getIdToken(), null, googleSignInAccount.getPhotoUrl() != null ? googleSignInAccount.getPhotoUrl().toString() : null));
        }
        // Logged even without a callback; a missing display name prints as null.
        Log.i(GmsAccount.TAG, googleSignInAccount.getDisplayName() + " silentSignIn success");
    }
}
