/*
 * Receives connectivity broadcasts and tells each registered listener whether the device is
 * connected or connecting. Each broadcast stores its context, and the status check then uses it to
 * query the system connectivity service.
 */
package com.belrarix.ne_location_management.connectivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

public class ConnectivityReceiver extends BroadcastReceiver {

    /**
     * Iteration works on a snapshot, so a listener that adds or removes listeners during
     * notification does not disturb the loop in progress.
     */
    private CopyOnWriteArrayList<ConnectivityListener> listeners = new CopyOnWriteArrayList<>();
    private Boolean cachedConnected;
    private Context context;

    public void addListener(ConnectivityListener listener) {
        listeners.add(listener);
    }

    public void removeListener(ConnectivityListener listener) {
        listeners.remove(listener);
    }

    /**
     * Queries the system whenever no cached value is held. This depends on onReceive having set
     * the context first.
     */
    private boolean isConnected() {
        if (cachedConnected == null) {
            return isNetworkConnected(context);
        }
        return cachedConnected;
    }

    private static boolean isNetworkConnected(Context context) {
        try {
            ConnectivityManager cm = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
            if (cm == null) {
                return false;
            }
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            return networkInfo.isConnectedOrConnecting();
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void onReceive(Context context, Intent arg1) {
        this.context = context;
        boolean isConnected = isConnected();
        for (Iterator<ConnectivityListener> iterator = listeners.iterator(); iterator.hasNext(); ) {
            ConnectivityListener listener = iterator.next();
            listener.onConnectivityChanged(isConnected);
        }
    }
}
