/*
 * The single point that picks the AccountFunctions implementation; callers see only the interface.
 */
package com.belrarix.account;

public class AccountProvider {
    /**
     * Returns a new GmsAccount (Google sign in) on every call.
     */
    public static AccountFunctions getAccount() {
        return new GmsAccount();
    }
}
