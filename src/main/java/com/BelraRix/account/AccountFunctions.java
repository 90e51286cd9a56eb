/*
 * Results come back through the callback passed with each call, not as return values.
 * signInAccount takes no callback; the outcome of its sign in screen reaches the caller through
 * processActivityResult, called with the activity's result.
 */
package com.belrarix.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Account contract. AccountManager forwards every call to one implementation of it, obtained from
 * AccountProvider.
 */
public interface AccountFunctions {

    void silentSignInAccount(Context context, AccountsSignInCallback callback);

    void signOutAccount(Context context, AccountsSignOutCallback callback);

    void revokeAccountAccess(Context context, AccountsRevokeAccessCallback callback);

    void signInAccount(Activity activity, Object fragment);

    void processActivityResult(int requestCode, int resultCode, Intent data, AccountsSignInCallback callback);

    void signInRequestParams(Context context, AccountSignInRequestParams requestParams);
}
