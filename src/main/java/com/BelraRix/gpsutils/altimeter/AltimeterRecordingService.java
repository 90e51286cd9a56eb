/*
 * Runs a foreground service that records an elevation and distance track into the SQLite sessions
 * and samples tables and streams each sample to the React Native JS layer as device events.
 * Intents with the START, BEGIN, PAUSE, RESUME, BOOKMARK and STOP actions move a session from
 * acquiring (preview events only) to recording, pausing and stopped. An intent with no recognised
 * action restores the newest unfinished session from the database when none is open. Barometer
 * readings pass through PressureFilter and the barometric formula to give baroAltitude. GPS fixes,
 * refined with NMEA GGA and GSA data, give an absolute altitude that either anchors the barometer
 * or, when there is none, is median-filtered and exponentially smoothed. The location listener
 * writes samples in GPS and fused modes, the sensor listener writes them in barometric-only mode,
 * and publishState copies the session state into static fields that the static getters expose.
 */
package com.BelraRix.gpsutils.altimeter;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.GnssStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.OnNmeaMessageListener;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.BelraRix.gpsutils.ResourceIdsBlockTwo;
import com.BelraRix.gpsutils.NotificationChannelHelper;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.ReactApplication;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import storage.AltimeterDatabaseHelper;

public class AltimeterRecordingService extends Service implements SensorEventListener {

  private static final String TAG = "AltimeterRecordingService";

  /**
   * Prefix shared by every action string; senders must use exactly these full action names for
   * onStartCommand to match them.
   */
  private static final String AC = "com.BelraRix.gpsutils.altimeter.";

  /**
   * START opens a session in the acquiring state, BEGIN switches it to recording, PAUSE and RESUME
   * go through setPaused, BOOKMARK only emits an event, and STOP ends the session and the service.
   */
  private static final String ACTION_START = AC + "START";
  private static final String ACTION_STOP = AC + "STOP";
  private static final String ACTION_PAUSE = AC + "PAUSE";
  private static final String ACTION_RESUME = AC + "RESUME";
  private static final String ACTION_BOOKMARK = AC + "BOOKMARK";
  private static final String ACTION_BEGIN = AC + "BEGIN";

  /**
   * A missing EXTRA_MODE means "gps", and "barometric" selects baro-only recording when a
   * barometer exists. A missing or NaN EXTRA_REFERENCE_ALT means no sea-level calibration.
   */
  private static final String EXTRA_MODE = "extra_mode";
  private static final String EXTRA_REFERENCE_ALT = "extra_reference_alt";
  private static final String EXTRA_BOOKMARK_NOTE = "extra_bookmark_note";
  private static final String EXTRA_BOOKMARK_TYPE = "extra_bookmark_type";
  private static final String EXTRA_BOOKMARK_CATEGORY = "extra_bookmark_category";

  /**
   * updateNotification reuses this id, so each update replaces the foreground notification instead
   * of adding a new one.
   */
  private static final int NOTIFICATION_ID = 560022;
  private static final String CHANNEL_ID = "altimeter_recording_channel";

  // gps active recording state
  private static long lastSessionId = -1;
  /**
   * Snapshot fields written only by publishState and read through the static getters; volatile so
   * each write is seen by readers on other threads.
   */
  private static volatile long publishedSessionId = -1;
  private static volatile String publishedMode = "gps";
  private static volatile long publishedStartedAt = 0;
  private static volatile String publishedState = "IDLE";
  private static volatile long publishedPausedTotalMs = 0;
  private static volatile long publishedPauseStartedMs = 0;

  private AltimeterDatabaseHelper dbHelper;
  private LocationManager locationManager;
  private SensorManager sensorManager;
  private Sensor barometer;
  private GnssStatus.Callback gnssCallback;

  /**
   * -1 means no open session. startSession and stopSession guard on it, and the location and
   * sensor listeners drop input while it is not positive.
   */
  private long sessionId = -1;
  /**
   * Holds the session creation time until beginRecording or a restored RECORDING/PAUSED state
   * replaces it with the recording start; elapsed time is measured from it.
   */
  private long startedAt = 0;
  private String mode = "gps";
  /**
   * Known altitude in metres used once to calibrate seaLevelPressure; null leaves the standard
   * 1013.25 hPa in use.
   */
  private Double referenceAltitude = null;
  /**
   * recording false is the acquiring phase, in which only preview events are sent; paused makes
   * the location listener drop fixes and the sensor listener skip events and writes.
   */
  private boolean paused = false;
  private boolean recording = false;

  // availabilityat this device
  private boolean hasBarometer = false;
  /**
   * True only with a barometer and mode "barometric". In that case the sensor listener writes the
   * samples, and GPS supplies position and distance but never anchors altitude.
   */
  private boolean baroOnly = false;

  // pause tracking
  private long pausedTotalMs = 0;
  /**
   * Wall-clock start of the current pause, 0 when not paused; pausedTotalMs holds only pauses that
   * have already ended.
   */
  private long pauseStartedMs = 0;

  /**
   * Persisted into sessions.total_distance_m by stopSession.
   */
  private float totalDistance = 0f;
  /**
   * Distance accumulated since the last baro-only sample row; the sensor listener writes it as
   * that row's delta_dist_m and then zeroes it.
   */
  private float deltaDistance = 0f;
  /**
   * Start point of the next distance segment; null breaks the chain so the next accepted fix adds
   * no distance.
   */
  private Location lastLocation = null;

// Barometer AS PRIMARY elevation
// volatile because the sensor listener writes these and the location listener reads them
  private volatile Float pressureHpa = null;
  /**
   * filteredPressure is the filter's smoothed output. rawBaroAltitude and baroAltitude convert the
   * raw reading and filteredPressure against seaLevelPressure, or 1013.25 hPa until that is
   * calibrated.
   */
  private volatile Double filteredPressure = null;
  private volatile Double rawBaroAltitude = null;
  private volatile Double baroAltitude = null;
  /**
   * Calibrated once from referenceAltitude, stored on the session row and read back by
   * restoreActiveSession so calibration survives a restart.
   */
  private volatile Double seaLevelPressure = null;
  /**
   * One filter per service instance, reset at each new session and on restore so windows from a
   * previous session are never mixed in.
   */
  private final PressureFilter pressureFilter = new PressureFilter();

  // auto-anchor GPS corrections.
  // baroFused = baroAltitude + baroAnchor
  private volatile Double baroAnchor = null;
  /**
   * Set by the first anchor seed; after that each fix moves baroAnchor by only 2% of the clamped
   * error.
   */
  private volatile boolean baroAnchored = false;
  /**
   * Counts only satellites used in the fix. Below 4, the smoothing alpha is forced to 0; at 6 or
   * more, hasFix can be reported. It is reset to 0 when the GNSS callback is unregistered.
   */
  private volatile int satelliteCount = 0;
  /**
   * NaN whenever the latest fix carries no accuracy; sendGpsStatus then omits the field and
   * reports no fix.
   */
  private volatile double horizontalAccuracy = Double.NaN;

  // GPS altitude conversion state
  private volatile double verticalAccuracy = Double.NaN;
  /**
   * Last non-empty MSL altitude and geoid separation parsed from GGA. Empty fields keep the
   * previous value, and unregisterNmeaListener clears both.
   */
  private volatile Double ggaMslAltitude = null;
  private volatile Double ggaGeoidSeparation = null;
  /**
   * Last VDOP parsed from GSA; once set, it alone chooses the smoothing alpha.
   */
  private volatile Double lastVdop = null;
  /**
   * Set by beginRecording. While locked, AMSL becomes ellipsoid altitude plus amslOffset rather
   * than a per-fix MSL value.
   */
  private boolean locked = false;
  private double amslOffset = 0.0;
  /**
   * Source label of the previous fix; a change between fixes triggers a re-baseline of
   * gpsBaroOffset.
   */
  private String altitudeSource = null;

// GPS altitude continuity offset
  private double gpsBaroOffset = 0.0;
  /**
   * False until the first fix of the session seeds gpsBaroOffset; later fixes reuse that offset
   * until the source label changes.
   */
  private boolean offsetSeeded = false;

  // elevation pipeline state
  private Double smoothedAltitude = null;

  /** Altitude of the last recorded sample; changes under 1 m are logged as flat. */
  private Double lastEmitAltitude = null;
  /**
   * Ring buffer of the last three GPS altitudes whose median feeds the EMA, so a single-fix spike
   * cannot move it.
   */
  private final double[] altitudeWindow = new double[3];
  private int altitudeWindowCount = 0;
  private int altitudeWindowIndex = 0;
  /**
   * Set while GPS-only smoothing holds the last value; cleared only after five consecutive good
   * fixes.
   */
  private boolean poorVerticalHold = false;
  private int goodSampleCount = 0;
  /**
   * Holds up to five GPS altitudes collected while recovering from a hold; their median becomes
   * the new EMA start.
   */
  private final double[] baroWindow = new double[5];
  private int baroWindowCount = 0;

  // logging
  private File logFile;

  /**
   * Rebuilt by buildNotification; updateNotification does nothing while it is still null.
   */
  private NotificationCompat.Builder notificationBuilder;

  /**
   * Per-window output of processSample. stablePressure carries the median of the last five stable
   * levels, suppressed reports whether this window's jump was withheld, and disturbanceSeconds is
   * the current candidate count.
   */
  private static final class FilterResult {
    final double medianPressure;
    final double stablePressure;
    final double filteredPressure;
    final boolean suppressed;
    final int disturbanceSeconds;
    final int windowSamples;

    FilterResult(
        double medianPressure,
        double stablePressure,
        double filteredPressure,
        boolean suppressed,
        int disturbanceSeconds,
        int windowSamples) {
      this.medianPressure = medianPressure;
      this.stablePressure = stablePressure;
      this.filteredPressure = filteredPressure;
      this.suppressed = suppressed;
      this.disturbanceSeconds = disturbanceSeconds;
      this.windowSamples = windowSamples;
    }
  }

