/*
 * Bridges GPS tracking between React Native JavaScript, where it is registered as "Tracker", and
 * the native TrackingService. Control calls either start that foreground service through an Intent
 * or pass a status string to its static changeStatus. Promise-based reads return trek totals from
 * TrackDatabaseHelper, or points and max altitude held by TrackingService, converting each Number
 * value into a JS double or int. The static emit methods let native code push events to JavaScript
 * through the last module constructed. Until a module exists they return without sending anything.
 */
package com.BelraRix.gpsutils.GPSTracking;

import android.content.Intent;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.util.List;
import java.util.Map;

import app.track.TrackDatabaseHelper;

public class TrackerModule extends ReactContextBaseJavaModule {
  private static final String TAG = "TrackerModule";
  private final ReactApplicationContext reactContext;
  /**
   * Static handle used by the emit methods. Each constructor overwrites it, so events go to the
   * most recently created module's context, and it is null until the first construction.
   */
  private static TrackerModule instance;

  public TrackerModule(ReactApplicationContext reactContext) {
    super(reactContext);
    this.reactContext = reactContext;
    // Publishing this before any emit call is what lets the static emitters reach the JS context.
    instance = this;
    Log.d(TAG, "TrackerModule initialized");
  }

  @Override
  public String getName() {
    // JavaScript looks the module up by this exact string, so renaming it breaks every JS caller.
    return "Tracker";
  }

  @ReactMethod
  public void startTracking() {
    Log.d(TAG, "Starting tracking service");
    Intent serviceIntent = new Intent(reactContext, TrackingService.class);
    // ContextCompat calls startForegroundService on Android 8.0 and later and startService below
    // that. On the newer path the service must promote itself to the foreground promptly or the
    // system stops it.
    ContextCompat.startForegroundService(reactContext, serviceIntent);
  }

  @ReactMethod
  public void stopTracking() {
    Log.d(TAG, "Stopping tracking service");
    // First update the status to STOPPED
    TrackingService.changeStatus("STOPPED");
    // Then stop the service
    Intent serviceIntent = new Intent(reactContext, TrackingService.class);
    reactContext.stopService(serviceIntent);
  }

  @ReactMethod
  public void pauseTracking() {
    Log.d(TAG, "Pausing tracking");
    // The service keeps running here; only the status string handed to TrackingService changes.
    TrackingService.changeStatus("PAUSED");
  }

  @ReactMethod
  public void resumeTracking() {
    Log.d(TAG, "Resuming tracking");
    TrackingService.changeStatus("RESUMED");
  }

  @ReactMethod
  public void startTrekMode() {
    Log.d(TAG, "Starting trek mode tracking");
    Intent serviceIntent = new Intent(reactContext, TrackingService.class);
    // The only difference from startTracking is this "mode" extra; startTracking sends an Intent
    // with no extras.
    serviceIntent.putExtra("mode", "TREK");
    ContextCompat.startForegroundService(reactContext, serviceIntent);
  }

  @ReactMethod
  public void getLatestTrekInfo(Promise promise) {
    try {
      TrackDatabaseHelper dbHelper = new TrackDatabaseHelper(reactContext);
      Map<String, Object> trekInfo = dbHelper.getTrekInfo();

      // An empty map resolves to null, so JavaScript gets null rather than an object with missing
      // fields.
      if (trekInfo.isEmpty()) {
        promise.resolve(null);
        return;
      }

      WritableMap result = Arguments.createMap();
      // A missing key yields null, and the Number cast then throws NullPointerException; the catch
      // below turns that into a promise rejection. Times are sent as doubles because WritableMap
      // has no long setter, and values up to 2^53 stay exact as doubles.
      result.putDouble("max_altitude", ((Number) trekInfo.get("max_altitude")).doubleValue());
      // Steps are narrowed to int, so any fractional part of a stored value is dropped.
      result.putInt("steps", ((Number) trekInfo.get("steps")).intValue());
      result.putDouble("duration", ((Number) trekInfo.get("duration")).doubleValue());
      result.putDouble("distance", ((Number) trekInfo.get("distance")).doubleValue());
      result.putDouble("start_time", ((Number) trekInfo.get("start_time")).doubleValue());
      result.putDouble("end_time", ((Number) trekInfo.get("end_time")).doubleValue());

      promise.resolve(result);
    } catch (Exception e) {
      Log.e(TAG, "Error getting trek info: " + e.getMessage());
      // The rejection uses the fixed code "ERROR" and carries the exception message.
      promise.reject("ERROR", "Failed to get trek info: " + e.getMessage());
    }
  }

  @ReactMethod
  public void getNewTrekData(Promise promise) {
    try {
      // These points come from TrackingService in memory, while getLatestTrekInfo reads the
      // database.
      List<Map<String, Object>> trekData = TrackingService.getTrekPoints();
      WritableArray result = Arguments.createArray();
      
      for (Map<String, Object> point : trekData) {
        WritableMap pointMap = Arguments.createMap();
        pointMap.putDouble("latitude", ((Number) point.get("latitude")).doubleValue());
        pointMap.putDouble("longitude", ((Number) point.get("longitude")).doubleValue());
        pointMap.putDouble("altitude", ((Number) point.get("altitude")).doubleValue());
        pointMap.putDouble("timestamp", ((Number) point.get("timestamp")).doubleValue());
        pointMap.putDouble("speed", ((Number) point.get("speed")).doubleValue());
        // The status value is cast straight to String; an absent key is stored as null.
        pointMap.putString("status", (String) point.get("status"));
        result.pushMap(pointMap);
      }
      
      promise.resolve(result);
    } catch (Exception e) {
      Log.e(TAG, "Error getting trek data: " + e.getMessage());
      promise.reject("ERROR", "Failed to get trek data: " + e.getMessage());
    }
  }

