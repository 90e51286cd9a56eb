/*
 * Exposes activity tracking to JavaScript. The control methods send Intents to
 * ActivityTrackService carrying start, pause, resume or stop action strings. Status is read from
 * that service's static state, and recorded route points are read from or cleared in
 * RouteDatabase. Each control method resolves its promise as soon as the Intent is handed to the
 * system, not when the service has acted on it, and rejects with a method-specific code if sending
 * throws. Start and resume use startForegroundService on Android 8.0 and later, while pause and
 * stop use startService on every version.
 */
package com.BelraRix.gpsutils.activitytracker

import android.content.Intent
import android.os.Build
import android.provider.Settings
import android.util.Log

import app.activitytrack.RouteDatabase

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap

class ActivityTrackModule(
    private val reactContext: ReactApplicationContext,
) : ReactContextBaseJavaModule(reactContext) {
    override fun getName(): String = "ActivityTrackModule"

    @ReactMethod
    fun startWalk(
        options: ReadableMap?,
        promise: Promise,
    ) {
        Log.d("ActivityTrackModule", "startWalk called with options: $options")
        try {
            // A null options map or a null activityType falls back to "Walk"; the value reaches
            // the service as the extra_activity_type extra.
            val activityType = options?.getString("activityType") ?: "Walk"
            val intent =
                Intent(reactContext, ActivityTrackService::class.java).apply {
                    action = "com.BelraRix.gpsutils.activitytracker.START"
                    putExtra("extra_activity_type", activityType)
                }
            // From Android 8.0 on, a foreground service start is used; the service must then
            // promote itself to the foreground within the system's time limit, or the system stops
            // it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                reactContext.startForegroundService(intent)
            } else {
                reactContext.startService(intent)
            }
            promise.resolve(true)
        } catch (e: Exception) {
            promise.reject("ACTIVITY_TRACK_START_ERR", e)
        }
    }

    @ReactMethod
    fun pauseWalk(promise: Promise) {
        try {
            val intent =
                Intent(reactContext, ActivityTrackService::class.java).apply {
                    action = "com.BelraRix.gpsutils.activitytracker.PAUSE"
                }
            // Uses plain startService on every API level; on Android 8.0 and later the system may
            // refuse this while the app is in the background, and the thrown exception becomes a
            // rejection.
            reactContext.startService(intent)
            promise.resolve(true)
        } catch (e: Exception) {
            promise.reject("ACTIVITY_TRACK_PAUSE_ERR", e)
        }
    }

    @ReactMethod
    fun resumeWalk(promise: Promise) {
        try {
            val intent =
                Intent(reactContext, ActivityTrackService::class.java).apply {
                    action = "com.BelraRix.gpsutils.activitytracker.RESUME"
                }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                reactContext.startForegroundService(intent)
            } else {
                reactContext.startService(intent)
            }
            promise.resolve(true)
        } catch (e: Exception) {
            promise.reject("ACTIVITY_TRACK_RESUME_ERR", e)
        }
    }

    @ReactMethod
    fun endWalk(promise: Promise) {
        try {
            val intent =
                Intent(reactContext, ActivityTrackService::class.java).apply {
                    action = "com.BelraRix.gpsutils.activitytracker.STOP"
                }
            // Sends the STOP action; the promise resolves before the service has finished the
            // session, so a status read right afterwards may still report it as active.
            reactContext.startService(intent)
            promise.resolve(true)
        } catch (e: Exception) {
            promise.reject("ACTIVITY_TRACK_STOP_ERR", e)
        }
    }

    /**
     * Reads ActivityTrackService's static fields and getters without starting or contacting the
     * service, so when no session has run, the values are whatever that state holds by default.
     */
    @ReactMethod
    fun getSessionStatus(promise: Promise) {
        try {
            val result =
                Arguments.createMap().apply {
                    putBoolean("isActive", ActivityTrackService.isActive)
                    putBoolean("isPaused", ActivityTrackService.isPaused)
                    putString("activityType", ActivityTrackService.activityType)
                    putString("sessionId", ActivityTrackService.sessionId)
                    putDouble("elapsedSeconds", ActivityTrackService.getElapsedSeconds().toDouble())
                    putDouble("distanceM", ActivityTrackService.getDistanceM().toDouble())
                    putInt("steps", ActivityTrackService.getSteps())
                    // Nullable readings are written with putNull, so JavaScript always receives
                    // the key, holding null when no value exists yet, rather than finding the key
                    // missing.
                    val minAltitudeM = ActivityTrackService.getMinAltitudeM()
                    if (minAltitudeM != null) {
                        putDouble("minAltitudeM", minAltitudeM)
                    } else {
                        putNull("minAltitudeM")
                    }
                    val maxAltitudeM = ActivityTrackService.getMaxAltitudeM()
                    if (maxAltitudeM != null) {
                        putDouble("maxAltitudeM", maxAltitudeM)
                    } else {
                        putNull("maxAltitudeM")
                    }
                    putDouble("elevationGainM", ActivityTrackService.getElevationGainM())
                    putDouble("elevationLossM", ActivityTrackService.getElevationLossM())
                    val altitudeM = ActivityTrackService.getAltitudeM()
                    if (altitudeM != null) {
                        putDouble("altitudeM", altitudeM)
                    } else {
                        putNull("altitudeM")
                    }
                    val latitude = ActivityTrackService.latitude
                    if (latitude != null) {
                        putDouble("latitude", latitude)
                    } else {
                        putNull("latitude")
                    }
                    val longitude = ActivityTrackService.longitude
                    if (longitude != null) {
                        putDouble("longitude", longitude)
                    } else {
                        putNull("longitude")
                    }
                    putDouble("currentSpeedMps", ActivityTrackService.getCurrentSpeedMps().toDouble())
                    putDouble("maxSpeedMps", ActivityTrackService.getMaxSpeedMps().toDouble())
                    putDouble("avgSpeedMps", ActivityTrackService.getAvgSpeedMps().toDouble())
                }
            Log.d("ActivityTrackModule", "getSessionStatus response: $result")
            promise.resolve(result)
        } catch (e: Exception) {
            Log.w("ActivityTrackModule", "getSessionStatus error: ${e.message}")
            promise.reject("ACTIVITY_TRACK_STATUS_ERR", e)
        }
    }

    @ReactMethod
    fun isMockLocationEnabled(promise: Promise) {
        try {
            // Reads the ALLOW_MOCK_LOCATION secure setting with a default of 0; any nonzero value
            // gives true, and a missing setting gives false.
            val devOptions = Settings.Secure.getInt(
                reactContext.contentResolver,
                Settings.Secure.ALLOW_MOCK_LOCATION,
                0
            ) != 0
            promise.resolve(devOptions)
        } catch (e: Exception) {
            Log.w("ActivityTrackModule", "isMockLocationEnabled error: ${e.message}")
            // Errors resolve false instead of rejecting, so JavaScript cannot tell a failed read
            // from the setting being off.
            promise.resolve(false)
        }
    }

    @ReactMethod
    fun getRoutePoints(sessionId: String, promise: Promise) {
        try {
            val db = RouteDatabase(reactContext)
            val points = db.getPoints(sessionId)
            val array = Arguments.createArray()
            for (p in points) {
                val pt = Arguments.createMap().apply {
                    putDouble("latitude", p.latitude)
                    putDouble("longitude", p.longitude)
                    // Altitude is left out of a point when null, unlike getSessionStatus, which
                    // sends explicit nulls; JavaScript must check whether the key is present.
                    p.altitude?.let { alt -> putDouble("altitude", alt) }
                    // The timestamp is sent as a double because the bridge map has no long type;
                    // whole numbers stay exact up to 2^53.
                    putDouble("timestamp", p.timestamp.toDouble())
                }
                array.pushMap(pt)
            }
            Log.d("ActivityTrackModule", "getRoutePoints: ${points.size} points for session $sessionId")
            promise.resolve(array)
        } catch (e: Exception) {
            Log.w("ActivityTrackModule", "getRoutePoints error: ${e.message}")
            promise.reject("ACTIVITY_TRACK_ROUTE_POINTS_ERR", e)
        }
    }

    @ReactMethod
    fun clearRouteData(sessionId: String, promise: Promise) {
        try {
            val db = RouteDatabase(reactContext)
            // Resolves true whenever clearSession returns without throwing; it does not report how
            // many points were removed.
            db.clearSession(sessionId)
            Log.d("ActivityTrackModule", "clearRouteData: cleared session $sessionId")
            promise.resolve(true)
        } catch (e: Exception) {
            Log.w("ActivityTrackModule", "clearRouteData error: ${e.message}")
            promise.reject("ACTIVITY_TRACK_CLEAR_ROUTE_ERR", e)
        }
    }
}
