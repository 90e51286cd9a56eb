/*
 * Reports per-satellite GNSS status to JavaScript. startGnssUpdates() checks for a LocationManager
 * and fine-location permission, then registers a GnssStatus callback on the main thread. It also
 * requests GPS location updates so the receiver keeps producing status. Each status is stored in
 * lastStatus and emitted as a "GNSS_STATUS" event with a "satellites" array built by
 * buildArrayFromStatus. getSatelliteSnapshot() serves the stored status on demand.
 * stopGnssUpdates() and host destruction unregister both listeners and reset the shared fields
 * listening, gnssCallback and locationListener.
 */
package com.BelraRix.gpsutils.satelite;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.GnssStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.util.concurrent.Executor;

public class SatelliteModule extends ReactContextBaseJavaModule implements LifecycleEventListener {

    private static final String TAG = "SatelliteModule";
    private static final String EVENT_GNSS_STATUS = "GNSS_STATUS";
    private static final String MODULE_NAME = "Satellite";

    private final ReactApplicationContext reactContext;
    private LocationManager locationManager;
    private GnssStatus.Callback gnssCallback;
    private LocationListener locationListener;
    private boolean listening = false;

    // Main thread handler for the GNSS callback below API 30
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    // Keep last GNSS status so we can serve a snapshot
    private GnssStatus lastStatus;

