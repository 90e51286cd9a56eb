/*
 * Bridges React Native calls to an altimeter recording service and reads recorded samples back
 * from SQLite. Each control method builds an intent for AltimeterRecordingService with an action
 * string and starts the service. It resolves the promise with true once the start call returns
 * without throwing, which does not confirm that the service handled the action. State queries read
 * static getters on the service class. getSessionSamples opens AltimeterDatabaseHelper, walks the
 * session's rows in time order and turns each into a map with a running distance total.
 */
package com.BelraRix.gpsutils.altimeter;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;

import storage.AltimeterDatabaseHelper;

public class AltimeterRecordingModule extends ReactContextBaseJavaModule {
  public static final String NAME = "AltimeterRecordingModule";

  public AltimeterRecordingModule(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  /**
   * JavaScript finds this module in NativeModules under this name, so changing NAME breaks lookups
   * on that side.
   */
  @Override public String getName() { return NAME; }

  /**
   * The reference altitude extra is added only when the map has a non-null referenceAltitude, so
   * the service sees no extra at all rather than a default value.
   */
  @ReactMethod public void startRecording(String mode, ReadableMap ref, Promise promise) {
    Context ctx = getReactApplicationContext();
    Intent i = new Intent(ctx, AltimeterRecordingService.class).setAction("com.BelraRix.gpsutils.altimeter.START");
    i.putExtra("extra_mode", mode);
    if (ref != null && ref.hasKey("referenceAltitude") && !ref.isNull("referenceAltitude")) {
      i.putExtra("extra_reference_alt", ref.getDouble("referenceAltitude"));
    }
    try { ctx.startService(i); promise.resolve(true); } catch (Exception e) { promise.reject("START_ERR", e); }
  }

  /**
   * On Android 8.0 and later, startForegroundService is used, and the system then expects the
   * service to call startForeground promptly. Older versions fall back to plain startService.
   */
  @ReactMethod public void beginRecording(Promise promise) {
    Context ctx = getReactApplicationContext();
    Intent i = new Intent(ctx, AltimeterRecordingService.class).setAction("com.BelraRix.gpsutils.altimeter.BEGIN");
    try {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) ctx.startForegroundService(i);
      else ctx.startService(i);
      promise.resolve(true);
    } catch (Exception e) { promise.reject("BEGIN_ERR", e); }
  }

  @ReactMethod public void pauseRecording(Promise promise) {
    Context ctx = getReactApplicationContext();
    Intent i = new Intent(ctx, AltimeterRecordingService.class).setAction("com.BelraRix.gpsutils.altimeter.PAUSE");
    try { ctx.startService(i); promise.resolve(true); } catch (Exception e) { promise.reject("PAUSE_ERR", e); }
  }

  @ReactMethod public void resumeRecording(Promise promise) {
    Context ctx = getReactApplicationContext();
    Intent i = new Intent(ctx, AltimeterRecordingService.class).setAction("com.BelraRix.gpsutils.altimeter.RESUME");
    try { ctx.startService(i); promise.resolve(true); } catch (Exception e) { promise.reject("RESUME_ERR", e); }
  }

  /**
   * Null arguments are left out as extras rather than stored as null, so the service can tell a
   * missing field by its absence.
   */
  @ReactMethod public void addBookmark(String note, String type, String category, Promise promise) {
    Context ctx = getReactApplicationContext();
    Intent i = new Intent(ctx, AltimeterRecordingService.class).setAction("com.BelraRix.gpsutils.altimeter.BOOKMARK");
    if (note != null) i.putExtra("extra_bookmark_note", note);
    if (type != null) i.putExtra("extra_bookmark_type", type);
    if (category != null) i.putExtra("extra_bookmark_category", category);
    try { ctx.startService(i); promise.resolve(true); } catch (Exception e) { promise.reject("BOOKMARK_ERR", e); }
  }

  @ReactMethod public void stopRecording(Promise promise) {
    Context ctx = getReactApplicationContext();
    Intent i = new Intent(ctx, AltimeterRecordingService.class).setAction("com.BelraRix.gpsutils.altimeter.STOP");
    try { ctx.startService(i); promise.resolve(true); } catch (Exception e) { promise.reject("STOP_ERR", e); }
  }

  /**
   * Ids of zero or below mean there is no session and resolve to null. The long is sent as a
   * double because JavaScript numbers are doubles, so ids above 2^53 would lose precision.
   */
  @ReactMethod public void getActiveSessionId(Promise promise) {
    long id = AltimeterRecordingService.getLastSessionId();
    if (id > 0) promise.resolve((double) id); else promise.resolve(null);
  }

  /**
   * This reads getPublishedSessionId, while getActiveSessionId reads getLastSessionId, so the two
   * queries can disagree. Unlike hasBarometer, this checks for a null SensorManager before
   * querying it.
   */
  @ReactMethod public void getActiveSessionState(Promise promise) {
    long id = AltimeterRecordingService.getPublishedSessionId();
    if (id <= 0) { promise.resolve(null); return; }
    WritableMap m = Arguments.createMap();
    m.putDouble("sessionId", id);
    m.putString("mode", AltimeterRecordingService.getPublishedMode());
    m.putDouble("startedAt", AltimeterRecordingService.getPublishedStartedAt());
    m.putString("state", AltimeterRecordingService.getPublishedState());
    m.putDouble("pausedTotalMs", AltimeterRecordingService.getPublishedPausedTotalMs());
    m.putDouble("elapsedMs", AltimeterRecordingService.getElapsedRecordingMs());
    SensorManager sm = (SensorManager) getReactApplicationContext().getSystemService(Context.SENSOR_SERVICE);
    m.putBoolean("hasBarometer", sm != null && sm.getDefaultSensor(Sensor.TYPE_PRESSURE) != null);
    promise.resolve(m);
  }