  /**
   * Turns raw readings into one filtered pressure per second in four stages. First, it takes the
   * median of every sample in a one-second window. Second, it keeps a stable level that ignores
   * jumps over 0.23 hPa for up to eight windows and then follows them in steps of at most 0.085
   * hPa. Third, it takes a five-window median of that level. Fourth, it applies an exponential
   * average with a 6 s time constant.
   */
  private static final class PressureFilter {
    /**
     * Samples past 256 in one window are not stored, so the median uses only the first 256.
     */
    private static final int SAMPLE_1S_CAPACITY = 256;
    private static final int OUTPUT_MEDIAN_CAPACITY = 5;
    /**
     * A window median within 0.12 hPa of the stable level is accepted as real change. A jump above
     * 0.23 hPa opens a disturbance candidate. Without a candidate, a delta between the two
     * thresholds is simply taken as the new stable level.
     */
    private static final double SIGNAL_THRESHOLD_HPA = 0.12;
    private static final double DISTURBANCE_THRESHOLD_HPA = 0.23;
    /**
     * Largest change per window applied to the stable level while following a confirmed shift.
     */
    private static final double MAX_FOLLOW_STEP_HPA = 0.085;
    private static final double OUTPUT_EMA_TAU_S = 6.0;
    /**
     * Number of consecutive same-direction windows beyond the threshold before a jump is treated
     * as a real shift and followed.
     */
    private static final int DISTURBANCE_SECONDS = 8;
    /**
     * A gap over 5 s between samples restarts the window and clears disturbance tracking, but
     * keeps the stable and filtered pressure.
     */
    private static final long SAMPLE_GAP_RESET_NANOS = 5_000_000_000L;

    private final double[] sampleBuffer = new double[SAMPLE_1S_CAPACITY];
    private final double[] smoothWindow = new double[OUTPUT_MEDIAN_CAPACITY];
    private int sampleCount = 0;
    private int windowCount = 0;
    private int windowIndex = 0;
    private long windowStartNanos = -1L;
    private long lastSampleNanos = -1L;
    /**
     * Time of the last emitted window; the gap since it sets the EMA weight.
     */
    private long lastProcessedNanos = -1L;
    private double filteredPressure = Double.NaN;
    private double stablePressure = Double.NaN;
    /**
     * Windows counted in the current jump direction; direction is +1 or -1, or 0 when no candidate
     * is open.
     */
    private int candidateCount = 0;
    private int direction = 0;
    /**
     * True while the stable level is stepping toward a confirmed shift.
     */
    private boolean suppressed = false;

    /**
     * Sorts a copy, so the callers' ring buffers keep their order. Callers always pass a count of
     * at least 1. An even count averages the two middle values, for example {1013.1, 1013.3} gives
     * 1013.2.
     */
    private static double medianOf(double[] values, int count) {
      double[] copy = java.util.Arrays.copyOf(values, count);
      java.util.Arrays.sort(copy);
      int mid = count / 2;
      if (count % 2 == 1) {
        return copy[mid];
      }
      return (copy[mid - 1] + copy[mid]) / 2.0;
    }

    /**
     * Returns null for rejected samples and for every sample that does not close a one-second
     * window, so callers get a result about once per second.
     */
    FilterResult processSample(double pressureHpa, long eventNanos) {
      // Readings outside 200–1200 hPa, non-finite values and non-positive timestamps are dropped
      // without touching any state.
      if (!Double.isFinite(pressureHpa) || pressureHpa < 200.0 || pressureHpa > 1200.0 || eventNanos <= 0) {
        return null;
      }

      // Equal or earlier timestamps are dropped, which keeps each window strictly ordered in time.
      if (lastSampleNanos >= eventNanos) {
        return null;
      }

      // The gap reset starts a fresh window at this sample.
      if (lastSampleNanos > 0 && eventNanos - lastSampleNanos > SAMPLE_GAP_RESET_NANOS) {
        sampleCount = 0;
        windowStartNanos = eventNanos;
        candidateCount = 0;
        direction = 0;
        suppressed = false;
      }

      lastSampleNanos = eventNanos;

      // The first sample after construction or reset opens the window.
      if (windowStartNanos < 0) {
        windowStartNanos = eventNanos;
      }

      if (sampleCount < SAMPLE_1S_CAPACITY) {
        sampleBuffer[sampleCount++] = pressureHpa;
      }

      // The window closes with the first sample at least 1 s after it opened. That sample is
      // counted in the closing median, and the next window starts at its timestamp with an empty
      // buffer.
      if (eventNanos - windowStartNanos < 1_000_000_000L) {
        return null;
      }

      int windowSamples = sampleCount;
      double medianPressure = medianOf(sampleBuffer, windowSamples);
      sampleCount = 0;
      windowStartNanos = eventNanos;

      boolean suppressedNow = false;
      // The first window of a fresh filter seeds the stable level directly.
      if (Double.isNaN(stablePressure)) {
        stablePressure = medianPressure;
      } else {
        double deltaPressure = medianPressure - stablePressure;
        double absDelta = Math.abs(deltaPressure);
        // A delta of exactly zero counts as -1, but direction only matters once the delta exceeds
        // a threshold.
        int deltaDirection = deltaPressure > 0 ? 1 : -1;

        // A candidate is open. Falling back within 0.12 hPa accepts the median and closes it.
        // Otherwise same-direction windows are counted, and a direction flip restarts the count at
        // 1. For example, with stable 1000.00 and medians near 1000.30, the first window opens the
        // candidate and the eighth confirms it.
        if (!suppressed && candidateCount > 0) {
          if (absDelta <= SIGNAL_THRESHOLD_HPA) {
            stablePressure = medianPressure;
            candidateCount = 0;
            direction = 0;
          } else {
            if (deltaDirection != direction) {
              direction = deltaDirection;
              candidateCount = 1;
            } else {
              candidateCount++;
            }

            // On confirmation, the stable level starts following at once: from 1000.00 toward
            // 1000.30, it moves by 0.085 to 1000.085.
            if (candidateCount >= DISTURBANCE_SECONDS) {
              suppressed = true;
              double step = Math.min(absDelta, MAX_FOLLOW_STEP_HPA);
              stablePressure += Math.copySign(step, deltaPressure);
            } else {
              // Fewer than eight windows so far: the stable level stays put and this window is
              // reported as suppressed.
              suppressedNow = true;
            }
          }
        } else if (!suppressed && absDelta > DISTURBANCE_THRESHOLD_HPA) {
          candidateCount = 1;
          direction = deltaDirection;
          suppressedNow = true;
        } else if (suppressed) {
          double step = Math.min(absDelta, MAX_FOLLOW_STEP_HPA);
          stablePressure += Math.copySign(step, deltaPressure);
          double remainingDelta = medianPressure - stablePressure;
          if (Math.abs(remainingDelta) <= SIGNAL_THRESHOLD_HPA) {
            suppressed = false;
            candidateCount = 0;
            direction = 0;
          }
        } else {
          stablePressure = medianPressure;
        }
      }

      // Five-slot ring of stable levels; its median damps a single odd window.
      smoothWindow[windowIndex] = stablePressure;
      windowIndex = (windowIndex + 1) % OUTPUT_MEDIAN_CAPACITY;
      if (windowCount < OUTPUT_MEDIAN_CAPACITY) {
        windowCount++;
      }

      double outputMedianPressure = medianOf(smoothWindow, windowCount);

      // alpha = 1 − exp(−min(2, dt)/6). A 1 s gap gives about 0.154, and the 2 s cap gives about
      // 0.283, so long gaps, or the first window after seedPressure (dt measured from −1), never
      // jump straight to the new value.
      if (Double.isNaN(filteredPressure)) {
        filteredPressure = outputMedianPressure;
      } else {
        double dtSeconds = Math.max(0.0, (eventNanos - lastProcessedNanos) / 1_000_000_000.0);
        double alpha = 1.0 - Math.exp(-Math.min(2.0, dtSeconds) / OUTPUT_EMA_TAU_S);
        filteredPressure += alpha * (outputMedianPressure - filteredPressure);
      }

      lastProcessedNanos = eventNanos;
      // The returned suppressed flag is this window's suppressedNow, not the following-state
      // field.
      return new FilterResult(
          medianPressure,
          outputMedianPressure,
          filteredPressure,
          suppressedNow,
          candidateCount,
          windowSamples);
    }

    /**
     * Clears everything, including the stable and filtered levels, so the next window reseeds from
     * scratch.
     */
    void reset() {
      sampleCount = 0;
      windowCount = 0;
      windowIndex = 0;
      windowStartNanos = -1L;
      lastSampleNanos = -1L;
      lastProcessedNanos = -1L;
      filteredPressure = Double.NaN;
      stablePressure = Double.NaN;
      candidateCount = 0;
      direction = 0;
      suppressed = false;
    }

    /**
     * Primes the stable level, the filtered output and one slot of the output median with a stored
     * pressure, so a restored session continues from it. Out-of-range values are ignored.
     */
    void seedPressure(double pressureHpa) {
      if (!Double.isFinite(pressureHpa) || pressureHpa < 200.0 || pressureHpa > 1200.0) {
        return;
      }

      stablePressure = pressureHpa;
      filteredPressure = pressureHpa;
      smoothWindow[0] = pressureHpa;
      windowCount = 1;
      windowIndex = 1 % OUTPUT_MEDIAN_CAPACITY;
    }
  }

  /**
   * Barometric formula: altitude = 44330 × (1 − (p/p0)^(1/5.255)). For example, 899 hPa against
   * 1013.25 gives about 998 m, and equal pressures give 0.
   */
  private static double pressureToAltitude(double pressureHpa, double seaLevelPressureHpa) {
    double exponent = 1.0 / 5.255;
    return (1.0 - Math.pow(pressureHpa / seaLevelPressureHpa, exponent)) * 44330.0;
  }

