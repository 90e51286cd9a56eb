/*
 * Keeps an on-device SQLite store for location tracking: a queue of location readings waiting to
 * be uploaded, and a table of tracking settings keyed by device. Readings enter through
 * insertLocation as pending rows, are read oldest first by getUnsentLocations, are flagged by
 * markLocationSent once delivered, and are purged by deleteSentLocations, so a row must be marked
 * before a delete can remove it. Settings are written by saveTrackingConfig, which also switches
 * tracking on. getTrackingConfig, isTrackingActive and updateLastSyncTime act only on rows still
 * switched on, and stopTracking switches off every row. Each method opens the database through
 * SQLiteOpenHelper, which creates both tables the first time the file is opened.
 */
package com.BelraRix.gpsutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class DeviceTrackingDatabaseHelper extends SQLiteOpenHelper {

    private static final String TAG = "DeviceTrackingDB";
    private static final String DATABASE_NAME = "device_tracking.db";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on existing installs, and
     * onUpgrade drops both tables.
     */
    private static final int DATABASE_VERSION = 1;

    // Offline locations table
    private static final String TABLE_OFFLINE_LOCATIONS = "offline_locations";

    // Table columns
    private static final String COL_ID = "id";
    /**
     * Latitude, longitude and timestamp are NOT NULL in the schema. insertLocation always supplies
     * all three, with the timestamp taken at insert time.
     */
    private static final String COL_LATITUDE = "latitude";
    private static final String COL_LONGITUDE = "longitude";
    private static final String COL_BATTERY = "battery_level";
    private static final String COL_TIMESTAMP = "timestamp";
    private static final String COL_DEVICE_ID = "device_id";
    private static final String COL_USER_ID = "user_id";
    private static final String COL_USER_TOKEN = "user_token";
    private static final String COL_FCM_TOKEN = "fcm_token";
    /**
     * 0 means waiting for upload and 1 means delivered; only rows at 1 are removed by
     * deleteSentLocations.
     */
    private static final String COL_IS_SENT = "is_sent";
    /**
     * Incremented by incrementRetryCount. No method here reads it to decide anything; it is only
     * copied into OfflineLocation.
     */
    private static final String COL_RETRY_COUNT = "retry_count";

    // Device tracking config table
    private static final String TABLE_TRACKING_CONFIG = "tracking_config";
    /**
     * The config table reuses the device, user and token column names from the locations table, so
     * each COL_ constant names a column in both tables.
     */
    private static final String COL_CONFIG_ID = "id";
    private static final String COL_TRACKING_INTERVAL = "tracking_interval";
    private static final String COL_IS_TRACKING = "is_tracking";
    private static final String COL_LAST_SYNC_TIME = "last_sync_time";

    /**
     * The database file is not opened here. The first getWritableDatabase or getReadableDatabase
     * call opens it and runs onCreate if the file is new.
     */
    public DeviceTrackingDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        Log.d(TAG, "DeviceTrackingDatabaseHelper initialized");
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.d(TAG, "Creating database tables");

        // Create offline locations table
        String createOfflineLocationsTable = "CREATE TABLE " + TABLE_OFFLINE_LOCATIONS + " (" +
                COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                COL_LATITUDE + " REAL NOT NULL, " +
                COL_LONGITUDE + " REAL NOT NULL, " +
                COL_BATTERY + " REAL, " +
                COL_TIMESTAMP + " INTEGER NOT NULL, " +
                COL_DEVICE_ID + " TEXT, " +
                COL_USER_ID + " TEXT, " +
                COL_USER_TOKEN + " TEXT, " +
                COL_FCM_TOKEN + " TEXT, " +
                COL_IS_SENT + " INTEGER DEFAULT 0, " +
                COL_RETRY_COUNT + " INTEGER DEFAULT 0" +
                ")";

        // Create tracking config table
        String createTrackingConfigTable = "CREATE TABLE " + TABLE_TRACKING_CONFIG + " (" +
                COL_CONFIG_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                COL_DEVICE_ID + " TEXT UNIQUE, " +
                COL_USER_ID + " TEXT, " +
                COL_USER_TOKEN + " TEXT, " +
                COL_FCM_TOKEN + " TEXT, " +
                COL_TRACKING_INTERVAL + " INTEGER DEFAULT 900000, " + // 15 minutes default
                COL_IS_TRACKING + " INTEGER DEFAULT 0, " +
                COL_LAST_SYNC_TIME + " INTEGER" +
                ")";

        // Runs only when the database file does not exist yet. Later schema changes reach existing
        // installs only through onUpgrade.
        db.execSQL(createOfflineLocationsTable);
        db.execSQL(createTrackingConfigTable);

        Log.d(TAG, "Database tables created successfully");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.d(TAG, "Upgrading database from version " + oldVersion + " to " + newVersion);
        // There is no migration: every stored row is discarded on upgrade, including locations not
        // yet uploaded and any saved config.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_OFFLINE_LOCATIONS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_TRACKING_CONFIG);
        onCreate(db);
    }

    /**
     * Insert an offline location
     */
    public long insertLocation(double latitude, double longitude, double battery,
            String deviceId, String userId, String userToken, String fcmToken) {
        // Returns the new row id, or -1 if SQLiteDatabase.insert fails. The recorded timestamp is
        // the time of the insert, not the time the reading was taken.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put(COL_LATITUDE, latitude);
        values.put(COL_LONGITUDE, longitude);
        values.put(COL_BATTERY, battery);
        values.put(COL_TIMESTAMP, System.currentTimeMillis());
        values.put(COL_DEVICE_ID, deviceId);
        values.put(COL_USER_ID, userId);
        values.put(COL_USER_TOKEN, userToken);
        values.put(COL_FCM_TOKEN, fcmToken);
        // Set explicitly even though the columns default to 0, so a new row is always pending with
        // no retries.
        values.put(COL_IS_SENT, 0);
        values.put(COL_RETRY_COUNT, 0);

        long id = db.insert(TABLE_OFFLINE_LOCATIONS, null, values);
        Log.d(TAG, "Location saved with ID: " + id + " - Lat: " + latitude + ", Lon: " + longitude);
        return id;
    }

    /**
     * Get all unsent locations
     */
    public List<OfflineLocation> getUnsentLocations() {
        List<OfflineLocation> locations = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();

        // Ascending timestamp order hands readings to the uploader oldest first. For example, rows
        // stamped 1000 and 900 come back as 900, then 1000.
        String query = "SELECT * FROM " + TABLE_OFFLINE_LOCATIONS +
                " WHERE " + COL_IS_SENT + " = 0 ORDER BY " + COL_TIMESTAMP + " ASC";

        Cursor cursor = db.rawQuery(query, null);

        // moveToFirst is false on an empty result, so the loop is skipped and an empty list, not
        // null, is returned.
        if (cursor.moveToFirst()) {
            do {
                OfflineLocation location = new OfflineLocation();
                location.id = cursor.getLong(cursor.getColumnIndex(COL_ID));
                location.latitude = cursor.getDouble(cursor.getColumnIndex(COL_LATITUDE));
                location.longitude = cursor.getDouble(cursor.getColumnIndex(COL_LONGITUDE));
                location.batteryLevel = cursor.getDouble(cursor.getColumnIndex(COL_BATTERY));
                location.timestamp = cursor.getLong(cursor.getColumnIndex(COL_TIMESTAMP));
                location.deviceId = cursor.getString(cursor.getColumnIndex(COL_DEVICE_ID));
                location.userId = cursor.getString(cursor.getColumnIndex(COL_USER_ID));
                location.userToken = cursor.getString(cursor.getColumnIndex(COL_USER_TOKEN));
                location.fcmToken = cursor.getString(cursor.getColumnIndex(COL_FCM_TOKEN));
                location.retryCount = cursor.getInt(cursor.getColumnIndex(COL_RETRY_COUNT));

                locations.add(location);
            } while (cursor.moveToNext());
        }

        // The cursor is closed before returning because every field has already been copied into
        // OfflineLocation objects.
        cursor.close();
        Log.d(TAG, "Retrieved " + locations.size() + " unsent locations");
        return locations;
    }

    /**
     * Mark location as sent
     */
    public void markLocationSent(long id) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COL_IS_SENT, 1);
        // Matches a single row by primary key. An unknown id updates zero rows and is not reported
        // to the caller.
        db.update(TABLE_OFFLINE_LOCATIONS, values, COL_ID + " = ?",
                new String[] { String.valueOf(id) });
        Log.d(TAG, "Location marked as sent: " + id);
    }

    /**
     * Delete sent locations
     */
    public int deleteSentLocations() {
        SQLiteDatabase db = this.getWritableDatabase();
        // Deletes only delivered rows and returns how many were removed. Pending rows stay queued
        // for the next getUnsentLocations call.
        int deleted = db.delete(TABLE_OFFLINE_LOCATIONS,
                COL_IS_SENT + " = 1", null);
        Log.d(TAG, "Deleted " + deleted + " sent locations");
        return deleted;
    }

    /**
     * Increment retry count
     */
    public void incrementRetryCount(long id) {
        SQLiteDatabase db = this.getWritableDatabase();
        // The increment happens inside SQL, so the current count is never read back first. Because
        // id is a long, the concatenated WHERE value is always a plain number.
        db.execSQL("UPDATE " + TABLE_OFFLINE_LOCATIONS +
                " SET " + COL_RETRY_COUNT + " = " + COL_RETRY_COUNT + " + 1" +
                " WHERE " + COL_ID + " = " + id);
    }

    /**
     * Save tracking configuration
     */
    public void saveTrackingConfig(String deviceId, String userId, String userToken,
            String fcmToken, long interval) {
        // Every save sets is_tracking to 1 and stamps last_sync_time with the current time, so
        // saving a config also starts tracking.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put(COL_DEVICE_ID, deviceId);
        values.put(COL_USER_ID, userId);
        values.put(COL_USER_TOKEN, userToken);
        values.put(COL_FCM_TOKEN, fcmToken);
        values.put(COL_TRACKING_INTERVAL, interval);
        values.put(COL_IS_TRACKING, 1);
        values.put(COL_LAST_SYNC_TIME, System.currentTimeMillis());

        // device_id is UNIQUE, so saving an existing device deletes its old row and inserts a new
        // one with a new id. SQLite treats NULLs as distinct, so saves with a null deviceId never
        // conflict and each one adds a row.
        db.insertWithOnConflict(TABLE_TRACKING_CONFIG, null, values,
                SQLiteDatabase.CONFLICT_REPLACE);
        Log.d(TAG, "Tracking config saved for device: " + deviceId);
    }

    /**
     * Get tracking configuration
     */
    public TrackingConfig getTrackingConfig() {
        SQLiteDatabase db = this.getReadableDatabase();
        // LIMIT 1 without ORDER BY: if several rows are active, the one returned is whichever
        // SQLite yields first.
        String query = "SELECT * FROM " + TABLE_TRACKING_CONFIG +
                " WHERE " + COL_IS_TRACKING + " = 1 LIMIT 1";

        Cursor cursor = db.rawQuery(query, null);
        TrackingConfig config = null;

        // Returns null when no row is active, for example after stopTracking or before any save,
        // so callers must check for null.
        if (cursor.moveToFirst()) {
            config = new TrackingConfig();
            config.deviceId = cursor.getString(cursor.getColumnIndex(COL_DEVICE_ID));
            config.userId = cursor.getString(cursor.getColumnIndex(COL_USER_ID));
            config.userToken = cursor.getString(cursor.getColumnIndex(COL_USER_TOKEN));
            config.fcmToken = cursor.getString(cursor.getColumnIndex(COL_FCM_TOKEN));
            config.trackingInterval = cursor.getLong(cursor.getColumnIndex(COL_TRACKING_INTERVAL));
            config.lastSyncTime = cursor.getLong(cursor.getColumnIndex(COL_LAST_SYNC_TIME));
        }

        cursor.close();
        return config;
    }

    /**
     * Update last sync time
     */
    public void updateLastSyncTime() {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COL_LAST_SYNC_TIME, System.currentTimeMillis());
        // Stamps only active rows. After stopTracking this call changes nothing.
        db.update(TABLE_TRACKING_CONFIG, values, COL_IS_TRACKING + " = 1", null);
    }

    /**
     * Stop tracking
     */
    public void stopTracking() {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COL_IS_TRACKING, 0);
        // A null WHERE clause updates every row, so afterward getTrackingConfig returns null and
        // isTrackingActive returns false until the next save.
        db.update(TABLE_TRACKING_CONFIG, values, null, null);
        Log.d(TAG, "Tracking stopped");
    }

    /**
     * Check if tracking is active
     */
    public boolean isTrackingActive() {
        SQLiteDatabase db = this.getReadableDatabase();
        // COUNT(*) always yields exactly one row, so moveToFirst succeeds and getInt(0) reads 0
        // even when the table is empty.
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM " + TABLE_TRACKING_CONFIG +
                " WHERE " + COL_IS_TRACKING + " = 1", null);
        cursor.moveToFirst();
        int count = cursor.getInt(0);
        cursor.close();
        return count > 0;
    }

    /**
     * Offline location data class
     */
    public static class OfflineLocation {
        /**
         * Mirrors one locations row as filled by getUnsentLocations. It carries no sent flag
         * because only unsent rows are ever loaded into it.
         */
        public long id;
        public double latitude;
        public double longitude;
        public double batteryLevel;
        public long timestamp;
        public String deviceId;
        public String userId;
        public String userToken;
        public String fcmToken;
        public int retryCount;
    }

    /**
     * Tracking configuration data class
     */
    public static class TrackingConfig {
        /**
         * Mirrors one config row. It has no tracking flag because getTrackingConfig loads only
         * rows with is_tracking equal to 1.
         */
        public String deviceId;
        public String userId;
        public String userToken;
        public String fcmToken;
        public long trackingInterval;
        public long lastSyncTime;
    }
}