  @ReactMethod public void getSessionSamples(double sessionId, Promise promise) {
    // The id arrives as a JavaScript number and is truncated toward zero, so 12.9 becomes 12.
    long id = (long) sessionId;
    // A new helper is opened on every call, and the finally block closes it on both success and
    // failure.
    SQLiteOpenHelper helper = new AltimeterDatabaseHelper(getReactApplicationContext());
    try {
      SQLiteDatabase db = helper.getReadableDatabase();
      WritableArray arr = Arguments.createArray();
      // Ordering by id after ts keeps rows with equal timestamps in a fixed order, so the running
      // distance is reproducible. The getters below use column positions from this select list, so
      // any reordering shifts every index.
      String sql = "SELECT ts, lat, lon, gps_alt_m, wgs84_altitude, amsl_raw, amsl_filtered, altitude_source, h_acc, v_acc, speed, bearing, pressure_hpa, baro_alt_m, gps_fix, delta_dist_m, filtered_pressure_hpa, raw_baro_alt_m FROM samples WHERE session_id=? ORDER BY ts ASC, id ASC";
      try (Cursor c = db.rawQuery(sql, new String[]{ Long.toString(id) })) {
        double cumulative = 0.0;
        while (c.moveToNext()) {
          WritableMap m = Arguments.createMap();
          long ts = c.getLong(0);
          m.putDouble("timestamp", (double) ts);
          if (!c.isNull(1)) m.putDouble("latitude", c.getDouble(1));
          if (!c.isNull(2)) m.putDouble("longitude", c.getDouble(2));
          if (!c.isNull(3)) m.putDouble("gpsAltitude", c.getDouble(3));
          if (!c.isNull(4)) m.putDouble("wgs84Altitude", c.getDouble(4));
          if (!c.isNull(5)) m.putDouble("amslRaw", c.getDouble(5));
          if (!c.isNull(6)) m.putDouble("amslFiltered", c.getDouble(6));
          if (!c.isNull(7)) m.putString("altitudeSource", c.getString(7));
          if (!c.isNull(8)) m.putDouble("horizontalAccuracy", c.getDouble(8));
          if (!c.isNull(9)) m.putDouble("verticalAccuracy", c.getDouble(9));
          if (!c.isNull(10)) m.putDouble("speed", c.getDouble(10));
          if (!c.isNull(11)) m.putDouble("bearing", c.getDouble(11));
          if (!c.isNull(12)) m.putDouble("pressureHpa", c.getDouble(12));
          if (!c.isNull(13)) m.putDouble("barometricAltitude", c.getDouble(13));
          if (!c.isNull(14)) m.putString("gpsFix", c.getString(14));
          // Column 15 (delta_dist_m) is not copied directly here because it is sanitised and
          // accumulated below.
          if (!c.isNull(16)) m.putDouble("filteredPressureHpa", c.getDouble(16));
          if (!c.isNull(17)) m.putDouble("rawBarometricAltitude", c.getDouble(17));
          // Elevation prefers filtered AMSL, then barometric, then GPS altitude
          double elevation = !c.isNull(6) ? c.getDouble(6)
            : (!c.isNull(13) ? c.getDouble(13)
            : (!c.isNull(3) ? c.getDouble(3) : Double.NaN));
          // When amsl_filtered is null and baro_alt_m is 512.3, elevation becomes 512.3. If no
          // source has a value, or the value is infinite, the key is omitted.
          if (!Double.isNaN(elevation) && Double.isFinite(elevation)) m.putDouble("elevation", elevation);
          double dd = c.isNull(15) ? 0.0 : c.getDouble(15);
          // NaN, infinite and negative deltas count as zero so that distance never goes down. For
          // deltas 5, -2 and 3, the distances are 5, 5 and 8.
          if (Double.isNaN(dd) || !Double.isFinite(dd) || dd < 0.0) dd = 0.0;
          m.putDouble("deltaDistance", dd);
          cumulative += dd;
          m.putDouble("distance", cumulative);
          arr.pushMap(m);
        }
      }
      promise.resolve(arr);
    } catch (Exception e) { promise.reject("SAMPLES_ERR", e); }
    finally { helper.close(); }
  }

  @ReactMethod public void hasBarometer(Promise promise) {
    SensorManager sm = (SensorManager) getReactApplicationContext().getSystemService(Context.SENSOR_SERVICE);
    // Resolves true only when the device reports a default pressure sensor.
    promise.resolve(sm.getDefaultSensor(Sensor.TYPE_PRESSURE) != null);
  }

  /**
   * These exist so that a NativeEventEmitter built on this module can call them. No listeners are
   * tracked.
   */
  @ReactMethod public void addListener(String eventName) { /* no-op */ }
  @ReactMethod public void removeListeners(double count) { /* no-op */ }
}
