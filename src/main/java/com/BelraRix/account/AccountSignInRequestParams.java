/*
 * A plain holder: clientId is public and mutable, the getter returns it as is, and null is not
 * rejected.
 */
package com.belrarix.account;

/**
 * Parameters for the sign in requests: the server client id, for which an id token is requested.
 */
public class AccountSignInRequestParams {
    public String clientId;

    public AccountSignInRequestParams(String clientId) {
        this.clientId = clientId;
    }

    public String getClientId() {
        return clientId;
    }
}
