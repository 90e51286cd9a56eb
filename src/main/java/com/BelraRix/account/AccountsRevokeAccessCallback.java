/*
 * onFailed carries the exception from the revoke request; onSuccess carries no data.
 */
package com.belrarix.account;

/**
 * Result of revoking the account's access.
 */
public interface AccountsRevokeAccessCallback {
    void onSuccess();
    void onFailed(Exception e);
}
