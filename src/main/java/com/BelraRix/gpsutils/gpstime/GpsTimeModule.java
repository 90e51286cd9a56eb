/*
 * Turns raw GNSS receiver clock readings into GPS week and time-of-week values and a UTC
 * timestamp, and streams them to JavaScript as "GpsTimeUpdate" events. start() registers the
 * measurements callback and adds the module as a lifecycle listener; stop() or host destruction
 * removes both. Each measurement event is converted in full, but emission is throttled through the
 * shared lastEmitElapsedMs field. The payload nests "gps", "utc" and "meta" maps under one root
 * map.
 */
package com.BelraRix.gpsutils.gpstime;

import android.content.Context;
import android.location.GnssClock;
import android.location.GnssMeasurementsEvent;
import android.location.GnssStatus;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * GNSS Measurement -> GPS Time module.
 *
 *
 * GPS time conversion includes a UTC-GPS leap second offset. Without it, we'd be 18s off.
 *
 */
public class GpsTimeModule extends ReactContextBaseJavaModule implements LifecycleEventListener {

    private static final String TAG = "GpsTimeModule";
    private static final String EVENT = "GpsTimeUpdate";

    // Epoch & conversion constants
    private static final long UNIX_TO_GPS_EPOCH_SECS = 315_964_800L; // Unix (1970) -> GPS (1980)
    private static final long SECS_PER_WEEK          = 604_800L;
    private static final long MS_PER_WEEK            = 604_800_000L; // 7*24*3600*1000
    private static final long SECS_PER_DAY           = 86_400L;
    /**
     * Indexed by whole days into the GPS week, where 0 is Sunday because each GPS week begins at
     * Sunday midnight GPS time.
     */
    private static final String[] DOW_NAMES = {"Sun","Mon","Tue","Wed","Thu","Fri","Sat"};

    private final ReactApplicationContext reactContext;
    private final Handler mainHandler;

    private LocationManager locationManager;
    private boolean callbackRegistered = false;
    /**
     * Because this starts at 0, the first event passes the throttle once elapsedRealtime is past
     * 800 ms, which is practically always.
     */
    private long lastEmitElapsedMs = 0L;        // emit throttle
    private GnssStatus.Callback gnssCallback;

    // single-listener state
    private boolean isWaiting = false;
    private Promise  inFlightPromise;
    private LocationListener singleLocListener;
    private Runnable timeoutRunnable;
    private static final long TIMEOUT_MS = 10_000;

