/*
 * Runs a foreground service that counts steps from the device step sensor, keeps today's total in
 * the walk_stats table, and shows it in an ongoing notification against the goal held as JSON in
 * shared preferences. Sensor events go through onSensorChanged, which updates the in-memory
 * session count, sends it to the React Native layer, refreshes the notification, writes unsaved
 * steps to the database in small batches and posts the total to a server at each new hundred-step
 * mark. A main-thread timer and every sensor event check for a change of calendar day; a change
 * flushes and resets the counters, then uploads and deletes older date rows on a background
 * thread. The service stops itself when started without an action, with the stop action, or when
 * the current time or day falls outside the plan's tracking window or active days.
 */
package com.BelraRix.gpsutils.stepCounter;

import database.StepDatabase;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.BelraRix.gpsutils.MainActivity;
import com.BelraRix.gpsutils.ResourceIdsBlockTwo;
import com.BelraRix.gpsutils.PreferenceStore;
import com.BelraRix.gpsutils.NotificationChannelHelper;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.ReactApplication;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class StepPlanTrackService extends Service implements SensorEventListener {
  private static final String CHANNEL_ID = "ForegroundServiceChannel";
  private static final String ACTION_START = "com.BelraRix.gpsutils.stepCounter.ACTION_START";
  private static final String ACTION_STOP = "com.BelraRix.gpsutils.stepCounter.ACTION_STOP";
  private static final String TAG = "StepPlanTrackService";
  private static final String PREFS = "step_plan_prefs";
  private static final String KEY_PLAN_DATA = "planData";

  /**
   * Static so other components can read the state through isTracking without a reference to the
   * service; onStartCommand sets it after the foreground step and onDestroy clears it.
   */
  private static boolean tracking;

  private SensorManager sensorManager;
  private Sensor stepDetectorSensor;
  private Sensor stepCounterSensor;
  /**
   * True when the cumulative step counter is used; false means the per-step detector is the
   * fallback and each of its events adds one step.
   */
  private boolean useStepCounter = false;

  /**
   * The counter reports a running total, so the first reading of a session or a new day becomes
   * the baseline; -1 means no reading has been taken yet.
   */
  private float baseSteps = -1f;          // step counter baseline
  private int sessionSteps = 0;           // steps since baseSteps
  /**
   * Stays at or below sessionSteps; the difference is what the next flush adds to today's database
   * row.
   */
  private int savedSteps = 0;             // steps already flushed to DB
  private StepDatabase dbHelper;
  private long lastSaveTime = 0L;
  private String planData;
  private int stepGoal = 0;
  /**
   * Today's database total as loaded at creation or at day rollover; later flushes do not refresh
   * it, because those steps are still counted in sessionSteps.
   */
  private int todaySavedSteps = 0;
  private LocalDate lastDate;

  private final Set<String> activeDays = new HashSet<>();

  private android.os.Handler handler;
  /**
   * Runs on the main looper every 15 minutes so a change of day is noticed even when no sensor
   * events arrive; it stops rescheduling once onDestroy clears the handler.
   */
  private final Runnable periodicSaver = new Runnable() {
    @Override
    public void run() {
      checkDateRolloverNow();
      if (handler != null) {
        handler.postDelayed(this, TimeUnit.MINUTES.toMillis(15));
      }
    }
  };
  /**
   * Highest hundred-step mark the server accepted; volatile because the posting thread writes it
   * while the sensor callback reads it.
   */
  private volatile int lastMilestone = 0;
  /**
   * Mark whose post is in flight, or -1, so a burst of events at the same mark starts only one
   * upload.
   */
  private volatile int pendingMilestone = -1;
  private volatile boolean synced = false;
  private String cachedUserId = null;
  private boolean foregroundStarted = false;

  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }

  @Override
  public void onCreate() {
    super.onCreate();
    dbHelper = new StepDatabase(getApplicationContext());
    todaySavedSteps = loadTodaySteps();
    // Starts the milestone baseline at the stored total, so 1250 saved steps give 12 and the next
    // post happens at 1300.
    lastMilestone = Math.max(0, totalSteps() / 100);

    planData = getSharedPreferences(PREFS, MODE_PRIVATE).getString(KEY_PLAN_DATA, null);
    if (planData != null) {
      loadPlanData(planData);
    }

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      lastDate = LocalDate.now(ZoneId.systemDefault());
    }

    // The first post runs periodicSaver right away, after which it repeats itself every 15
    // minutes.
    handler = new android.os.Handler(android.os.Looper.getMainLooper());
    handler.post(periodicSaver);

    // Uploading old dates makes network calls, so it runs off the main thread; a failure only logs
    // and leaves the rows for a later attempt.
    new Thread(new Runnable() {
      @Override public void run() {
        try {
          StepPlanTrackService.this.syncOldDates();
        } catch (Exception e) {
          Log.w(TAG, "Old dates sync failed: " + e.getMessage());
        }
      }
    }).start();

    sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
    if (sensorManager != null) {
      stepCounterSensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
      stepDetectorSensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR);

      // Prefers the cumulative counter and registers the detector only when no counter exists, so
      // just one sensor feeds the count and steps are not counted twice.
      if (stepCounterSensor != null) {
        useStepCounter = true;
        sensorManager.registerListener(this, stepCounterSensor, SensorManager.SENSOR_DELAY_NORMAL);
      } else if (stepDetectorSensor != null) {
        useStepCounter = false;
        sensorManager.registerListener(this, stepDetectorSensor, SensorManager.SENSOR_DELAY_NORMAL);
      } else {
        Log.w(TAG, "No step sensors available on this device.");
      }
    }

    createChannel();
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    // A null intent or an empty action ends this start request without starting tracking.
    String action = intent != null ? intent.getAction() : null;
    if (TextUtils.isEmpty(action)) {
      stopSelfResult(startId);
      return START_NOT_STICKY;
    }

    // Foreground start is tried once per service instance; if it fails, the service stops rather
    // than run without its notification.
    if (ACTION_START.equals(action) && !foregroundStarted) {
      if (!startForegroundSafely()) {
        stopSelfResult(startId);
        return START_NOT_STICKY;
      }
    }
    tracking = true;

    if (ACTION_STOP.equals(action)) {
      flushSteps();
      stopSelf();
      return START_NOT_STICKY;
    }
    if (!ACTION_START.equals(action)) {
      Log.w(TAG, "Ignoring unsupported action: " + action);
      return START_NOT_STICKY;
    }

    // Re-reads the plan so changes the app saved since onCreate apply on each start command.
    String latestPlan = getSharedPreferences(PREFS, MODE_PRIVATE).getString(KEY_PLAN_DATA, null);
    if (latestPlan != null && !latestPlan.equals(planData)) {
      planData = latestPlan;
    }
    if (planData != null) {
      loadPlanData(planData);
    }
    // The day check runs first so the window and active-day checks below see the current date's
    // counters and plan.
    checkDateRolloverNow();
    if (!isWithinTrackingWindow()) {
      Log.d(TAG, "Outside tracking window (configured). Stopping.");
      flushSteps();
      stopSelf();
      return START_NOT_STICKY;
    }
    // Unregisters the sensor before stopping so no further events are handled.
    if (!isActiveToday(activeDays)) {
      Log.d(TAG, "Today is not in activeDays. Stopping tracking service.");
      if (sensorManager != null) sensorManager.unregisterListener(this);
      flushSteps();
      stopSelf();
      return START_NOT_STICKY;
    }
    updateNotification(totalSteps());
    Log.d(TAG, "Tracking started. planData=" + planData);
    return START_NOT_STICKY;
  }

  @Override
  public void onDestroy() {
    tracking = false;
    flushSteps();
    if (foregroundStarted) {
      stopForeground(true);
      foregroundStarted = false;
    }
    if (sensorManager != null) {
      sensorManager.unregisterListener(this);
    }
    // Removing callbacks and nulling the handler end the 15-minute loop, since periodicSaver
    // reschedules only while the handler is set.
    if (handler != null) {
      handler.removeCallbacksAndMessages(null);
      handler = null;
    }
    super.onDestroy();
  }

  @Override
  public void onSensorChanged(SensorEvent event) {
    // A stop here happens only on the event that detects a new day; within a day the window and
    // active-day checks are made in onStartCommand.
    if (checkDateRolloverNow() && (!isWithinTrackingWindow() || !isActiveToday(activeDays))) {
      Log.d(TAG, "Day rollover detected outside active window; stopping service.");
      flushSteps();
      stopSelf();
      return;
    }
    boolean changed = false;
    // The event's sensor type must match the chosen mode, so events from any other sensor change
    // nothing.
    if (useStepCounter && event.sensor.getType() == Sensor.TYPE_STEP_COUNTER) {
      float total = event.values[0];
      if (baseSteps < 0) baseSteps = total; // first reading
      // Example: baseline 5000 and a reading of 5012 give 12 session steps; a reading below the
      // baseline clamps to 0.
      sessionSteps = Math.max(0, Math.round(total - baseSteps));
      changed = true;
    } else if (!useStepCounter && event.sensor.getType() == Sensor.TYPE_STEP_DETECTOR) {
      sessionSteps++;
      changed = true;
    }

    // Order per step: notify the React layer, refresh the notification, swap in the goal notice if
    // reached, save if a threshold is met, then check for a milestone post.
    if (changed) {
      broadcastStepEvent(totalSteps());
      updateNotification(totalSteps());
      notifyGoalReached(totalSteps());
      flushIfDue();
      maybePostMilestone(totalSteps());
    }
  }
  @Override
  public void onAccuracyChanged(Sensor sensor, int accuracy) {
    // ignore
  }

  /**
   * Strips one pair of surrounding double quotes and treats the text null or undefined, in any
   * letter case, as absent; a stored value of abc wrapped in quotes yields abc.
   */
  private String sanitizeValue(String value) {
    if (value == null) {
      return null;
    }
    if (value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
      value = value.substring(1, value.length() - 1);
    }
    if ("null".equalsIgnoreCase(value) || "undefined".equalsIgnoreCase(value)) {
      return null;
    }
    return value;
  }

  /**
   * Produces the two-letter codes compared with activeDays; below API 26 it returns an empty code,
   * which never matches because stored entries are always two letters.
   */
  private static String dayCode(java.time.DayOfWeek day) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      switch (day) {
        case MONDAY: return "MO";
        case TUESDAY: return "TU";
        case WEDNESDAY: return "WE";
        case THURSDAY: return "TH";
        case FRIDAY: return "FR";
        case SATURDAY: return "SA";
        case SUNDAY: return "SU";
      }
    }
    return "";
  }

  /**
   * Clears the active days first, so a plan without an activeDays array leaves none active and the
   * service stops at the next check; stepGoal keeps its previous value when its key is absent.
   * Each day entry is uppercased and cut to two letters, so monday and Mon both become MO. A parse
   * error keeps whatever was read before it.
   */
  private void loadPlanData(String json) {
    activeDays.clear();
    if (json == null || json.trim().isEmpty()) {
      return;
    }
    try {
      JSONObject obj = new JSONObject(json);
      if (obj.has("stepGoal")) stepGoal = obj.getInt("stepGoal");
      if (obj.has("activeDays")) {
        JSONArray arr = obj.getJSONArray("activeDays");
        for (int i = 0; i < arr.length(); i++) {
          String code = arr.getString(i).toUpperCase();
          if (code.length() >= 2) activeDays.add(code.substring(0, 2));
        }
      }
    } catch (Exception e) {
      Log.w(TAG, "Failed to parse planData: " + e.getMessage());
    }
  }

  private boolean isActiveToday(Set<String> days) {
    java.time.DayOfWeek today = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        ? LocalDate.now(ZoneId.systemDefault()).getDayOfWeek()
        : null;
    return days.contains(dayCode(today));
  }

  public static boolean isTracking() {
    return tracking;
  }

  /**
   * Below API 26 this always returns false. On newer versions the window runs from midnight up to
   * 23:59 with the end excluded, so the last minute of the day counts as outside.
   */
  private boolean isWithinTrackingWindow() {
    java.time.LocalTime now = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        ? java.time.LocalTime.now(ZoneId.systemDefault())
        : null;
    java.time.LocalTime start = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        ? java.time.LocalTime.of(0, 0)
        : null;
    java.time.LocalTime stop = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        ? java.time.LocalTime.of(23, 59)
        : null;
    return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        ? (!now.isBefore(start) && now.isBefore(stop))
        : false;
  }

  /**
   * Posts under the same id as the foreground notification, replacing it in place.
   */
  private void updateNotification(int steps) {
    NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    Notification notification = buildNotification(steps);
    nm.notify(445001, notification);
  }

  private Notification buildNotification(int steps) {

    // While no goal is known, reads it lazily from the cached or stored plan; a parse error leaves
    // it at zero.
    if (stepGoal == 0) {
      try {
        if (planData == null) {
          planData = getSharedPreferences(PREFS, MODE_PRIVATE).getString(KEY_PLAN_DATA, null);
        }
        if (planData != null) {
          JSONObject obj = new JSONObject(planData);
          if (obj.has("stepGoal")) stepGoal = obj.getInt("stepGoal");
        }
      } catch (Exception ignored) {}
    }
    int goal = Math.max(stepGoal, 0);
    int percent = computePercent(steps, goal);
    Log.d(TAG, "Step goal:----------k " + stepGoal);
    Log.d(TAG, "Steps:----------k " + steps);
    Log.d(TAG, "Progress:----------k " + percent);
    Log.d(TAG, "Goal:----------k" + goal);


    Intent intent = new Intent(this, MainActivity.class);
    PendingIntent pending = PendingIntent.getActivity(
        this,
        0,
        intent,
        PendingIntent.FLAG_IMMUTABLE
    );

    String title = "Today Step Track";
    String text;

    if (goal > 0) {
      text = "\ud83d\udeb6\ud83c\udffd\u200d\u2642\ufe0f\u200d\u27a1\ufe0f  Steps : " + steps + " / " + goal + "   ( " + percent + " % )";
    } else {
      text = "Steps : " + steps;
    }

    // The step text is the title and the fixed label is the sub text; the progress bar is
    // indeterminate when the goal is zero and shows the percent otherwise.
    NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
        .setSmallIcon(ResourceIdsBlockTwo.notificationIcon)
        .setContentTitle(text)
        .setSubText(title)
        .setOngoing(true)
        .setOnlyAlertOnce(true)
        .setContentIntent(pending)
        .setColor(colorForPercent(percent))
        .setColorized(true)
        .setProgress(100, goal <= 0 ? 0 : percent, goal == 0)
        .setCategory("progress");

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
      builder.setForegroundServiceBehavior(1);
    }

    return builder.build();
  }
  /**
   * Once the total reaches a positive goal, replaces the progress notification under the same id
   * with a goal-reached one; it runs after updateNotification in onSensorChanged, so this version
   * is the one left showing after each step.
   */
  private void notifyGoalReached(int steps) {
    if (stepGoal == 0 || stepGoal <= 0 || steps < stepGoal) return;

    NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

    Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
        .setSmallIcon(ResourceIdsBlockTwo.notificationIcon)
        .setContentTitle("Today Step Goal Reached \uD83C\uDF89\uD83C\uDFC6\uD83C\uDF89")
        .setSubText("Step Track")
        .setContentText(steps + " / " + stepGoal)
        .setOngoing(true)
        .setColor(colorForPercent(100))
        .setColorized(true)
        .setOnlyAlertOnce(true)
        .setProgress(0, 0, false)
        .build();

    nm.notify(445001, notification);
  }

  /**
   * Four bands: below 30 percent, below 60, below 90, and 90 or more each map to a fixed color.
   */
  public int colorForPercent(int percent) {
    if (percent < 30) return Color.parseColor("#fe8181");
    if (percent < 60) return Color.parseColor("#FF9800");
    if (percent < 90) return Color.parseColor("#FFEB3B");
    return Color.parseColor("#4CAF50");
  }

  /**
   * Float math, then truncation, clamped to 0 through 100: 7450 steps of 10000 give 74, and 12000
   * give 100.
   */
  private int computePercent(int steps, int goal) {
    if (goal <= 0) return 0;
    return Math.min(100, Math.max(0, (int) ((steps * 100f) / goal)));
  }

  /**
   * Passes the health foreground-service type on API 34 and later. Returns false on a security or
   * runtime failure so onStartCommand can stop the service.
   */
  private boolean startForegroundSafely() {
    try {
      Notification notification = buildNotification(totalSteps());
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
        startForeground(445001, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_HEALTH);
      } else {
        startForeground(445001, notification);
      }
      foregroundStarted = true;
      return true;
    } catch (SecurityException e) {
      Log.e(TAG, "startForeground denied", e);
    } catch (RuntimeException e) {
      Log.e(TAG, "startForeground failed", e);
    }
    foregroundStarted = false;
    return false;
  }

  /**
   * Low importance keeps the ongoing progress notification quiet; onCreate calls this before any
   * notification is posted.
   */
  private void createChannel() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      NotificationChannel serviceChannel = NotificationChannelHelper.createNotificationChannel(
          CHANNEL_ID,
          "Step Progress",
          NotificationManager.IMPORTANCE_LOW
      );
      serviceChannel.setDescription("Shows daily step progress");
      NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
      manager.createNotificationChannel(serviceChannel);
    }
  }

  /**
   * Used after an old date was uploaded; a failure is logged and the row stays.
   */
  private void deleteDate(String date) {
    if (dbHelper == null || date == null) return;
    SQLiteDatabase db = dbHelper.getWritableDatabase();
    try {
      db.execSQL("DELETE FROM walk_stats WHERE date = ?", new Object[]{date});
    } catch (Exception e) {
      Log.w(TAG, "Failed to delete date " + date + ": " + e.getMessage());
    }
  }

  /**
   * Returns 0 when today has no row yet.
   */
  private int loadTodaySteps() {
    if (dbHelper == null) return 0;
    String today = todayDateKey();
    SQLiteDatabase db = dbHelper.getReadableDatabase();
    Cursor c = db.rawQuery(
        "SELECT steps FROM walk_stats WHERE date = ?",
        new String[]{today}
    );
    int steps = 0;
    if (c != null) {
      if (c.moveToFirst()) steps = c.getInt(0);
      c.close();
    }
    return steps;
  }

  /**
   * Inserting a zero row with conflicts ignored makes sure a row is there, then the update adds
   * the delta; both run in one transaction so they commit together. A delta of zero or less is
   * skipped.
   */
  private void saveSteps(int delta) {
    if (delta <= 0 || dbHelper == null) return;
    String today = todayDateKey();
    SQLiteDatabase db = dbHelper.getWritableDatabase();
    db.beginTransaction();
    try {
      ContentValues values = new ContentValues();
      values.put("date", today);
      values.put("steps", 0);
      db.insertWithOnConflict("walk_stats", null, values, SQLiteDatabase.CONFLICT_IGNORE);
      Log.d(TAG, "Updating steps for date: " + today + " with delta: " + delta);
      db.execSQL(
          "UPDATE walk_stats SET steps = steps + ? WHERE date = ?",
          new Object[]{delta, today}
      );
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  /**
   * Does blocking network I/O, so the callers here run it on worker threads. Sends userId, date
   * and steps as a JSON POST and returns true only for a 2xx status; it returns false when no user
   * id resolves or any exception is thrown. The response body is read only for logging.
   */
  private boolean postSteps(String date, int steps) {
    try {
      String userId = resolveUserId();
      if (userId == null || userId.trim().isEmpty()) {
        Log.w(TAG, "userId not available; skipping step post");
        return false;
      }
      JSONObject payload = new JSONObject();
      payload.put("userId", userId);
      payload.put("date", date);
      payload.put("steps", Math.max(0, steps));
      Log.d(TAG, "Steps API request: " + payload.toString());

      // Server setting: prefs "server_urls", key "steps" (the production host by default)
      String host = getSharedPreferences("server_urls", MODE_PRIVATE).getString("steps", "https://api.example");
      java.net.URL url = new java.net.URL(host + "/tools/v1/steps");
      java.net.HttpURLConnection conn = (java.net.HttpURLConnection) url.openConnection();
      conn.setRequestMethod("POST");
      conn.setConnectTimeout(10000);
      conn.setReadTimeout(15000);
      conn.setDoOutput(true);
      conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
      byte[] data = payload.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8);
      java.io.OutputStream out = conn.getOutputStream();
      out.write(data);
      out.flush();
      out.close();

      int code = conn.getResponseCode();
      java.io.InputStream in = (code >= 200 && code < 300)
          ? conn.getInputStream()
          : conn.getErrorStream();
      if (in != null) {
        try {
          java.io.BufferedReader reader = new java.io.BufferedReader(new java.io.InputStreamReader(in));
          StringBuilder sb = new StringBuilder();
          String line;
          while ((line = reader.readLine()) != null) {
            sb.append(line);
          }
          reader.close();
          Log.d(TAG, "Steps API response (" + code + "): " + sb.toString());
        } finally {
          in.close();
        }
      }
      conn.disconnect();
      return code >= 200 && code < 300;
    } catch (Exception e) {
      Log.w(TAG, "Failed to post steps: " + e.getMessage());
    }
    return false;
  }

  /**
   * Does nothing until the React context exists, so early steps reach only the notification and
   * database.
   */
  private void broadcastStepEvent(int steps) {
    ReactContext ctx = getReactContext();
    if (ctx == null) {
      return;
    }
    WritableMap map = Arguments.createMap();
    map.putInt("steps", steps);
    map.putDouble("timestamp", System.currentTimeMillis());
    ctx.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
        .emit("StepCounterStepEvent", map);
  }

  /**
   * Writes all unsaved session steps regardless of the thresholds in flushIfDue; used on stop,
   * destroy, task removal and day rollover.
   */
  private void flushSteps() {
    int delta = sessionSteps - savedSteps;
    if (delta > 0) {
      saveSteps(delta);
      savedSteps = sessionSteps;
      lastSaveTime = System.currentTimeMillis();
    }
  }

  @Override
  public void onTaskRemoved(Intent rootIntent) {
    try {
      flushSteps();
    } catch (Exception ignored) {}
    super.onTaskRemoved(rootIntent);
  }

  /**
   * Flushed session steps are in the database but not in todaySavedSteps, so adding the two does
   * not count them twice.
   */
  private int totalSteps() {
    return Math.max(0, todaySavedSteps) + Math.max(0, sessionSteps);
  }

  /**
   * Tries userId, then guestId, each sanitized; only a non-empty result is cached, so a missing id
   * is looked up again on the next call. Returns null when neither is set.
   */
  private String resolveUserId() {
    if (cachedUserId != null && !cachedUserId.isEmpty()) {
      return cachedUserId;
    }
    try {
      String userId = PreferenceStore.readString(this, "userId");
      Log.d(TAG, "userId: " + userId);
      userId = sanitizeValue(userId);
      if (userId == null || userId.isEmpty()) {
        String guestId = PreferenceStore.readString(this, "guestId");
        Log.d(TAG, "guestId: " + guestId);
        guestId = sanitizeValue(guestId);
        Log.d(TAG, "guestIdBBB: " + guestId);

        if (guestId != null && !guestId.isEmpty()) {
          userId = guestId;
        }
      }

      if (userId != null && !userId.isEmpty()) {
        cachedUserId = userId;
      }
    } catch (Exception ignored) {
    }
    return cachedUserId;
  }

  /**
   * Returns null if the application is not a React application or React has not started.
   */
  private ReactContext getReactContext() {
    try {
      return ((ReactApplication) getApplication()).getReactNativeHost()
          .getReactInstanceManager()
          .getCurrentReactContext();
    } catch (Exception e) {
      return null;
    }
  }

  /**
   * Returns true only when the date differs from the last check. Pending steps are flushed before
   * the counters reset, the new day's stored total is reloaded, the plan is re-read, the milestone
   * baseline follows the new total, and older rows are uploaded on a new thread. Below API 26 it
   * never reports a rollover.
   */
  private boolean checkDateRolloverNow() {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
      return false;
    }
    LocalDate now = LocalDate.now(ZoneId.systemDefault());
    if (lastDate == null) {
      lastDate = now;
      return false;
    }
    if (now.equals(lastDate)) {
      return false;
    }
    Log.d(TAG, "Date rollover detected from " + lastDate + " to " + now);
    flushSteps();
    baseSteps = -1f;
    sessionSteps = 0;
    savedSteps = 0;
    lastSaveTime = System.currentTimeMillis();
    todaySavedSteps = loadTodaySteps();
    lastDate = now;
    String latestPlan = getSharedPreferences(PREFS, MODE_PRIVATE).getString(KEY_PLAN_DATA, null);
    if (latestPlan != null && !latestPlan.equals(planData)) {
      planData = latestPlan;
    }
    if (planData != null) {
      loadPlanData(planData);
    } else {
      activeDays.clear();
    }
    lastMilestone = Math.max(0, totalSteps() / 100);
    pendingMilestone = -1;
    synced = false;
    updateNotification(totalSteps());
    if (dbHelper != null) {
      new Thread(new Runnable() {
        @Override public void run() {
          StepPlanTrackService.this.syncOldDates();
        }
      }).start();
    }
    return true;
  }

  /**
   * Saves when at least 5 steps are pending or 3000 ms have passed since the last save, and only
   * if something is pending; 3 steps arriving 4 seconds after the last save are written.
   */
  private void flushIfDue() {
    long now = System.currentTimeMillis();
    int delta = sessionSteps - savedSteps;
    boolean shouldSaveByCount = delta >= 5;
    boolean shouldSaveByTime = (now - lastSaveTime) >= 3000;
    if ((shouldSaveByCount || shouldSaveByTime) && delta > 0) {
      saveSteps(delta);
      savedSteps = sessionSteps;
      lastSaveTime = now;
    }
  }

  /**
   * Marks count hundreds: 1234 steps give 12. A post starts only for a mark above the last
   * accepted one and not already in flight; lastMilestone advances only on success, so after a
   * failed post the next step event at or above that mark tries again.
   */
  private void maybePostMilestone(int totalSteps) {
    final int milestone = totalSteps / 100;
    if (milestone <= 0 || milestone <= lastMilestone || milestone == pendingMilestone) {
      return;
    }
    pendingMilestone = milestone;
    new Thread(new Runnable() {
      @Override
      public void run() {
        boolean ok = postSteps(todayDateKey(), totalSteps);
        if (ok) {
          lastMilestone = milestone;
        }
        pendingMilestone = -1;
      }
    }).start();
  }

  /**
   * Uploads every row whose date is not today, deleting each one the server accepted and keeping
   * the rest for a later sync. Runs on a background thread from onCreate and from each rollover.
   */
  private void syncOldDates() {
    if (dbHelper == null) return;
    String today = todayDateKey();
    SQLiteDatabase db = dbHelper.getReadableDatabase();
    Cursor c = null;
    try {
      c = db.rawQuery(
          "SELECT date, steps FROM walk_stats WHERE date != ?",
          new String[]{today}
      );
      while (c != null && c.moveToNext()) {
        String date = c.getString(0);
        int steps = c.getInt(1);
        if (postSteps(date, steps)) {
          deleteDate(date);
        } else {
          Log.w(TAG, "Sync failed for date " + date + "; keeping row for later");
        }
      }
    } catch (Exception e) {
      Log.w(TAG, "Failed reading old dates: " + e.getMessage());
    } finally {
      if (c != null) c.close();
    }
    synced = true;
  }

  /**
   * Zero-padded day-month-year key, the same form written by saveSteps and read by loadTodaySteps
   * and syncOldDates; below API 26 the key is empty.
   */
  private static String todayDateKey() {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
        ? LocalDate.now(ZoneId.systemDefault()).format(DateTimeFormatter.ofPattern("dd-MM-yyyy"))
        : "";
  }
}
