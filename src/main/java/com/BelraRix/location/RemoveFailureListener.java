/*
 * Reports a failed removal of location updates. It passes a message built from the exception,
 * together with the exception itself, to the optional status callback, then logs the same text
 * under the location log tag.
 */
package com.belrarix.location;

import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnFailureListener;

public final class RemoveFailureListener implements OnFailureListener {
    public final OnLocationStatusCallback callback;

    public RemoveFailureListener(OnLocationStatusCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onFailure(@NonNull Exception e) {
        if (callback != null) {
            callback.onFailed("removeLocationUpdatesWithCallback onFailure:" + e.getMessage(), e);
        }
        Log.e("LocationUpdatesCallback", "removeLocationUpdatesWithCallback onFailure:" + e.getMessage());
    }
}