    public GpsTimeModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
        this.mainHandler = new Handler(Looper.getMainLooper());
        Log.d(TAG, "GpsTimeModule initialized");
    }

    @Override public String getName() { return "GpsTime"; }

    // ====================== Public API ======================


    /**
     * start() -> continuous updates (true streaming).
     * Emits "GpsTimeUpdate" whenever new GNSS Measurements arrive (throttled ~800ms).
     */
    @ReactMethod
    public void start(Promise promise) {
        try {
            // A repeated start() resolves true without registering again, so the callback and the
            // lifecycle listener are added only once.
            if (callbackRegistered) {
                promise.resolve(true);
                return;
            }
            locationManager = (LocationManager) reactContext.getSystemService(Context.LOCATION_SERVICE);
            // The && skips registration when no LocationManager exists, and the platform's boolean
            // result goes straight to JS, so false means no updates will stream.
            boolean ok = locationManager != null && locationManager.registerGnssMeasurementsCallback(measCallback);
            callbackRegistered = ok;
            // The lifecycle listener is added only on success; stop() and host destroy remove
            // it.
            if (ok) reactContext.addLifecycleEventListener(this);
            promise.resolve(ok);
        } catch (SecurityException se) {
            // This is thrown when location permission has not been granted, which gives JS a
            // distinct error code to act on.
            promise.reject("NO_PERMISSION", "ACCESS_FINE_LOCATION is required", se);
        } catch (Exception e) {
            promise.reject("GNSS_ERROR", e);
        }
    }

    /**
     * stop() -> stop streaming updates.
     */
    @ReactMethod
    public void stop(Promise promise) {
        try {
            // stop() resolves true even when nothing was registered, so calling it twice or before
            // start() is harmless.
            if (callbackRegistered && locationManager != null) {
                locationManager.unregisterGnssMeasurementsCallback(measCallback);
                callbackRegistered = false;
                reactContext.removeLifecycleEventListener(this);
            }
            promise.resolve(true);
        } catch (Exception e) {
            promise.reject("GNSS_ERROR", e);
        }
    }

    // ====================== Lifecycle (optional) ======================

    @Override public void onHostResume()  {}
    /**
     * Pause leaves the measurements callback registered; stop() and destroy remove it.
     */
    @Override public void onHostPause()   {}
    /**
     * Performs the same teardown as stop(), but without a promise, so the measurements callback
     * does not outlive the host.
     */
    @Override public void onHostDestroy() {
        if (callbackRegistered && locationManager != null) {
            locationManager.unregisterGnssMeasurementsCallback(measCallback);
            callbackRegistered = false;
            reactContext.removeLifecycleEventListener(this);
        }
    }

    // ====================== GNSS Measurements core ======================

    private final GnssMeasurementsEvent.Callback measCallback =
            new GnssMeasurementsEvent.Callback() {
                @Override
                public void onGnssMeasurementsReceived(GnssMeasurementsEvent event) {
                    GnssClock clock = event.getClock();
                    if (clock == null) return;

                    // Receiver GPS time (ns since 1980): timeNanos - (fullBiasNanos + biasNanos)
                    long gpsTimeNanos = (long) (clock.getTimeNanos() - (clock.getFullBiasNanos() + clock.getBiasNanos()));
                    // A non-positive value cannot be a time after 1980, so the event is dropped
                    // before any division.
                    if (gpsTimeNanos <= 0) return;

                    long millisSince1980 = gpsTimeNanos / 1_000_000L;

                    // Breakdown
                    long weekFull   = millisSince1980 / MS_PER_WEEK;
                    int  secondsOW  = (int) ((millisSince1980 / 1000L) % SECS_PER_WEEK);
                    int  msOW       = (int) (millisSince1980 % MS_PER_WEEK);
                    if (secondsOW < 0) secondsOW += SECS_PER_WEEK;
                    if (msOW < 0)      msOW      += MS_PER_WEEK;

                    // Example: week 2314 has low 10 bits 266 and rollover index 2, since 2 × 1024
                    // + 266 = 2314.
                    int week10bit   = (int) (weekFull & 1023);
                    int rolloverIdx = (int) (weekFull / 1024);

                    // Use the clock's leap second count when reported, else 18.
                    int leap = 18;
                    // Any exception from the leap-second query is swallowed, so the default of 18
                    // is kept.
                    try { if (clock.hasLeapSecond()) leap = clock.getLeapSecond(); } catch (Throwable ignore) {}
                    // Example: 1,400,000,000 GPS seconds give 315,964,800 − 18 + 1,400,000,000 =
                    // 1,715,964,782 Unix seconds.
                    long unixSeconds = UNIX_TO_GPS_EPOCH_SECS - leap + (millisSince1980 / 1000L);
                    // The millisecond remainder comes from the GPS value, so 123 ms in the example
                    // gives 1,715,964,782,123.
                    long unixMillis  = unixSeconds * 1000L + (millisSince1980 % 1000L);

                    // Example: 492,800 / 86,400 = 5 in integer division, which is "Fri". The index
                    // follows GPS time, so it changes leap seconds before the UTC day does.
                    int dow = (int) ((secondsOW / SECS_PER_DAY) % 7);
                    String dowName = DOW_NAMES[dow];

                    String iso = toIsoUtc(unixMillis);

                    long nowMs = android.os.SystemClock.elapsedRealtime();
                    // Conversion runs before this check, so throttled events still cost the work.
                    // elapsedRealtime keeps counting during deep sleep.
                    if (nowMs - lastEmitElapsedMs < 800L) return; // throttle to ~1.25 Hz
                    lastEmitElapsedMs = nowMs;

                    // GPS payload
                    WritableMap gps = Arguments.createMap();
                    // WritableMap has no long setter, and a double holds whole milliseconds
                    // exactly up to 2^53.
                    gps.putDouble("millisSince1980", (double) millisSince1980);
                    gps.putInt("week",               (int) weekFull);
                    gps.putInt("week10bit",          week10bit);
                    gps.putInt("rolloverIndex",      rolloverIdx);
                    gps.putInt("secondsOfWeek",      secondsOW);
                    // Holds milliseconds into the week, from 0 to 604,799,999.
                    gps.putInt("secondsOfWeekMs",    msOW);
                    gps.putInt("dayOfWeek",          dow);
                    gps.putString("dayName",         dowName);

                    // UTC payload
                    WritableMap utc = Arguments.createMap();
                    utc.putDouble("unixMillis", (double) unixMillis);
                    utc.putString("iso8601",    iso);

                    // Meta (includes biasNanos)
                    WritableMap meta = Arguments.createMap();
                    meta.putInt("leapSecondsUsed", leap);
                    // The raw clock fields are forwarded so the JS side can judge fix quality and
                    // detect clock resets.
                    meta.putDouble("timeUncertaintyNanos",      clock.getTimeUncertaintyNanos());
                    meta.putDouble("biasNanos",                 clock.getBiasNanos());
                    meta.putDouble("fullBiasNanos",             clock.getFullBiasNanos());
                    meta.putInt("hardwareDiscontinuityCount",   clock.getHardwareClockDiscontinuityCount());
                    meta.putString("provider", "gnss");

                    WritableMap root = Arguments.createMap();
                    root.putString("type", EVENT);
                    root.putMap("gps",  gps);
                    root.putMap("utc",  utc);
                    root.putMap("meta", meta);

                    emit(EVENT, root);
                }
            };

    // ====================== Helpers ======================

    private void emit(String eventName, WritableMap payload) {
        // Events sent while no active instance exists are dropped, not queued.
        if (reactContext != null && reactContext.hasActiveCatalystInstance()) {
            reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, payload);
        }
    }

    /**
     * A new formatter is made on each call because SimpleDateFormat is not thread-safe. Locale.US
     * keeps the digits ASCII, and the UTC zone makes the literal 'Z' correct.
     */
    private static String toIsoUtc(long unixMs) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(unixMs));
    }

}
