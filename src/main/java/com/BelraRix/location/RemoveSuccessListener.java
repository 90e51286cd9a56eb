/*
 * Reports a completed removal of location updates by calling onSuccess on the optional status
 * callback with a fixed message and logging it. A null callback leaves only the log entry.
 */
package com.belrarix.location;

import android.util.Log;

import com.google.android.gms.tasks.OnSuccessListener;

public final class RemoveSuccessListener implements OnSuccessListener<Void> {
    public final OnLocationStatusCallback callback;

    public RemoveSuccessListener(OnLocationStatusCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onSuccess(Void unused) {
        if (callback != null) {
            callback.onSuccess("removeLocationUpdatesWithCallback onSuccess");
        }
        Log.i("LocationUpdatesCallback", "removeLocationUpdatesWithCallback onSuccess");
    }
}