  /**
   * Stores the new altitude in the three-slot ring and returns the median of the filled slots. For
   * example, 120, 150, 122 gives 122, and two values are averaged.
   */
  private double medianOfRecentAltitudes(double newAltitude) {
    altitudeWindow[altitudeWindowIndex] = newAltitude;
    altitudeWindowIndex = (altitudeWindowIndex + 1) % altitudeWindow.length;
    if (altitudeWindowCount < altitudeWindow.length) {
      altitudeWindowCount++;
    }

    double[] sorted = Arrays.copyOf(altitudeWindow, altitudeWindowCount);
    Arrays.sort(sorted);
    int middle = altitudeWindowCount / 2;

    if (altitudeWindowCount % 2 == 1) {
      return sorted[middle];
    }
    return (sorted[middle - 1] + sorted[middle]) / 2.0;
  }

  /**
   * Median of the recovery samples collected so far, or NaN when none have been collected.
   */
  private double medianBaroAltitude() {
    if (baroWindowCount == 0) return Double.NaN;
    double[] sorted = Arrays.copyOf(baroWindow, baroWindowCount);
    Arrays.sort(sorted);
    int middle = baroWindowCount / 2;
    return (baroWindowCount % 2 == 1) ? sorted[middle] : (sorted[middle - 1] + sorted[middle]) / 2.0;
  }

  /**
   * Only the counters are reset; old values in the array are never read, because copies are
   * limited to the count.
   */
  private void resetAltitudeWindow() {
    altitudeWindowCount = 0;
    altitudeWindowIndex = 0;
  }

  /**
   * Leaves the hold and discards any partial recovery samples.
   */
  private void resetHoldState() {
    poorVerticalHold = false;
    goodSampleCount = 0;
    baroWindowCount = 0;
  }

  /**
   * Counts satellites used in the fix, logs per-satellite detail and pushes a GPS status event on
   * each update. Registration failures, such as a missing permission, are only logged.
   */
  private void registerGnssCallback() {
    try {
      this.gnssCallback =
          new GnssStatus.Callback() {
            @Override
            public void onSatelliteStatusChanged(GnssStatus status) {
              int count = status.getSatelliteCount();
              StringBuilder sb = new StringBuilder();
              int usedInFix = 0;

              for (int i = 0; i < count; i++) {
                boolean used = status.usedInFix(i);
                if (used) usedInFix++;

                String type;
                int constellation = status.getConstellationType(i);
                switch (constellation) {
                  case android.location.GnssStatus.CONSTELLATION_GPS:
                    type = "GPS";
                    break;
                  case android.location.GnssStatus.CONSTELLATION_GALILEO:
                    type = "GAL";
                    break;
                  case android.location.GnssStatus.CONSTELLATION_GLONASS:
                    type = "GLO";
                    break;
                  case android.location.GnssStatus.CONSTELLATION_BEIDOU:
                    type = "BDS";
                    break;
                  case android.location.GnssStatus.CONSTELLATION_QZSS:
                    type = "QZS";
                    break;
                  case android.location.GnssStatus.CONSTELLATION_IRNSS:
                    type = "IRN";
                    break;
                  default:
                    type = "UNK";
                }

                sb.append(
                    String.format(
                        Locale.US,
                        "[%s#%d used=%b cn0=%.1f elev=%.1f az=%.1f] ",
                        type,
                        status.getSvid(i),
                        used,
                        status.getCn0DbHz(i),
                        status.getElevationDegrees(i),
                        status.getAzimuthDegrees(i)));
              }

              // Only satellites used in the fix are counted, since this value gates smoothing and
              // the hasFix flag.
              satelliteCount = usedInFix;
              Log.d(
                  TAG,
                  String.format(
                      Locale.US,
                      "GNSS status: total=%d usedInFix=%d\n%s",
                      count,
                      usedInFix,
                      sb.toString().trim()));

              sendGpsStatus();
            }
          };
      locationManager.registerGnssStatusCallback(this.gnssCallback);
    } catch (Exception e) {
      Log.w(TAG, "Unable to register GNSS status callback: " + e.getMessage());
    }
  }

  /**
   * The listener feeds parseGga and parseGsa; failure to register is logged, and altitude then
   * falls back to platform values.
   */
  private void registerNmeaListener() {
    try {
      locationManager.addNmeaListener(nmeaListener);
    } catch (Exception e) {
      Log.w(TAG, "Unable to register NMEA listener: " + e.getMessage());
    }
  }

  /**
   * Reloads the newest session whose ended_at is NULL, for example when the system restarts the
   * sticky service with a null intent. It restores state, distance and calibration, seeds the
   * pressure filter, re-registers every listener and enters the foreground.
   */
  private void restoreActiveSession() {
    SQLiteDatabase db = dbHelper.getReadableDatabase();
    Cursor cursor =
        db.rawQuery(
            "SELECT id, mode, started_at, reference_altitude_m, state, recording_started_at, total_distance_m, paused_total_ms, calibrated_sea_level_pressure_hpa FROM sessions"
                + " WHERE ended_at IS NULL ORDER BY id DESC LIMIT 1",
            null);
    if (!cursor.moveToFirst()) {
      cursor.close();
      return;
    }

    this.sessionId = cursor.getLong(0);
    this.mode = cursor.getString(1);
    this.startedAt = cursor.getLong(2);
    this.referenceAltitude = cursor.isNull(3) ? null : cursor.getDouble(3);
    // A NULL state is treated as ACQUIRING.
    String dbState = cursor.isNull(4) ? "ACQUIRING" : cursor.getString(4);
    long recordingStartedAt = cursor.isNull(5) ? this.startedAt : cursor.getLong(5);
    this.totalDistance = cursor.isNull(6) ? 0f : (float) cursor.getDouble(6);
    this.pausedTotalMs = cursor.isNull(7) ? 0L : cursor.getLong(7);
    Double storedSeaLevelPressure = cursor.isNull(8) ? null : cursor.getDouble(8);
    lastSessionId = this.sessionId;

    // RECORDING and PAUSED take recording_started_at as startedAt, so elapsed time still counts
    // from the recording start.
    if ("RECORDING".equals(dbState)) {
      this.recording = true;
      this.paused = false;
      this.pauseStartedMs = 0L;
      this.startedAt = recordingStartedAt;
    } else if ("PAUSED".equals(dbState)) {
      this.recording = true;
      this.paused = true;
      this.pauseStartedMs = System.currentTimeMillis();
      this.startedAt = recordingStartedAt;
    } else {
      this.recording = false;
      this.paused = false;
      this.pauseStartedMs = 0L;
    }
    cursor.close();

    // Takes the larger of the stored total and the sum of the samples' deltas, because this class
    // writes total_distance_m only in stopSession.
    try (Cursor distanceCursor =
        db.rawQuery(
            "SELECT COALESCE(SUM(delta_dist_m), 0) FROM samples WHERE session_id=?",
            new String[] {Long.toString(this.sessionId)})) {
      if (distanceCursor.moveToFirst()) {
        this.totalDistance = Math.max(this.totalDistance, (float) distanceCursor.getDouble(0));
      }
    }

    // Clears live barometer values but keeps the stored sea-level pressure, so calibration is not
    // redone. The filter restarts from the newest recorded filtered pressure.
    this.pressureFilter.reset();
    this.baroAltitude = null;
    this.rawBaroAltitude = null;
    this.pressureHpa = null;
    this.filteredPressure = null;
    this.seaLevelPressure = storedSeaLevelPressure;
    try (Cursor restoredStateCursor =
        db.rawQuery(
            "SELECT filtered_pressure_hpa FROM samples WHERE session_id=? AND filtered_pressure_hpa IS NOT NULL ORDER BY ts DESC, id DESC LIMIT 1",
            new String[] {Long.toString(this.sessionId)})) {
      if (restoredStateCursor.moveToFirst()) {
        this.pressureFilter.seedPressure(restoredStateCursor.getDouble(0));
      }
    }

    // With lastLocation null, the first fix after restore adds no distance.
    this.deltaDistance = 0f;
    this.lastLocation = null;
    try {
      locationManager.requestLocationUpdates(
          LocationManager.GPS_PROVIDER, 1000, 0f, locationListener, Looper.getMainLooper());
    } catch (SecurityException e) {
      Log.e(TAG, "Missing location permission on resume: " + e.getMessage());
    }
    registerGnssCallback();
    registerNmeaListener();

    this.hasBarometer = (barometer != null);
    this.baroOnly = hasBarometer && "barometric".equals(this.mode);

    if (this.hasBarometer) {
      // Main-looper updates once per 1000 ms with no minimum distance, as in startSession.
      sensorManager.registerListener(this, barometer, SensorManager.SENSOR_DELAY_UI);
    }

    // A restored session enters the foreground immediately, whatever its state.
    buildNotification("Altimeter recording", "Resumed…");
    startForegroundCompat(NOTIFICATION_ID, notificationBuilder.build());
    publishState();
    sendStarted();
  }

