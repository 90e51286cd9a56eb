/*
 * onSuccess carries nothing; onFailed receives the exception the sign out raised.
 */
package com.belrarix.account;

/**
 * Result of a sign out.
 */
public interface AccountsSignOutCallback {
    void onSuccess();
    void onFailed(Exception e);
}