    /**
     * Satellite Module
     * @param reactContext The ReactApplicationContext
     */
    public SatelliteModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
        // Registering in the constructor makes onHostDestroy run even if JS never calls
        // stopGnssUpdates().
        reactContext.addLifecycleEventListener(this);
        // This can be null, and startGnssUpdates() then rejects with E_NO_LM.
        locationManager =
                (LocationManager) reactContext.getSystemService(Context.LOCATION_SERVICE);
    }

    @Override
    public String getName() {
        return MODULE_NAME;
    }

    // -------------------------------------------------------------------------
    // Snapshot API for JS
    // -------------------------------------------------------------------------

    /**
     * Resolves the latest GNSS status snapshot as an array.
     */
    @ReactMethod
    public void getSatelliteSnapshot(Promise promise) {
        // The result is empty before the first callback and after onHostDestroy clears lastStatus.
        // stopGnssUpdates() leaves lastStatus intact, so a snapshot taken after stopping returns
        // the last status received.
        if (lastStatus == null) {
            Log.d(TAG, "getSatelliteSnapshot: no last status; returning empty array");
            promise.resolve(Arguments.createArray());
            return;
        }
        Log.d(TAG, "getSatelliteSnapshot: returning count=" + lastStatus.getSatelliteCount());
        promise.resolve(buildArrayFromStatus(lastStatus));
    }

    // -------------------------------------------------------------------------
    // Lifecycle handling to avoid leaking callbacks
    // -------------------------------------------------------------------------

    @Override
    public void onHostResume() {
        Log.d(TAG, "onHostResume");
    }

    @Override
    public void onHostPause() {
        Log.d(TAG, "onHostPause");
    }

    @Override
    public void onHostDestroy() {
        Log.d(TAG, "onHostDestroy: cleaning up");
        // The GNSS callback is only unregistered when listening is true, while the location
        // listener is removed whenever it exists, because the two can be in different states.
        if (listening) {
            try {
                locationManager.unregisterGnssStatusCallback(gnssCallback);
                Log.d(TAG, "onHostDestroy: GNSS callback unregistered");
            } catch (Throwable ignored) {
            }
        }
        if (locationListener != null) {
            try {
                locationManager.removeUpdates(locationListener);
            } catch (Throwable ignored) {
            }
        }
        listening = false;
        gnssCallback = null;
        locationListener = null;
        // Clearing the status here means a later snapshot returns an empty array, not data from a
        // destroyed host.
        lastStatus = null;
    }

    // -------------------------------------------------------------------------
    // GNSS start/stop
    // -------------------------------------------------------------------------

    /**
     * Start receiving GNSS (satellite) updates.
     * NOTE:
     *  - We only *report* satellite info from GNSS status callbacks.
     *  - We also *request* dummy GPS location updates solely to force the GNSS engine
     *    to stay active. These locations are NOT used for UI/tracking.
     */
    @ReactMethod
    public void startGnssUpdates(com.facebook.react.bridge.Promise promise) {
        Log.d(TAG, "startGnssUpdates() called. listening=" + listening
                + ", hasFineLocationPermission=" + hasFineLocationPermission());
        if (locationManager == null) {
            Log.e(TAG, "startGnssUpdates: LocationManager not available");
            promise.reject("E_NO_LM", "LocationManager not available");
            return;
        }
        // Both checks run before the listening check, so a call made while already listening still
        // rejects if permission was revoked.
        if (!hasFineLocationPermission()) {
            Log.e(TAG, "startGnssUpdates: ACCESS_FINE_LOCATION not granted");
            promise.reject("E_PERM", "ACCESS_FINE_LOCATION not granted");
            return;
        }

        // Diagnostic: check if GPS provider is enabled (required for fixes)
        boolean gpsEnabled = false;
        try {
            // The result is only logged. A disabled provider does not stop registration, though
            // the receiver may then report no satellites.
            gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Throwable t) {
            Log.w(TAG, "startGnssUpdates: failed to read GPS provider state", t);
        }
        Log.d(TAG, "startGnssUpdates: GPS provider enabled=" + gpsEnabled);

        // Returning early keeps a second callback from being registered while the stored one stays
        // attached.
        if (listening) {
            Log.d(TAG, "startGnssUpdates: already listening; returning success");
            promise.resolve(true);
            return;
        }

        // A new callback object is created on each successful start, and stopGnssUpdates() must
        // unregister this same reference, which is why it is kept in a field.
        gnssCallback = new GnssStatus.Callback() {
            @Override
            public void onSatelliteStatusChanged(GnssStatus status) {
                // The status is stored before it is emitted, so a snapshot requested at the same
                // moment sees the same data.
                lastStatus = status;
                Log.d(TAG, "onSatelliteStatusChanged: count=" + status.getSatelliteCount());
                emitSatellites(status);
            }
        };

        try {
            // Prefer main executor path on API 30+
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {

                Executor mainExecutor =
                        ContextCompat.getMainExecutor(reactContext);
                // Executor-based registration is used on API 30 and above. Both branches deliver
                // callbacks on the main thread.
                locationManager.registerGnssStatusCallback(mainExecutor, gnssCallback);
                Log.d(TAG, "startGnssUpdates: registered GNSS callback with main executor (SDK="
                        + Build.VERSION.SDK_INT + ")");
            } else {
                locationManager.registerGnssStatusCallback(gnssCallback, mainHandler);
                Log.d(TAG, "startGnssUpdates: registered GNSS callback with handler (SDK="
                        + Build.VERSION.SDK_INT + ")");
            }

            // Ensure we have a LocationListener to keep GPS engine hot
            if (locationListener == null) {
                // An existing listener is reused, so requestLocationUpdates never works with two
                // listener objects at once.
                locationListener = new LocationListener() {
                    @Override public void onLocationChanged(Location location) {
                        // Only logged - we only want GNSS satellite status.
                        Log.d(TAG, "onLocationChanged: provider=" + location.getProvider()
                                + ", acc=" + location.getAccuracy());
                    }
                    @Override public void onStatusChanged(String provider, int status, Bundle extras) { }
                    @Override public void onProviderEnabled(String provider) { Log.d(TAG, "onProviderEnabled: " + provider); }
                    @Override public void onProviderDisabled(String provider) { Log.d(TAG, "onProviderDisabled: " + provider); }
                };
            }

            // Request GPS location updates just to keep GPS active
            try {
                // Asks for a fix every 1000 ms with no distance filter. The locations themselves
                // are only logged.
                locationManager.requestLocationUpdates(
                        LocationManager.GPS_PROVIDER,
                        1000L, // min time ms
                        0f,    // min distance meters
                        locationListener,
                        Looper.getMainLooper()
                );
                Log.d(TAG, "startGnssUpdates: requested GPS location updates to activate GNSS engine");
            } catch (SecurityException se) {
                // Failures here are logged, not rejected, so start still resolves true and
                // listening is set, because status callbacks can arrive without these updates.
                Log.w(TAG, "startGnssUpdates: failed to request location updates (permission)", se);
                // Not fatal for satellite reporting.
            } catch (Throwable t) {
                Log.w(TAG, "startGnssUpdates: failed to request location updates", t);
            }

            // listening becomes true only after the callback registration has returned without
            // throwing.
            listening = true;
            Log.d(TAG, "startGnssUpdates: listening set to true");
            promise.resolve(true);
        } catch (SecurityException se) {
            Log.e(TAG, "startGnssUpdates: Missing location permission", se);
            promise.reject("E_PERM", "Missing location permission", se);
        } catch (Throwable t) {
            Log.e(TAG, "startGnssUpdates: Failed to register GNSS callback", t);
            promise.reject("E_START", "Failed to register GNSS callback", t);
        }
    }

    /**
     * Stop GNSS updates and detach the callback — and also remove the dummy location
     * updates we requested only to keep GNSS active.
     */
    @ReactMethod
    public void stopGnssUpdates(com.facebook.react.bridge.Promise promise) {
        Log.d(TAG, "stopGnssUpdates() called. listening=" + listening);
        // Every step is null-guarded and its exceptions are logged, so stop can be called at any
        // time and always resolves true.
        if (locationManager != null && gnssCallback != null) {
            try {
                locationManager.unregisterGnssStatusCallback(gnssCallback);
                Log.d(TAG, "stopGnssUpdates: GNSS callback unregistered");
            } catch (Throwable t) {
                Log.w(TAG, "stopGnssUpdates: error while unregistering callback", t);
            }
        }
        if (locationManager != null && locationListener != null) {
            try {
                locationManager.removeUpdates(locationListener);
                Log.d(TAG, "stopGnssUpdates: GPS location updates removed");
            } catch (Throwable t) {
                Log.w(TAG, "stopGnssUpdates: error while removing location updates", t);
            }
        }
        // The fields are reset even if unregistering failed, so a later start registers fresh
        // objects.
        gnssCallback = null;
        locationListener = null;
        listening = false;
        Log.d(TAG, "stopGnssUpdates: listening set to false");
        promise.resolve(true);
    }

    // -------------------------------------------------------------------------
    // Internal helpers
    // -------------------------------------------------------------------------

    private boolean hasFineLocationPermission() {
        // Only the fine-location grant counts; a coarse-only grant makes startGnssUpdates()
        // reject.
        return ContextCompat.checkSelfPermission(
                reactContext, Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED;
    }

    private void emitSatellites(GnssStatus status) {
        Log.d(TAG, "emitSatellites: count=" + status.getSatelliteCount());
        WritableArray arr = buildArrayFromStatus(status);
        WritableMap params = Arguments.createMap();
        // The satellite array is wrapped in a map because the event payload here is a WritableMap.
        params.putArray("satellites", arr);
        sendEvent(EVENT_GNSS_STATUS, params);
    }

    /** Build rich satellite array from a GnssStatus */
    private WritableArray buildArrayFromStatus(GnssStatus status) {
        WritableArray arr = Arguments.createArray();
        // One map per satellite index, from 0 to getSatelliteCount() − 1. A count of zero yields
        // an empty array.
        for (int i = 0; i < status.getSatelliteCount(); i++) {
            WritableMap m = Arguments.createMap();

            // Core identifiers
            m.putInt("svid", status.getSvid(i));
            // Both the numeric constellation type and its readable name are sent, so JS can use
            // either one.
            m.putInt("constellation", status.getConstellationType(i));

            // Common metrics
            m.putDouble("cn0DbHz", status.getCn0DbHz(i));
            m.putDouble("elevation", status.getElevationDegrees(i));
            m.putDouble("azimuth", status.getAzimuthDegrees(i));
            m.putBoolean("usedInFix", status.usedInFix(i));

            // Driver-provided extras (guarded by API/driver support)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                try { m.putDouble("carrierFrequencyHz", status.getCarrierFrequencyHz(i)); }
                catch (Throwable ignored) {}
            }
            // The baseband C/N0 needs API 30, and a failure here also just leaves the key out.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                try { m.putDouble("basebandCn0DbHz", status.getBasebandCn0DbHz(i)); }
                catch (Throwable ignored) {}
            }

            // Human-friendly duplicate
            m.putString("constellationName", constellationName(status.getConstellationType(i)));

            arr.pushMap(m);
        }
        return arr;
    }

    /**
     * Any constellation type not listed, including the platform's unknown type, maps to "UNKNOWN".
     */
    private static String constellationName(int type) {
        switch (type) {
            case GnssStatus.CONSTELLATION_GPS:     return "GPS";
            case GnssStatus.CONSTELLATION_GLONASS: return "GLONASS";
            case GnssStatus.CONSTELLATION_GALILEO: return "GALILEO";
            case GnssStatus.CONSTELLATION_BEIDOU:  return "BEIDOU";
            case GnssStatus.CONSTELLATION_QZSS:    return "QZSS";
            case GnssStatus.CONSTELLATION_IRNSS:   return "IRNSS";
            case GnssStatus.CONSTELLATION_SBAS:    return "SBAS";
            default:                               return "UNKNOWN";
        }
    }

    private void sendEvent(String eventName, WritableMap payload) {
        // Events emitted while no active instance exists are dropped. The stored lastStatus still
        // keeps the latest status for snapshots.
        if (reactContext.hasActiveCatalystInstance()) {
            reactContext
                    .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit(eventName, payload);
        }
    }
}
