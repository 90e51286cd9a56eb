package com.belrarix.ne_location_management.connectivity;

/**
 * Told the connectivity state on each broadcast that ConnectivityReceiver gets.
 */
public interface ConnectivityListener {
    void onConnectivityChanged(boolean isConnected);
}