  /**
   * Inverts the barometric formula to find the sea-level pressure implied by a reading at a known
   * altitude. For example, 899 hPa at 998 m gives about 1013.3 hPa. Results outside 870–1085 hPa
   * return null, and the sensor listener retries on the next window.
   */
  private static Double computeSeaLevelPressure(double pressureHpa, double referenceAltitude) {
    if (!Double.isFinite(pressureHpa) || pressureHpa <= 0 || !Double.isFinite(referenceAltitude)) {
      return null;
    }
    double base = 1.0 - (referenceAltitude / 44330.0);
    if (base <= 0) return null;
    double seaLevel = pressureHpa / Math.pow(base, 5.254860746190226);
    if (!Double.isFinite(seaLevel) || seaLevel < 870.0 || seaLevel > 1085.0) {
      return null;
    }
    return seaLevel;
  }

// to support android sdk level
  private void startForegroundCompat(int id, Notification notification) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
      startForeground(id, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION);
    } else {
      startForeground(id, notification);
    }
  }

  /**
   * Does nothing while a session is open. Otherwise it inserts an ACQUIRING row, resets every
   * piece of per-session altitude, distance and pause state, and registers the location, GNSS,
   * NMEA and barometer listeners. Recording starts only when BEGIN arrives.
   */
  private void startSession(String mode, Double referenceAltitude) {
    if (this.sessionId != -1) return;
    this.mode = mode;
    this.referenceAltitude = referenceAltitude;
    SQLiteDatabase db = dbHelper.getWritableDatabase();
    this.startedAt = System.currentTimeMillis();
    db.execSQL(
        "INSERT INTO sessions (mode, started_at, reference_altitude_m, state) VALUES (?,?,?,?)",
        new Object[] {this.mode, this.startedAt, this.referenceAltitude, "ACQUIRING"});
    // last_insert_rowid reads the id from the insert on this same connection; an empty cursor
    // leaves sessionId at -1.
    try (Cursor cursor = db.rawQuery("SELECT last_insert_rowid()", null)) {
      if (cursor.moveToFirst()) {
        this.sessionId = cursor.getLong(0);
      }
    }
    // The static lastSessionId is shared by every instance and read by getLastSessionId.
    this.lastSessionId = this.sessionId;
    this.totalDistance = 0f;
    this.deltaDistance = 0f;
    this.lastLocation = null;

    this.baroAltitude = null;
    this.filteredPressure = null;
    this.pressureHpa = null;
    this.rawBaroAltitude = null;
    this.seaLevelPressure = null;
    this.pressureFilter.reset();
    this.baroAnchor = null;
    this.baroAnchored = false;

    this.smoothedAltitude = null;
    this.lastEmitAltitude = null;
    resetAltitudeWindow();
    resetHoldState();
    this.locked = false;
    this.amslOffset = 0.0;
    this.altitudeSource = null;
    this.gpsBaroOffset = 0.0;
    this.offsetSeeded = false;
    this.lastVdop = null;
    this.paused = false;
    this.recording = false;
    this.pausedTotalMs = 0L;
    this.pauseStartedMs = 0L;

    // Mode and barometer presence are fixed here for the whole session.
    this.hasBarometer = (barometer != null);
    this.baroOnly = hasBarometer && "barometric".equals(this.mode);

    if (hasBarometer) writeLog("BARO available — using barometric as primary elevation");
    if (baroOnly) writeLog("BAROMETRIC-ONLY mode — GPS will NOT anchor/correct altitude");

    // ignoring recording until begin called for all modes
    try {
      // Fixes arrive on the main looper at most once per 1000 ms, with no minimum distance.
      locationManager.requestLocationUpdates(
          LocationManager.GPS_PROVIDER, 1000, 0f, locationListener, Looper.getMainLooper());
    } catch (SecurityException e) {
      Log.e(TAG, "Missing location permission: " + e.getMessage());
    }
    registerGnssCallback();
    registerNmeaListener();

    if (hasBarometer) {
      sensorManager.registerListener(this, barometer, SensorManager.SENSOR_DELAY_UI);
    }

    // Only builds the notification; the foreground call happens in beginRecording or on restore.
    buildNotification("Altimeter recording", "Starting…");
    publishState();
    sendStarted();
  }

  /**
   * Does nothing without a session. Otherwise it removes every listener, writes ended_at and the
   * total distance, and clears the session fields. It publishes sessionId -1 with state ACQUIRING
   * and removes the notification.
   */
  private void stopSession() {
    if (sessionId == -1) return;
    try {
      locationManager.removeUpdates(locationListener);
    } catch (Exception e) {
      Log.e(TAG, "Error removing location updates: " + e.getMessage());
    }
    unregisterGnssCallback();
    unregisterNmeaListener();
    if (barometer != null) sensorManager.unregisterListener(this);

    SQLiteDatabase db = dbHelper.getWritableDatabase();
    db.execSQL(
        "UPDATE sessions SET ended_at=?, total_distance_m=? WHERE id=?",
        new Object[] {System.currentTimeMillis(), totalDistance, sessionId});

    // Sent before sessionId is cleared so that the event still carries the id.
    sendStopped();
    sessionId = -1;
    lastSessionId = -1;
    recording = false;
    pausedTotalMs = 0L;
    pauseStartedMs = 0L;
    publishState();
    stopForeground(true);
  }

