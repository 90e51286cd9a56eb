/*
 * Success delivers the account as AccountsDetails; failure delivers the exception.
 */
package com.belrarix.account;

/**
 * Result of a sign in, silent or through the sign in screen.
 */
public interface AccountsSignInCallback {
    void onSuccess(AccountsDetails accountsDetails);
    void onFailed(Exception e);
}
