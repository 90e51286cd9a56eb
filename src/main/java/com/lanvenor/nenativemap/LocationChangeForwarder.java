/*
 * Adapts the location engine's untyped callback to a LocationChangeListener. A successful result
 * is cast to LocationUpdateResult and only its last location is passed on, while a failure is
 * logged to logcat and LogUtil and never reaches the listener.
 */
package com.lanvenor.nenativemap;

import locationengine.LocationUpdateCallback;
import locationengine.LocationUpdateResult;
import logging.LogUtil;

import android.util.Log;

public class LocationChangeForwarder implements LocationUpdateCallback {
    private LocationChangeListener listener;

    public LocationChangeForwarder(LocationChangeListener listener) {
        this.listener = listener;
    }

    public void onLocationResult(LocationUpdateResult location) {
        listener.onLocationChanged(location.getLastLocation());
    }

    @Override
    public void onFailure(Exception e) {

        Log.d("Current Location", " Failure : " + e);
        LogUtil.log(Thread.currentThread().getStackTrace()[2].getLineNumber(),
                LocationChangeForwarder.class.getSimpleName(), "location onFailure() " , e.getMessage());

    }

    @Override
    public void onSuccess(Object location) {
        // The cast assumes the engine delivers a LocationUpdateResult; any other object throws
        // ClassCastException here.
        onLocationResult((LocationUpdateResult) location);
    }
}