  @ReactMethod
  public void getCurrentMaxAltitude(Promise promise) {
    try {
      // Whatever getMaxAltitude returns is boxed and handed to JavaScript unchanged.
      promise.resolve(TrackingService.getMaxAltitude());
    } catch (Exception e) {
      Log.e(TAG, "Error getting current max altitude: " + e.getMessage());
      promise.reject("ERROR", "Failed to get current max altitude: " + e.getMessage());
    }
  }

  public static void emitLocationUpdate(List<Map<String, Object>> trekData) {
    // With no module there is no context to emit through, and with an empty list there is no last
    // element to read.
    if (instance == null || trekData.isEmpty()) {
      Log.w(TAG, "emitLocationUpdate called with no data or null instance");
      return;
    }
    
    // Only the final element of the list is sent, and earlier points are ignored. For example, a
    // list of five points emits only the fifth.
    try {
      // Get the latest point from the list
      Map<String, Object> latestPoint = trekData.get(trekData.size() - 1);
      
      // Create location map for JS
      WritableMap locationMap = Arguments.createMap();
      locationMap.putDouble("latitude", ((Number) latestPoint.get("latitude")).doubleValue());
      locationMap.putDouble("longitude", ((Number) latestPoint.get("longitude")).doubleValue());
      locationMap.putDouble("altitude", ((Number) latestPoint.get("altitude")).doubleValue());
      locationMap.putDouble("speed", ((Number) latestPoint.get("speed")).doubleValue());
      locationMap.putDouble("timestamp", ((Number) latestPoint.get("timestamp")).doubleValue());
      locationMap.putString("status", (String) latestPoint.get("status"));
      
      // Add maxAltitude if it exists in the latest point
      if (latestPoint.containsKey("maxAltitude")) {
        locationMap.putDouble("maxAltitude", ((Number) latestPoint.get("maxAltitude")).doubleValue());
      }
      
      // Create wrapper map with the location inside
      WritableMap eventData = Arguments.createMap();
      eventData.putMap("location", locationMap);
      
      // The payload is nested as {location: {...}}, unlike the other emitters, which send flat
      // maps; JS listeners must read the "location" key.
      instance.reactContext
          .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
          .emit("onLocationUpdate", eventData);
    } catch (Exception e) {
      // Cast or lookup failures are logged and that event is dropped, so no emitter ever throws to
      // its native caller.
      Log.e(TAG, "Error emitting location update: " + e.getMessage());
    }
  }

  public static void emitStatsUpdate(Map<String, Object> stats) {
    // Unlike emitLocationUpdate, this returns silently without logging.
    if (instance == null) return;
    
    try {
      WritableMap statsMap = Arguments.createMap();
      
      // Each stat is optional, and only keys present in the map are forwarded. For example,
      // {distance: 12.5} produces an event containing only distance.
      if (stats.containsKey("distance")) {
        statsMap.putDouble("distance", ((Number) stats.get("distance")).doubleValue());
      }
      if (stats.containsKey("duration")) {
        statsMap.putDouble("duration", ((Number) stats.get("duration")).doubleValue());
      }
      if (stats.containsKey("maxAltitude")) {
        statsMap.putDouble("maxAltitude", ((Number) stats.get("maxAltitude")).doubleValue());
      }
      if (stats.containsKey("currentAltitude")) {
        statsMap.putDouble("currentAltitude", ((Number) stats.get("currentAltitude")).doubleValue());
      }
      
      instance.reactContext
          .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
          .emit("onStatsUpdate", statsMap);
    } catch (Exception e) {
      Log.e(TAG, "Error emitting stats update: " + e.getMessage());
    }
  }

  public static void emitStatusUpdate(Map<String, Object> statusData) {
    if (instance == null) return;
    
    try {
      WritableMap statusMap = Arguments.createMap();
      // Status is always written, and it is null when the key is absent.
      statusMap.putString("status", (String) statusData.get("status"));
      
      // A present latitude is taken to mean that longitude, altitude and speed are present too. If
      // any of those is missing, the cast throws and the whole event is dropped.
      if (statusData.containsKey("latitude")) {
        statusMap.putDouble("latitude", ((Number) statusData.get("latitude")).doubleValue());
        statusMap.putDouble("longitude", ((Number) statusData.get("longitude")).doubleValue());
        statusMap.putDouble("altitude", ((Number) statusData.get("altitude")).doubleValue());
        statusMap.putDouble("speed", ((Number) statusData.get("speed")).doubleValue());
      }
      if (statusData.containsKey("maxAltitude")) {
        statusMap.putDouble("maxAltitude", ((Number) statusData.get("maxAltitude")).doubleValue());
      }
      
      instance.reactContext
          .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
          .emit("onStatusUpdate", statusMap);
    } catch (Exception e) {
      Log.e(TAG, "Error emitting status update: " + e.getMessage());
    }
  }

  public static void emitStepUpdate(int steps) {
    if (instance == null) return;
    
    try {
      WritableMap stepsMap = Arguments.createMap();
      // The count is forwarded as given, without any check on its range.
      stepsMap.putInt("steps", steps);
      
      instance.reactContext
          .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
          .emit("onStepUpdate", stepsMap);
    } catch (Exception e) {
      Log.e(TAG, "Error emitting step update: " + e.getMessage());
    }
  }
}
