/*
 * Implement this to react to network loss and recovery as ConnectivityReceiver reports them.
 */
package com.belrarix.ne_location_management.connectivity;

/**
 * Told by ConnectivityReceiver whether the device is connected, once per broadcast.
 */
public interface ConnectivityListener {
    void onConnectivityChanged(boolean isConnected);
}
