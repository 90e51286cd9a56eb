/*
 * Reports a connection attempt; on failure it passes the billing response code together with a
 * message.
 */
package com.belrarix.iap;

/**
 * Result of connecting to the billing service.
 */
public interface IAPSetupCallback {
    void onSetupSuccess();
    void onSetupFailed(int responseCode, String message);
}