// push recording state snapshot for gps active recording service to read
  private void publishState() {
    publishedSessionId = sessionId;
    publishedMode = mode;
    publishedStartedAt = startedAt;
   publishedState = !recording ? "ACQUIRING" : (paused ? "PAUSED" : "RECORDING");
    publishedPausedTotalMs = pausedTotalMs;
    publishedPauseStartedMs = paused ? pauseStartedMs : 0L;
  }

  /**
   * Clears satelliteCount so a later session does not start with an old count.
   */
  private void unregisterGnssCallback() {
    try {
      if (this.gnssCallback != null) {
        locationManager.unregisterGnssStatusCallback(this.gnssCallback);
        this.gnssCallback = null;
      }
    } catch (Exception e) {
      Log.w(TAG, "Unable to unregister GNSS status callback: " + e.getMessage());
    }
    this.satelliteCount = 0;
  }

  /**
   * Clears the GGA values so the next session cannot use an old MSL altitude or geoid separation.
   */
  private void unregisterNmeaListener() {
    try {
      locationManager.removeNmeaListener(nmeaListener);
    } catch (Exception e) {
      Log.w(TAG, "Unable to unregister NMEA listener: " + e.getMessage());
    }
    this.ggaMslAltitude = null;
    this.ggaGeoidSeparation = null;
  }

  /**
   * Shows elapsed time excluding pauses and distance in km with two decimals, for example 1500 m
   * gives "1.50 km".
   */
  private void updateNotification() {
    if (notificationBuilder == null) return;
    long elapsed = computeElapsedMs();
    String time = formatElapsed(elapsed);
    String dist = String.format("%.2f km", totalDistance / 1000.0);
    String text = (paused ? "Paused" : "Recording") + "  ⏱ " + time + "  📏 " + dist;
    notificationBuilder.setContentTitle((paused ? "Altimeter paused" : "Altimeter recording"));
    notificationBuilder.setContentText(text);
    notificationBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(text));
    NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    nm.notify(NOTIFICATION_ID, notificationBuilder.build());
  }

  /**
   * Opens, appends and closes the file for each line; write failures go only to logcat, and
   * nothing is written without a log file.
   */
  private void writeLog(String message) {
    if (logFile == null) return;
    try {
      String timestamp = new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(new Date());
      String line = timestamp + " " + message + "\n";
      BufferedWriter w = new BufferedWriter(new FileWriter(logFile, true));
      w.write(line);
      w.close();
    } catch (IOException e) {
      Log.e(TAG, "writeLog failed: " + e.getMessage());
    }
  }

  /**
   * Ignored if already recording. It restarts startedAt and zeroes the distance so the acquiring
   * period is not counted, persists RECORDING, and locks the AMSL conversion.
   */
  private void beginRecording() {
    if (recording) return;
    recording = true;
    startedAt = System.currentTimeMillis();
    totalDistance = 0f;
    lastLocation = null;
    SQLiteDatabase db = dbHelper.getWritableDatabase();
    db.execSQL(
        "UPDATE sessions SET state=?, recording_started_at=? WHERE id=?",
        new Object[] {"RECORDING", startedAt, sessionId});
    locked = true;
    // Compute initial conversion offset from the GGA geoid separation
    amslOffset = (ggaGeoidSeparation != null) ? -ggaGeoidSeparation : 0.0;
    writeLog(String.format(Locale.US, "LOCK amslOffset=%.2f geoidSep=%s",
        amslOffset,
        ggaGeoidSeparation == null ? "null" : String.format(Locale.US, "%.2f", ggaGeoidSeparation)));
    buildNotification("Altimeter recording", "Recording…");
    startForegroundCompat(NOTIFICATION_ID, notificationBuilder.build());
    publishState();
    sendRecordingBegun();
    updateNotification();
  }

  /**
   * Tapping opens the app's launch activity when one exists. The notification is ongoing and
   * alerts only once, and on Android S and later it is shown immediately.
   */
  private void buildNotification(String title, String text) {
    Intent launchIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
    PendingIntent pendingIntent = null;
    if (launchIntent != null) {
      pendingIntent =
          PendingIntent.getActivity(
              this, 2, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
    notificationBuilder =
        new NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(ResourceIdsBlockTwo.launcherIcon)
            .setContentTitle(title)
            .setContentText(text)
            .setOngoing(true)
            .setOnlyAlertOnce(true)
            .setContentIntent(pendingIntent);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
      notificationBuilder.setForegroundServiceBehavior(NotificationCompat.FOREGROUND_SERVICE_IMMEDIATE);
    }
  }

  /**
   * Low importance keeps the persistent notification silent; channels exist only from Android O.
   */
  private void createNotificationChannel() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      NotificationChannel ch =
          NotificationChannelHelper.createNotificationChannel(
              CHANNEL_ID, "Altimeter Recording", NotificationManager.IMPORTANCE_LOW);
      ch.setDescription("Ongoing altimeter recording session");
      NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
      nm.createNotificationChannel(ch);
    }
  }

  /**
   * For example, 30 minutes since startedAt, with 5 minutes of finished pauses and a current pause
   * started 5 minutes ago, gives 20 minutes. The result never goes below 0.
   */
  private long computeElapsedMs() {
    long elapsed = Math.max(0L, System.currentTimeMillis() - startedAt);

    // Compute live pause time from pauseStartedMs while still paused
    long livePauseMs = 0L;
    if (paused && pauseStartedMs > 0L) {
      livePauseMs = System.currentTimeMillis() - pauseStartedMs;
    }

    elapsed -= (pausedTotalMs + livePauseMs);
    if (elapsed < 0L) elapsed = 0L;
    return elapsed;
  }

  // Emits an event to JS when a React context is available
  private void sendEvent(String eventName, WritableMap params) {
    try {
      ReactInstanceManager instanceManager = ((ReactApplication) getApplication()).getReactNativeHost().getReactInstanceManager();
      ReactContext reactContext = instanceManager != null ? instanceManager.getCurrentReactContext() : null;
      if (reactContext != null) {
        reactContext
            .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
            .emit(eventName, params);
      }
    } catch (Throwable e) {
      Log.e(TAG, "sendEvent error: " + e.getMessage());
    }
  }

  /**
   * Ids and times are sent as doubles because WritableMap has no long type.
   */
  private void sendRecordingBegun() {
    WritableMap params = Arguments.createMap();
    params.putDouble("sessionId", sessionId);
    params.putDouble("startedAt", startedAt);
    params.putDouble("elapsedMs", computeElapsedMs());
    params.putDouble("pausedTotalMs", pausedTotalMs);
    sendEvent("onAltimeterRecordingBegun", params);
  }

  /**
   * Only emits an event; no row is written. altitude is the unanchored barometric value, and
   * smoothedAltitude is the last elevation chosen by the location listener.
   */
  private void sendBookmark(String note, String type, String category) {
    WritableMap params = Arguments.createMap();
    params.putDouble("sessionId", sessionId);
    params.putDouble("timestamp", System.currentTimeMillis());
    if (lastLocation != null) {
      params.putDouble("latitude", lastLocation.getLatitude());
      params.putDouble("longitude", lastLocation.getLongitude());
    }
    if (baroAltitude != null) params.putDouble("altitude", baroAltitude);
    if (smoothedAltitude != null) params.putDouble("smoothedAltitude", smoothedAltitude);
    params.putDouble("distance", totalDistance);
    if (note != null) params.putString("note", note);
    params.putString("type", type == null ? "bookmark" : type);
    if (category != null) params.putString("category", category);
    sendEvent("onAltimeterRecordingBookmark", params);
  }

  /**
   * hasFix needs at least 6 satellites in the fix and a horizontal accuracy under 30 m. It is sent
   * from the GNSS callback and from every fix.
   */
  private void sendGpsStatus() {
    WritableMap params = Arguments.createMap();
    params.putDouble("satelliteCount", satelliteCount);
    if (!Double.isNaN(horizontalAccuracy))
      params.putDouble("horizontalAccuracy", horizontalAccuracy);
    if (!Double.isNaN(verticalAccuracy))
      params.putDouble("verticalAccuracy", verticalAccuracy);
    params.putBoolean(
        "hasFix",
        satelliteCount >= 6
            && !Double.isNaN(horizontalAccuracy)
            && horizontalAccuracy < 30.0);
    sendEvent("onAltimeterRecordingGpsStatus", params);
  }

  private void sendPaused() {
    WritableMap params = Arguments.createMap();
    params.putDouble("sessionId", sessionId);
    sendEvent("onAltimeterRecordingPaused", params);
  }

  private void sendResumed() {
    WritableMap params = Arguments.createMap();
    params.putDouble("sessionId", sessionId);
    sendEvent("onAltimeterRecordingResumed", params);
  }

  private void sendStarted() {
    WritableMap params = Arguments.createMap();
    params.putDouble("sessionId", sessionId);
    params.putString("mode", mode);
    params.putString("state", !recording ? "ACQUIRING" : (paused ? "PAUSED" : "RECORDING"));
    params.putDouble("startedAt", startedAt);
    params.putDouble("elapsedMs", computeElapsedMs());
    params.putDouble("pausedTotalMs", pausedTotalMs);
    if (referenceAltitude != null) params.putDouble("referenceAltitude", referenceAltitude);
    params.putBoolean("hasBarometer", barometer != null);
    sendEvent("onAltimeterRecordingStarted", params);
  }

  private void sendStopped() {
    WritableMap params = Arguments.createMap();
    params.putDouble("sessionId", sessionId);
    params.putDouble("endedAt", System.currentTimeMillis());
    params.putDouble("totalDistance", totalDistance);
    sendEvent("onAltimeterRecordingStopped", params);
  }

  /**
   * For example, 3725000 ms gives "01:02:05"; hours are not wrapped at 24.
   */
  private String formatElapsed(long ms) {
    long sec = ms / 1000;
    long h = sec / 3600;
    long m = (sec % 3600) / 60;
    long s = sec % 60;
    return String.format("%02d:%02d:%02d", h, m, s);
  }

  /**
   * Computed from the published snapshot so other code can read it without the service instance.
   * While paused, the pause start is used as the end, so the value stays frozen. It returns 0 with
   * no session.
   */
  public static long getElapsedRecordingMs() {
    if (publishedSessionId <= 0 || publishedStartedAt <= 0) return 0;
    long now = System.currentTimeMillis();
    long endAt = ("PAUSED".equals(publishedState) && publishedPauseStartedMs > 0)
        ? publishedPauseStartedMs : now;
    return Math.max(0L, endAt - publishedStartedAt - publishedPausedTotalMs);
  }

  /**
   * The getPublished getters return values from the latest publishState call; getLastSessionId
   * returns the field that startSession and restoreActiveSession set and stopSession clears.
   */
  public static String getPublishedMode() { return publishedMode; }

  public static long getPublishedPausedTotalMs() { return publishedPausedTotalMs; }

  public static long getLastSessionId() { return lastSessionId; }

  public static long getPublishedSessionId() { return publishedSessionId; }

  public static long getPublishedStartedAt() { return publishedStartedAt; }

  public static String getPublishedState() { return publishedState; }

  /**
   * Creates one timestamped log file per service creation, under app-specific external storage or
   * internal storage when that is unavailable. On failure, logFile becomes null and writeLog does
   * nothing.
   */
  private void initFileLogger() {
    try {
      File root = getExternalFilesDir(null);
      if (root == null) root = getFilesDir();
      File dir = new File(root, "altimeter_logs");
      if (!dir.exists()) dir.mkdirs();
      String ts = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
      logFile = new File(dir, "altimeter_" + ts + ".log");
      writeLog("=== Altimeter recording session started ===");
      writeLog("logFile=" + logFile.getAbsolutePath());
    } catch (Exception e) {
      Log.e(TAG, "File logger init failed: " + e.getMessage());
      logFile = null;
    }
  }

  /**
   * Turns each GPS fix into an absolute altitude, updates the barometer anchor, and then either
   * emits a preview (acquiring), accumulates distance only (baro-only), or picks an elevation and
   * writes and emits a sample.
   */
  private final LocationListener locationListener =
      new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
          // While paused, fixes are dropped entirely, so there is no distance, anchoring or sample
          // writing until resume.
          if (sessionId <= 0 || paused) return;

          // Ensure location is always from the current receiver update.
          long ageMs =
              (android.os.SystemClock.elapsedRealtimeNanos()
                          - location.getElapsedRealtimeNanos())
                  / 1_000_000L;
          if (ageMs > 3000) {
            writeLog("REJECT stale age=" + ageMs + "ms");
            return;
          }

          // With fewer than 4 satellites in the fix, the smoothing alpha is forced to 0, which
          // holds the GPS-only elevation.
          boolean lowSignal = satelliteCount < 4;
          final double hAcc =
              location.hasAccuracy() ? (double) location.getAccuracy() : Double.NaN;
          final double vAcc =
              (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                      && location.hasVerticalAccuracy())
                  ? (double) location.getVerticalAccuracyMeters()
                  : Double.NaN;
          final double speed = location.hasSpeed() ? location.getSpeed() : Double.NaN;
          final double bearing = location.hasBearing() ? location.getBearing() : Double.NaN;

          // Shared accuracy values are refreshed and a status event is pushed for every accepted
          // fix, in every mode and state.
          horizontalAccuracy = hAcc;
          verticalAccuracy = vAcc;
          sendGpsStatus();

          final double ellipsoidAlt =
              location.hasAltitude() ? location.getAltitude() : Double.NaN;
          // The platform MSL altitude exists only from API 34.
          final double apiMsl =
              (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE
                      && location.hasMslAltitude())
                  ? location.getMslAltitudeMeters()
                  : Double.NaN;

          // Prefer the platform MSL altitude, then the NMEA GGA MSL altitude, then
          // HAE (location.getAltitude()) minus the GGA geoid separation, then raw HAE.
          String altSource;
          double ggaMsl;
          double preferredAmsl;

          // The first available source wins. With none available, both values stay NaN.
          if (!Double.isNaN(apiMsl)) {
            // Highest priority: platform MSL altitude.
            ggaMsl = apiMsl;
            preferredAmsl = ggaMsl;
            altSource = "GPS_MSL";
          } else if (ggaMslAltitude != null) {
            // GGA-derived MSL when the API MSL field is unavailable.
            ggaMsl = ggaMslAltitude;
            preferredAmsl = ggaMsl;
            altSource = "GPS_MSL";
          } else if (!Double.isNaN(ellipsoidAlt) && ggaGeoidSeparation != null) {
            // Preferred fallback: MSL ≈ HAE - geoid separation.
            ggaMsl = ellipsoidAlt - ggaGeoidSeparation;
            preferredAmsl = ggaMsl;
            altSource = "GPS_MSL";
          } else if (!Double.isNaN(ellipsoidAlt)) {
            // Lower preference fallback: use HAE when geoid separation is unavailable.
            ggaMsl = Double.NaN;
            preferredAmsl = ellipsoidAlt;
            altSource = "GPS_ELLIPSOID";
          } else {
            // No altitude available.
            ggaMsl = apiMsl;
            preferredAmsl = apiMsl;
            altSource = "GPS_ELLIPSOID";
          }

          // False on the first fix, since no previous source has been recorded.
          boolean sourceChanged =
              (altitudeSource != null) && !altitudeSource.equals(altSource);
          altitudeSource = altSource;

          // Once locked, derive AMSL from the ellipsoid altitude and the locked offset.
          if (locked && !Double.isNaN(ellipsoidAlt)) {
            preferredAmsl = ellipsoidAlt + amslOffset;
            if (altSource.equals("GPS_MSL")) ggaMsl = preferredAmsl;
          }

          // Maintain continuity across GPS source/offset changes.
          double gpsAbs;
          // Each seed or switch sets the offset to preferredAmsl − ellipsoid. Between switches,
          // the stored offset is reused, so later MSL values do not move gpsAbs. For example, a
          // seed at 262.7/310.0 gives −47.3, and a later ellipsoid of 312.0 gives 264.7.
          if (sourceChanged) {
            if (Double.isNaN(ellipsoidAlt)) {
              // MSL-first phase: capture absolute altitude and avoid fake ellipsoid reference.
              gpsBaroOffset = 0.0;
              gpsAbs = preferredAmsl;
            } else {
              gpsBaroOffset = preferredAmsl - ellipsoidAlt;
              gpsAbs = ellipsoidAlt + gpsBaroOffset;
            }
            offsetSeeded = true;
            writeLog(String.format(Locale.US,
                "GPS_SRC_SWITCH src=%s re-baseline offset=%.2f gpsAbs=%.2f",
                altSource, gpsBaroOffset, gpsAbs));
          } else if (offsetSeeded) {
            if (!Double.isNaN(ellipsoidAlt)) {
              gpsAbs = ellipsoidAlt + gpsBaroOffset;
            } else {
              gpsAbs = preferredAmsl;
            }
          } else {
            // First seed: MSL-first only until we have a stable ellipsoid reference.
            if (Double.isNaN(ellipsoidAlt)) {
              // Keep absolute MSL; no synthetic offset anchored to ellipsoid.
              gpsBaroOffset = 0.0;
              gpsAbs = preferredAmsl;
            } else {
              gpsBaroOffset = preferredAmsl - ellipsoidAlt;
              gpsAbs = ellipsoidAlt + gpsBaroOffset;
            }
            offsetSeeded = true;
            writeLog(String.format(Locale.US,
                "GPS_SRC_SEED src=%s offset=%.2f gpsAbs=%.2f",
                altSource, gpsBaroOffset, gpsAbs));
          }

          final double gpsAbsAltitude = gpsAbs;

          writeLog(
              String.format(
                  Locale.US,
                  "GEOID ellipsoid=%.2f geoidSep=%s msl=%.2f apiMsl=%s src=%s locked=%s gpsAbs=%.2f",
                  ellipsoidAlt,
                  ggaGeoidSeparation == null ? "null" : String.format(Locale.US, "%.2f", ggaGeoidSeparation),
                  preferredAmsl,
                  Double.isNaN(apiMsl) ? "null" : String.format(Locale.US, "%.2f", apiMsl),
                  altSource,
                  locked,
                  gpsAbsAltitude));

          // Auto-anchor GPS → barometer (skip if baroOnly).
          // NEVER anchor while paused — elevation is frozen until resume.
          if (!baroOnly && hasBarometer && baroAltitude != null && !Double.isNaN(gpsAbsAltitude)) {
            double baro = baroAltitude;
            double error = gpsAbsAltitude - baro;
           
            if (!baroAnchored || baroAnchor == null) {
              baroAnchor = error;
              baroAnchored = true;
              writeLog(String.format(Locale.US,
                  "BARO_ANCHOR seed offset=%.2f (gpsAbs=%.2f baro=%.2f)", error, gpsAbsAltitude, baro));
            } else {
              double oldAnchor = baroAnchor;
              double correction = (error - oldAnchor);
              if (correction > 5.0) correction = 5.0;
              if (correction < -5.0) correction = -5.0;
              baroAnchor = oldAnchor + 0.02 * correction;
          
              writeLog(String.format(Locale.US,
                  "BARO_ANCHOR drift offset %.2f→%.2f (target=%.2f corr=%.2f)",
                  oldAnchor, baroAnchor, error, correction));
            }
          }
          
          // VDOP wins when known, then vertical accuracy, then horizontal accuracy. For example,
          // VDOP 3.1 gives 0.05, and VDOP 6 or more gives 0, which makes the GPS-only path hold.
          final double alpha;
          if (lastVdop != null) {
            alpha = lastVdop < 2.0 ? 0.08 : lastVdop < 4.0 ? 0.05 : lastVdop < 6.0 ? 0.03 : 0.0;
          } else if (Double.isNaN(vAcc)) {
            alpha = (Double.isNaN(hAcc) || hAcc > 30.0) ? 0.0 : 0.05;
          } else {
            alpha = vAcc <= 10.0 ? 0.08 : vAcc <= 20.0 ? 0.05 : vAcc <= 30.0 ? 0.03 : 0.0;
          }
          final double effectiveAlpha = lowSignal ? 0.0 : alpha;

          String fix;
          // A fix without horizontal accuracy is labelled FIXED.
          if (Double.isNaN(hAcc)) fix = "FIXED";
          else if (hAcc < 5.0) fix = "STRONG";
          else if (hAcc < 15.0) fix = "FAIR";
          else if (hAcc < 30.0) fix = "MODERATE";
          else fix = "WEAK";

          // recording not started
          if (!recording) {
            double previewAlt;
            if (hasBarometer && baroAltitude != null)
              previewAlt = baroAltitude;
            else if (!Double.isNaN(gpsAbsAltitude))
              previewAlt = gpsAbsAltitude;
            else previewAlt = (smoothedAltitude != null) ? smoothedAltitude : Double.NaN;

            writeLog(String.format(Locale.US,
                "PREVIEW alt=%.1f vAcc=%.1f hAcc=%.1f alpha=%.3f sats=%d fix=%s baro=%s",
                previewAlt, vAcc, hAcc, effectiveAlpha,
                satelliteCount, fix, (hasBarometer && baroAltitude != null) ? "yes" : "no"));

            WritableMap previewParams = Arguments.createMap();
            previewParams.putDouble("timestamp", System.currentTimeMillis());
            previewParams.putDouble("latitude", location.getLatitude());
            previewParams.putDouble("longitude", location.getLongitude());
            if (!Double.isNaN(previewAlt)) previewParams.putDouble("elevation", previewAlt);
            if (!Double.isNaN(previewAlt)) previewParams.putDouble("gpsAltitude", previewAlt);
            if (baroAltitude != null) previewParams.putDouble("barometricAltitude", baroAltitude);
            if (pressureHpa != null) previewParams.putDouble("pressureHpa", pressureHpa);
            if (!Double.isNaN(hAcc)) previewParams.putDouble("horizontalAccuracy", hAcc);
            if (!Double.isNaN(vAcc)) previewParams.putDouble("verticalAccuracy", vAcc);
            previewParams.putString("gpsFix", fix);
            previewParams.putBoolean("preview", true);
            sendEvent("onAltimeterRecordingSample", previewParams);
            return;
          }

          //ELEVATION LOGIC
          double altitude;
          // Baro-only uses the filtered barometric altitude as is. Fused mode adds the GPS anchor.
          // Anything else smooths GPS altitude.
          if (baroOnly && baroAltitude != null) {
            altitude = baroAltitude;
            smoothedAltitude = altitude;
            writeLog(String.format(Locale.US,
                "BARO-ONLY alt=%.1f (baro=%.2f) sats=%d fix=%s",
                altitude, baroAltitude, satelliteCount, fix));
          } else if (hasBarometer && baroAltitude != null && baroAnchored && baroAnchor != null) {
            // AUTO-ANCHOR mode: baro for smooth elevation + GPS anchor for correction
            altitude = baroAltitude + baroAnchor;
            smoothedAltitude = altitude;
            writeLog(String.format(Locale.US,
                "FUSED alt=%.1f (baro=%.2f offset=%.2f) sats=%d fix=%s",
                altitude, baroAltitude, baroAnchor, satelliteCount, fix));
          } else {
            // GPS-only fallback: baro not available OR not yet anchored.
            altitude = gpsAbsAltitude;

            // Hold: reuses the last smoothed value, or NaN if there is none, and restarts
            // recovery. The log line is written only on entering the hold.
            if (effectiveAlpha <= 0.0 || Double.isNaN(altitude)) {
              if (smoothedAltitude != null) altitude = smoothedAltitude;

              if (!poorVerticalHold) {
                writeLog(String.format(Locale.US,
                    "HOLD alt=%.1f vAcc=%.1f hAcc=%.1f sats=%d (poor vertical)",
                    altitude, vAcc, hAcc, satelliteCount));
              }
              poorVerticalHold = true;
              goodSampleCount = 0;
              baroWindowCount = 0;
            } else {
              // After five consecutive good fixes, the EMA restarts at their median instead of
              // creeping from the held value.
              if (poorVerticalHold) {
                // Recovery: collect good samples before leaving the hold
                baroWindow[baroWindowCount % baroWindow.length] = altitude;
                if (baroWindowCount < baroWindow.length) baroWindowCount++;
                goodSampleCount++;

                if (goodSampleCount >= 5) {
                  // Sustained good fix — reset EMA to the median of recent GPS altitudes
                  double medianGps = medianBaroAltitude();
                  if (!Double.isNaN(medianGps)) {
                    smoothedAltitude = medianGps;
                    writeLog(String.format(Locale.US,
                        "RECOVER reset EMA to median=%.1f (after %d good samples)",
                        medianGps, goodSampleCount));
                  }
                  resetHoldState();
                }
              }

              // Median of three, then EMA. For example, smoothed 100, median 110 and alpha 0.08
              // give 100.8.
              double median = medianOfRecentAltitudes(altitude);

              if (smoothedAltitude == null) {
                smoothedAltitude = median;
              }
              double prevEma = smoothedAltitude;
              smoothedAltitude = (effectiveAlpha * median) + ((1.0 - effectiveAlpha) * smoothedAltitude);
              altitude = smoothedAltitude;
              writeLog(String.format(Locale.US,
                  "ACCEPT rawAlt=%.1f median=%.1f vAcc=%.1f hAcc=%.1f alpha=%.3f prev=%.1f new=%.1f sats=%d",
                  gpsAbsAltitude, median, vAcc, hAcc, effectiveAlpha, prevEma, altitude, satelliteCount));
            }
          }

          // Distance — only from fixes with hAcc ≤ 30 m
          float segmentDistance = 0f;
          if (!Double.isNaN(hAcc) && hAcc <= 30.0) {
            if (lastLocation != null) {
              segmentDistance = lastLocation.distanceTo(location);
              // Time-based speed check
              double timeSec =
                  (location.getElapsedRealtimeNanos() - lastLocation.getElapsedRealtimeNanos())
                      / 1_000_000_000.0;
              if (timeSec > 0 && segmentDistance <= 500f) {
                if (segmentDistance / timeSec > 70.0) {
                  segmentDistance = 0f;
                }
              } else {
                segmentDistance = 0f;
              }
            }
            lastLocation = location;
          } else {
            lastLocation = null;
          }
          totalDistance += segmentDistance;
          deltaDistance += segmentDistance;

          long ts = System.currentTimeMillis();

          // In baro-only mode, this listener only accumulates distance; the sensor listener writes
          // the rows.
          if (hasBarometer && baroOnly) {
            writeLog(String.format(Locale.US,
                "BARO-ONLY pos dist=%.1f hAcc=%.1f sats=%d fix=%s (alt from sensor)",
                totalDistance, hAcc, satelliteCount, fix));
            updateNotification();
            return;
          }

          // FLAT is only logged; the sample is still written and emitted.
          double smoothedElevationAltitude = altitude;
          if (!Double.isNaN(smoothedElevationAltitude)) {
            if (lastEmitAltitude != null
                && Math.abs(smoothedElevationAltitude - lastEmitAltitude) < 1.0) {
              writeLog(String.format(
                  Locale.US,
                  "FLAT <1m alt=%.1f lastEmit=%.1f",
                  smoothedElevationAltitude,
                  lastEmitAltitude));
            }
            lastEmitAltitude = smoothedElevationAltitude;
          }

          writeLog(
              String.format(
                  Locale.US,
                  "RECORD alt=%.1f dist=%.1f hAcc=%.1f vAcc=%.1f sats=%d fix=%s",
                  smoothedElevationAltitude,
                  totalDistance,
                  hAcc,
                  vAcc,
                  satelliteCount,
                  fix));

          // gps_alt_m and amsl_filtered both store the chosen elevation. amsl_raw stores the MSL
          // candidate, which is NULL for the ellipsoid fallback. NaN values become NULL, and
          // barometer columns are NULL until the first filter window.
          SQLiteDatabase db = dbHelper.getWritableDatabase();
          db.execSQL(
              "INSERT INTO samples (session_id, ts, lat, lon, gps_alt_m, wgs84_altitude, amsl_raw, amsl_filtered, altitude_source, h_acc, v_acc,"
                  + " speed, bearing, pressure_hpa, baro_alt_m, gps_fix, delta_dist_m,"
                  + " filtered_pressure_hpa, raw_baro_alt_m)"
                  + " VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
              new Object[] {
                sessionId,
                ts,
                location.getLatitude(),
                location.getLongitude(),
                Double.isNaN(smoothedElevationAltitude) ? null : smoothedElevationAltitude,
                Double.isNaN(ellipsoidAlt) ? null : ellipsoidAlt,
                Double.isNaN(ggaMsl) ? null : ggaMsl,
                Double.isNaN(smoothedElevationAltitude) ? null : smoothedElevationAltitude,
                altSource,
                Double.isNaN(hAcc) ? null : hAcc,
                Double.isNaN(vAcc) ? null : vAcc,
                Double.isNaN(speed) ? null : speed,
                Double.isNaN(bearing) ? null : bearing,
                pressureHpa,
                baroAltitude,
                fix,
                segmentDistance,
                filteredPressure,
                rawBaroAltitude
              });

          WritableMap params = Arguments.createMap();
          params.putDouble("timestamp", ts);
          params.putDouble("latitude", location.getLatitude());
          params.putDouble("longitude", location.getLongitude());
          if (!Double.isNaN(smoothedElevationAltitude))
            params.putDouble("elevation", smoothedElevationAltitude);
          if (!Double.isNaN(smoothedElevationAltitude))
            params.putDouble("gpsAltitude", smoothedElevationAltitude);
          if (!Double.isNaN(hAcc))
            params.putDouble("horizontalAccuracy", hAcc);
          if (!Double.isNaN(vAcc))
            params.putDouble("verticalAccuracy", vAcc);
          if (!Double.isNaN(speed)) params.putDouble("speed", speed);
          if (!Double.isNaN(bearing)) params.putDouble("bearing", bearing);
          params.putString("gpsFix", fix);
          params.putDouble("distance", totalDistance);
          if (pressureHpa != null) params.putDouble("pressureHpa", pressureHpa);
          if (filteredPressure != null) params.putDouble("filteredPressureHpa", filteredPressure);
          if (rawBaroAltitude != null) params.putDouble("rawBarometricAltitude", rawBaroAltitude);
          if (baroAltitude != null) params.putDouble("barometricAltitude", baroAltitude);
          params.putBoolean("baroCalibrated", seaLevelPressure != null);
          sendEvent("onAltimeterRecordingSample", params);

          // Cleared after each written sample.
          deltaDistance = 0f;
          updateNotification();
        }

        @Override
        public void onProviderEnabled(String provider) {}

        @Override
        public void onProviderDisabled(String provider) {}

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {}
      };

  /**
   * For example, pausing at 1000 s and resuming at 1090 s adds 90000 ms to pausedTotalMs. A
   * repeated pause keeps the original start. Resuming clears lastLocation, so movement during the
   * pause adds no distance.
   */
  private void setPaused(boolean pause) {
    if (pause && !paused) {
      pauseStartedMs = System.currentTimeMillis();
    } else if (!pause && paused) {
      if (pauseStartedMs > 0L) {
        long delta = System.currentTimeMillis() - pauseStartedMs;
        if (delta > 0) pausedTotalMs += delta;
      }
      pauseStartedMs = 0L;
    }

    paused = pause;
    if (sessionId != -1) {
      SQLiteDatabase db = dbHelper.getWritableDatabase();
      db.execSQL(
          "UPDATE sessions SET state=?, paused_total_ms=? WHERE id=?",
          new Object[] {pause ? "PAUSED" : "RECORDING", pausedTotalMs, sessionId});
    }

    if (pause) {
      deltaDistance = 0f;
      sendPaused();
    } else {
      lastLocation = null;
      deltaDistance = 0f;
      sendResumed();
    }
    publishState();
    updateNotification();
  }

  // ── Service lifecycle ─────────────────────────────────────
  @Override
  public void onCreate() {
    // barometer is null on devices without a pressure sensor, which turns off every barometric
    // path.
    super.onCreate();
    dbHelper = new AltimeterDatabaseHelper(this);
    locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
    sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
    barometer = sensorManager.getDefaultSensor(Sensor.TYPE_PRESSURE);
    createNotificationChannel();
    initFileLogger();
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    // START_STICKY lets the system restart the service with a null intent, which reaches the
    // restore branch at the end.
    String action = intent != null ? intent.getAction() : null;

    if (ACTION_START.equals(action)) {
      String mode = intent.getStringExtra(EXTRA_MODE);
      double reference = intent.getDoubleExtra(EXTRA_REFERENCE_ALT, Double.NaN);
      startSession(mode == null ? "gps" : mode, Double.isNaN(reference) ? null : reference);
      return START_STICKY;
    }
    if (ACTION_STOP.equals(action)) {
      stopSession();
      stopSelf();
      return START_STICKY;
    }
    if (ACTION_PAUSE.equals(action)) {
      setPaused(true);
      return START_STICKY;
    }
    if (ACTION_RESUME.equals(action)) {
      setPaused(false);
      return START_STICKY;
    }
    if (ACTION_BOOKMARK.equals(action)) {
      String note = intent.getStringExtra(EXTRA_BOOKMARK_NOTE);
      String type = intent.getStringExtra(EXTRA_BOOKMARK_TYPE);
      String category = intent.getStringExtra(EXTRA_BOOKMARK_CATEGORY);
      sendBookmark(note, type, category);
      return START_STICKY;
    }
    if (ACTION_BEGIN.equals(action)) {
      beginRecording();
      return START_STICKY;
    }

    // Any intent without a recognised action restores the newest open session, but only when none
    // is active.
    if (sessionId == -1) {
      restoreActiveSession();
    }

    return START_STICKY;
  }

  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }

  @Override
  public void onSensorChanged(SensorEvent event) {
    // Drops readings until a session exists. The filter returns a result about once per second, so
    // everything after it runs at that rate.
    if (event.sensor.getType() != Sensor.TYPE_PRESSURE || sessionId <= 0) return;

    final float pressureValue = event.values[0];
    long eventNanos = event.timestamp;
    // A non-positive event timestamp is replaced with elapsed realtime, so the filter's time
    // ordering still holds.
    if (eventNanos <= 0) {
      eventNanos = SystemClock.elapsedRealtimeNanos();
    }

    FilterResult filterResult = pressureFilter.processSample(pressureValue, eventNanos);
    if (filterResult == null) {
      return;
    }

    this.pressureHpa = pressureValue;
    this.filteredPressure = filterResult.filteredPressure;

    // Calibrates once from the one-second median when a reference altitude was given, and stores
    // the result so a restore does not redo it.
    if (seaLevelPressure == null && referenceAltitude != null) {
      seaLevelPressure = computeSeaLevelPressure(filterResult.medianPressure, referenceAltitude);
      if (seaLevelPressure != null) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.execSQL(
            "UPDATE sessions SET calibrated_sea_level_pressure_hpa=? WHERE id=?",
            new Object[] {seaLevelPressure, sessionId});
        writeLog(String.format(Locale.US,
            "BARO_CALIB medianP=%.3f refAlt=%.1f P0=%.3f",
            filterResult.medianPressure, referenceAltitude, seaLevelPressure));
      }
    }

    // Fall back to standard sea-level pressure until calibrated
    double referencePressure = seaLevelPressure != null ? seaLevelPressure : 1013.25;

    double filteredAlt = pressureToAltitude(filterResult.filteredPressure, referencePressure);
    double rawAlt = pressureToAltitude(pressureValue, referencePressure);

    this.rawBaroAltitude = rawAlt;
    this.baroAltitude = filteredAlt;
    writeLog(String.format(Locale.US,
        "BARO_FILTER rawP=%.3f median1s=%.3f median5s=%.3f filteredP=%.3f rawAlt=%.2f filteredAlt=%.2f suppressed=%s candidateSeconds=%d windowSamples=%d paused=%s",
        pressureValue,
        filterResult.medianPressure,
        filterResult.stablePressure,
        filterResult.filteredPressure,
        rawAlt,
        filteredAlt,
        filterResult.suppressed,
        filterResult.disturbanceSeconds,
        filterResult.windowSamples,
        paused));

    // While paused, keep updating baro fields for display only.
    if (paused) return;

    // Acquiring: a preview sample built from barometer values only.
    if (!recording) {
      WritableMap barometricParams = Arguments.createMap();
      barometricParams.putDouble("timestamp", System.currentTimeMillis());
      barometricParams.putDouble("elevation", filteredAlt);
      barometricParams.putDouble("barometricAltitude", filteredAlt);
      barometricParams.putDouble("pressureHpa", pressureValue);
      barometricParams.putDouble("filteredPressureHpa", filterResult.filteredPressure);
      barometricParams.putDouble("rawBarometricAltitude", rawAlt);
      barometricParams.putBoolean("baroDisturbanceSuppressed", filterResult.suppressed);
      barometricParams.putDouble("baroDisturbanceSeconds", filterResult.disturbanceSeconds);
      barometricParams.putBoolean("baroCalibrated", seaLevelPressure != null);
      barometricParams.putBoolean("preview", true);
      sendEvent("onAltimeterRecordingSample", barometricParams);
      return;
    }

    // barometric-only mode — write baro-derived sample
    if (baroOnly) {
      long ts = System.currentTimeMillis();
      double baroLat = Double.NaN, baroLon = Double.NaN;
      if (lastLocation != null
          && (android.os.SystemClock.elapsedRealtimeNanos()
                  - lastLocation.getElapsedRealtimeNanos())
                  <= 3_000_000_000L
          && lastLocation.hasAccuracy()
          && lastLocation.getAccuracy() <= 30f) {
        baroLat = lastLocation.getLatitude();
        baroLon = lastLocation.getLongitude();
      }
      float segmentDistance = deltaDistance;

      SQLiteDatabase db = dbHelper.getWritableDatabase();
      db.execSQL(
          "INSERT INTO samples (session_id, ts, lat, lon, gps_alt_m, wgs84_altitude, amsl_raw, amsl_filtered, altitude_source, h_acc, v_acc,"
              + " speed, bearing, pressure_hpa, baro_alt_m, gps_fix, delta_dist_m,"
              + " filtered_pressure_hpa, raw_baro_alt_m)"
              + " VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
          new Object[] {
            sessionId,
            ts,
            Double.isNaN(baroLat) ? null : baroLat,
            Double.isNaN(baroLon) ? null : baroLon,
            filteredAlt, // gps_alt_m = baro in this mode
            null,
            null,
            filteredAlt, // amsl_filtered = baro altitude
            "BAROMETRIC",
            (Double.isNaN(baroLat) || Double.isNaN(horizontalAccuracy)) ? null : horizontalAccuracy,
            (Double.isNaN(baroLat) || Double.isNaN(verticalAccuracy)) ? null : verticalAccuracy,
            null, // speed
            null, // bearing
            pressureValue, // pressure_hpa
            filteredAlt, // baro_alt_m
            "BARO", // gps_fix — no receiver
            segmentDistance,
            filterResult.filteredPressure,
            rawAlt
          });
      deltaDistance = 0f;

      WritableMap baroParams = Arguments.createMap();
      baroParams.putDouble("timestamp", ts);
      if (!Double.isNaN(baroLat)) baroParams.putDouble("latitude", baroLat);
      if (!Double.isNaN(baroLon)) baroParams.putDouble("longitude", baroLon);
      baroParams.putDouble("elevation", filteredAlt);
      baroParams.putDouble("barometricAltitude", filteredAlt);
      baroParams.putDouble("pressureHpa", pressureValue);
      baroParams.putDouble("filteredPressureHpa", filterResult.filteredPressure);
      baroParams.putDouble("rawBarometricAltitude", rawAlt);
      baroParams.putBoolean("baroDisturbanceSuppressed", filterResult.suppressed);
      baroParams.putDouble("baroDisturbanceSeconds", filterResult.disturbanceSeconds);
      baroParams.putBoolean("baroCalibrated", seaLevelPressure != null);
      baroParams.putString("gpsFix", "BARO");
      baroParams.putDouble("distance", totalDistance);
      baroParams.putDouble("deltaDistance", segmentDistance);
      sendEvent("onAltimeterRecordingSample", baroParams);
    }
  }

  @Override
  public void onAccuracyChanged(Sensor sensor, int accuracy) {}

  // ── NMEA parsing ────────────────────────────────────────────
  private void onNmeaSentence(String sentence, long timestampMs) {
    if (sentence == null) return;
    if (sentence.contains("GGA")) {
      parseGga(sentence);
    } else if (sentence.contains("GSA")) {
      parseGsa(sentence);
    }
  }

  private final OnNmeaMessageListener nmeaListener =
      (sentence, timestamp) -> onNmeaSentence(sentence, timestamp);

  /**
   * Uses NMEA GGA fields 9 (MSL altitude) and 11 (geoid separation) and needs more than 12 fields.
   * Empty fields keep the previous stored values; unparsable ones are logged and change nothing.
   */
  private void parseGga(String sentence) {
    String[] f = sentence.trim().split(",");
    if (f.length <= 12) {
      Log.d(TAG, "GGA too short to parse: " + sentence);
      return;
    }
    try {
      String utc = f[1];
      String lat = f[2];
      String latHem = f[3];
      String lon = f[4];
      String lonHem = f[5];
      String fix = f[6];
      String sats = f[7];
      String hdop = f[8];
      String mslAltitudeStr = f[9];
      String geoidSepStr = f[11];

      Double mslAltitude = mslAltitudeStr.isEmpty() ? null : Double.parseDouble(mslAltitudeStr);
      Double geoidSep = geoidSepStr.isEmpty() ? null : Double.parseDouble(geoidSepStr);

      if (mslAltitude != null) ggaMslAltitude = mslAltitude;
      if (geoidSep != null) ggaGeoidSeparation = geoidSep;

      Log.d(TAG, String.format(Locale.US,
          "GGA parsed: utc=%s lat=%s%s lon=%s%s fix=%s sats=%s hdop=%s mslAlt=%s geoidSep=%s | stored mslAltitude=%s geoidSep=%s | RAW=%s",
          utc, lat, latHem, lon, lonHem, fix, sats, hdop, mslAltitudeStr, geoidSepStr,
          ggaMslAltitude == null ? "null" : String.format(Locale.US, "%.2f", ggaMslAltitude),
          ggaGeoidSeparation == null ? "null" : String.format(Locale.US, "%.2f", ggaGeoidSeparation),
          sentence.trim()));
    } catch (NumberFormatException e) {
      Log.w(TAG, "GGA parse error: " + e.getMessage() + " | raw=" + sentence);
    }
  }

  /**
   * Uses NMEA GSA field 17 (VDOP). trim strips the line ending. If the field still carries the
   * checksum suffix, parseDouble throws, the sentence is only logged, and lastVdop stays
   * unchanged.
   */
  private void parseGsa(String sentence) {
    String[] f = sentence.trim().split(",");
    if (f.length <= 17) {
      Log.d(TAG, "GSA too short to parse VDOP: " + sentence);
      return;
    }
    try {
      String fixType = f[2];
      String pdop = f[15];
      String hdop = f[16];
      String vdopStr = f[17];
      Double vdop = vdopStr.isEmpty() ? null : Double.parseDouble(vdopStr);
      if (vdop != null) lastVdop = vdop;
      Log.d(TAG, String.format(Locale.US,
          "GSA parsed: fixType=%s pdop=%s hdop=%s vdop=%s | stored lastVDop=%s | RAW=%s",
          fixType, pdop, hdop, vdopStr,
          lastVdop == null ? "null" : String.format(Locale.US, "%.2f", lastVdop),
          sentence.trim()));
    } catch (NumberFormatException e) {
      Log.w(TAG, "GSA parse error: " + e.getMessage() + " | raw=" + sentence);
    }
  }
}
