/*
 * Persists timestamped location fixes and step counts in a local SQLite database with five tables:
 * three location tables sharing the columns lat, lon, speed and time, and two step tables holding
 * steps and time. Each insert method opens the writable database, stamps the row with the current
 * wall-clock time and returns the new row id. The query methods return cursors sorted newest
 * first, while the count and clear methods read or empty whole tables. SQLiteOpenHelper builds the
 * schema lazily, the first time a database handle is requested, not in the constructor.
 */
package gps.tools;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.location.Location;
import android.util.Log;

/**
 * Database helper for GPS Tools
 * Manages SQLite database operations for location and step tracking
 */
public class GpsDatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "GpsTools.db";
    /**
     * Raising this value makes SQLiteOpenHelper call onUpgrade on the next open, which here drops
     * every table together with its rows before recreating the schema.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String TAG = "GpsDatabaseHelper";

    // Table names
    private static final String LIVE_TRACKING_TABLE_NAME = "live_tracking_locations";
    /**
     * These table names are concatenated straight into SQL strings in onCreate, onUpgrade and the
     * COUNT(*) queries, so each must stay a valid unquoted SQLite identifier.
     */
    private static final String TREK_TABLE_NAME = "trek_locations";
    private static final String SPEED_TABLE_NAME = "speed_locations";
    private static final String TREK_STEPS_TABLE_NAME = "trek_steps";
    private static final String STEP_COUNTER_STEPS_TABLE_NAME = "step_counter_steps";

    // Common column names
    private static final String COLUMN_ID = "id";
    private static final String COLUMN_LATITUDE = "lat";
    private static final String COLUMN_LONGITUDE = "lon";
    private static final String COLUMN_SPEED = "speed";
    /**
     * Holds milliseconds since the epoch from System.currentTimeMillis() at insert time, not the
     * fix time carried by the Location; every query method sorts on this column.
     */
    private static final String COLUMN_TIME = "time";

    // Step table column names
    private static final String COLUMN_STEPS = "steps";

    public GpsDatabaseHelper(Context context) {
        // Passing null as the cursor factory selects the default one; no database file is opened
        // here, so onCreate has not yet run when the constructor returns.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        Log.d(TAG, "[GPS_TOOLS] GpsDatabaseHelper initialized");
    }

    /**
     * Runs only when the database has no schema yet, triggered by the first getWritableDatabase or
     * getReadableDatabase call on this helper.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.d(TAG, "[GPS_TOOLS] Creating database tables");

        // The three location tables share one column layout: speed is the only nullable column,
        // though every insert here writes a value, and AUTOINCREMENT stops SQLite from reusing an
        // id even after a clear method deletes every row, so ids keep rising across clears.
        String createLiveTrackingTable =
                "CREATE TABLE " + LIVE_TRACKING_TABLE_NAME + " (" +
                        COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                        COLUMN_LATITUDE + " REAL NOT NULL, " +
                        COLUMN_LONGITUDE + " REAL NOT NULL, " +
                        COLUMN_SPEED + " REAL, " +
                        COLUMN_TIME + " INTEGER NOT NULL" +
                        ")";

        db.execSQL(createLiveTrackingTable);

        String createTrekTable =
                "CREATE TABLE " + TREK_TABLE_NAME + " (" +
                        COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                        COLUMN_LATITUDE + " REAL NOT NULL, " +
                        COLUMN_LONGITUDE + " REAL NOT NULL, " +
                        COLUMN_SPEED + " REAL, " +
                        COLUMN_TIME + " INTEGER NOT NULL" +
                        ")";

        db.execSQL(createTrekTable);

        String createSpeedTable =
                "CREATE TABLE " + SPEED_TABLE_NAME + " (" +
                        COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                        COLUMN_LATITUDE + " REAL NOT NULL, " +
                        COLUMN_LONGITUDE + " REAL NOT NULL, " +
                        COLUMN_SPEED + " REAL, " +
                        COLUMN_TIME + " INTEGER NOT NULL" +
                        ")";

        db.execSQL(createSpeedTable);

        // Step tables carry only a count and a timestamp; steps receives whatever int the caller
        // passes, with no range check.
        String createTrekStepsTable =
                "CREATE TABLE " + TREK_STEPS_TABLE_NAME + " (" +
                        COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                        COLUMN_STEPS + " INTEGER NOT NULL, " +
                        COLUMN_TIME + " INTEGER NOT NULL" +
                        ")";

        db.execSQL(createTrekStepsTable);

        String createStepCounterStepsTable =
                "CREATE TABLE " + STEP_COUNTER_STEPS_TABLE_NAME + " (" +
                        COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                        COLUMN_STEPS + " INTEGER NOT NULL, " +
                        COLUMN_TIME + " INTEGER NOT NULL" +
                        ")";

        db.execSQL(createStepCounterStepsTable);
        Log.d(TAG, "[GPS_TOOLS] Database tables created successfully");
    }

    /**
     * Any version change, whatever oldVersion is, drops all five tables with their data and
     * rebuilds them through onCreate; DROP TABLE IF EXISTS keeps this from failing when a table is
     * already missing.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.d(TAG, "[GPS_TOOLS] Upgrading database from version " + oldVersion + " to " + newVersion);
        db.execSQL("DROP TABLE IF EXISTS " + LIVE_TRACKING_TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + TREK_TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + SPEED_TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + TREK_STEPS_TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + STEP_COUNTER_STEPS_TABLE_NAME);
        onCreate(db);
        Log.d(TAG, "[GPS_TOOLS] Database upgrade completed");
    }

    /**
     * Opens the writable database (creating the schema on first use), copies latitude, longitude
     * and Location.getSpeed() into a row and returns the id from insert, which is -1 rather than
     * an exception when SQLite rejects the row. A Location without a speed reports 0.0, so such a
     * fix is stored with speed 0, not NULL. A null location throws NullPointerException before
     * anything is written.
     */
    public long insertLiveTrackingLocation(Location location) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put(COLUMN_LATITUDE, location.getLatitude());
        values.put(COLUMN_LONGITUDE, location.getLongitude());
        values.put(COLUMN_SPEED, location.getSpeed());
        values.put(COLUMN_TIME, System.currentTimeMillis());

        long id = db.insert(LIVE_TRACKING_TABLE_NAME, null, values);
        Log.d(TAG, "[GPS_TOOLS] Live tracking location inserted with ID: " + id +
                " - Lat: " + location.getLatitude() + ", Lon: " + location.getLongitude());
        return id;
    }

    /**
     * Same row shape and return value as insertLiveTrackingLocation, written to the trek table;
     * nothing in the schema ties a trek step row to a trek location row, and clearTrekData is
     * where the two are handled together.
     */
    public long insertTrekLocation(Location location) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put(COLUMN_LATITUDE, location.getLatitude());
        values.put(COLUMN_LONGITUDE, location.getLongitude());
        values.put(COLUMN_SPEED, location.getSpeed());
        values.put(COLUMN_TIME, System.currentTimeMillis());

        long id = db.insert(TREK_TABLE_NAME, null, values);
        Log.d(TAG, "[GPS_TOOLS] Trek location inserted with ID: " + id +
                " - Lat: " + location.getLatitude() + ", Lon: " + location.getLongitude());
        return id;
    }

    /**
     * Unlike the other location inserts, speed comes from the caller rather than
     * location.getSpeed(), so the row holds whatever value is passed in; the log prints it to two
     * decimals with an m/s unit, e.g. 3.14159 logs as 3.14 m/s, while the full float is stored.
     */
    public long insertSpeedLocation(Location location, float speed) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put(COLUMN_LATITUDE, location.getLatitude());
        values.put(COLUMN_LONGITUDE, location.getLongitude());
        values.put(COLUMN_SPEED, speed);
        values.put(COLUMN_TIME, System.currentTimeMillis());

        long id = db.insert(SPEED_TABLE_NAME, null, values);
        Log.d(TAG, "[GPS_TOOLS] Speed location inserted with ID: " + id +
                " - Speed: " + String.format("%.2f", speed) + " m/s" +
                " - Lat: " + location.getLatitude() + ", Lon: " + location.getLongitude());
        return id;
    }

    /**
     * Stores one step-count reading with the current time; insertStepCounterSteps below is
     * identical except for the target table.
     */
    public long insertTrekSteps(int steps) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put(COLUMN_STEPS, steps);
        values.put(COLUMN_TIME, System.currentTimeMillis());

        long id = db.insert(TREK_STEPS_TABLE_NAME, null, values);
        Log.d(TAG, "[GPS_TOOLS] Trek steps inserted with ID: " + id + ", Steps: " + steps);
        return id;
    }

    public long insertStepCounterSteps(int steps) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put(COLUMN_STEPS, steps);
        values.put(COLUMN_TIME, System.currentTimeMillis());

        long id = db.insert(STEP_COUNTER_STEPS_TABLE_NAME, null, values);
        Log.d(TAG, "[GPS_TOOLS] Step counter steps inserted with ID: " + id + ", Steps: " + steps);
        return id;
    }

    /**
     * Returns every row and all columns, newest time first; the cursor stays open, and the caller
     * owns it and must close it. Rows inserted in the same millisecond have no guaranteed order
     * relative to each other.
     */
    public Cursor queryAllLiveTrackingData() {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(LIVE_TRACKING_TABLE_NAME, null, null, null, null, null,
                COLUMN_TIME + " DESC");
        Log.d(TAG, "[GPS_TOOLS] Retrieved all LiveTracking data");
        return cursor;
    }

    public Cursor queryAllTrekLocations() {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(TREK_TABLE_NAME, null, null, null, null, null,
                COLUMN_TIME + " DESC");
        Log.d(TAG, "[GPS_TOOLS] Retrieved all Trek locations data");
        return cursor;
    }

    public Cursor queryAllSpeedData() {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(SPEED_TABLE_NAME, null, null, null, null, null,
                COLUMN_TIME + " DESC");
        Log.d(TAG, "[GPS_TOOLS] Retrieved all Speed locations data");
        return cursor;
    }

    public Cursor queryAllTrekSteps() {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(TREK_STEPS_TABLE_NAME, null, null, null, null, null,
                COLUMN_TIME + " DESC");
        Log.d(TAG, "[GPS_TOOLS] Retrieved all Trek steps data");
        return cursor;
    }

    public Cursor queryAllStepCounterSteps() {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(STEP_COUNTER_STEPS_TABLE_NAME, null, null, null, null, null,
                COLUMN_TIME + " DESC");
        Log.d(TAG, "[GPS_TOOLS] Retrieved all StepCounter steps data");
        return cursor;
    }

    /**
     * Same ordering as the full query but with LIMIT 1, so the cursor holds at most one row and is
     * empty when the table is; callers should check moveToFirst before reading and must close it.
     */
    public Cursor queryLatestLiveTrackingLocation() {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(LIVE_TRACKING_TABLE_NAME, null, null, null, null, null,
                COLUMN_TIME + " DESC", "1");
        Log.d(TAG, "[GPS_TOOLS] Retrieved latest LiveTracking location");
        return cursor;
    }

    public Cursor queryLatestTrekLocation() {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(TREK_TABLE_NAME, null, null, null, null, null,
                COLUMN_TIME + " DESC", "1");
        Log.d(TAG, "[GPS_TOOLS] Retrieved latest Trek location");
        return cursor;
    }

    public Cursor queryLatestSpeedLocation() {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(SPEED_TABLE_NAME, null, null, null, null, null,
                COLUMN_TIME + " DESC", "1");
        Log.d(TAG, "[GPS_TOOLS] Retrieved latest Speed location");
        return cursor;
    }

    public Cursor queryLatestTrekSteps() {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(TREK_STEPS_TABLE_NAME, null, null, null, null, null,
                COLUMN_TIME + " DESC", "1");
        Log.d(TAG, "[GPS_TOOLS] Retrieved latest Trek steps");
        return cursor;
    }

    public Cursor queryLatestStepCounterSteps() {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(STEP_COUNTER_STEPS_TABLE_NAME, null, null, null, null, null,
                COLUMN_TIME + " DESC", "1");
        Log.d(TAG, "[GPS_TOOLS] Retrieved latest StepCounter steps");
        return cursor;
    }

    /**
     * COUNT(*) yields exactly one row even for an empty table, so moveToFirst normally succeeds
     * and the 0 default only matters if it does not. Unlike the query methods, this closes its own
     * cursor before returning.
     */
    public int countLiveTrackingLocations() {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM " + LIVE_TRACKING_TABLE_NAME, null);
        int count = 0;
        if (cursor.moveToFirst()) {
            count = cursor.getInt(0);
        }
        cursor.close();
        Log.d(TAG, "[GPS_TOOLS] LiveTracking count: " + count);
        return count;
    }

    public int countTrekLocations() {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM " + TREK_TABLE_NAME, null);
        int count = 0;
        if (cursor.moveToFirst()) {
            count = cursor.getInt(0);
        }
        cursor.close();
        Log.d(TAG, "[GPS_TOOLS] Trek locations count: " + count);
        return count;
    }

    public int countSpeedLocations() {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM " + SPEED_TABLE_NAME, null);
        int count = 0;
        if (cursor.moveToFirst()) {
            count = cursor.getInt(0);
        }
        cursor.close();
        Log.d(TAG, "[GPS_TOOLS] Speed locations count: " + count);
        return count;
    }

    public int countTrekSteps() {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM " + TREK_STEPS_TABLE_NAME, null);
        int count = 0;
        if (cursor.moveToFirst()) {
            count = cursor.getInt(0);
        }
        cursor.close();
        Log.d(TAG, "[GPS_TOOLS] Trek steps count: " + count);
        return count;
    }

    public int countStepCounterSteps() {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM " + STEP_COUNTER_STEPS_TABLE_NAME, null);
        int count = 0;
        if (cursor.moveToFirst()) {
            count = cursor.getInt(0);
        }
        cursor.close();
        Log.d(TAG, "[GPS_TOOLS] StepCounter steps count: " + count);
        return count;
    }

    /**
     * A null WHERE clause removes every row but keeps the table, so later inserts work without
     * onCreate running again.
     */
    public void clearLiveTrackingData() {
        SQLiteDatabase db = this.getWritableDatabase();
        int deleted = db.delete(LIVE_TRACKING_TABLE_NAME, null, null);
        Log.d(TAG, "[GPS_TOOLS] Cleared LiveTracking data - " + deleted + " records deleted");
    }

    /**
     * Empties both trek tables, locations first and then steps; the two deletes run as separate
     * statements outside any explicit transaction.
     */
    public void clearTrekData() {
        SQLiteDatabase db = this.getWritableDatabase();
        int locationsDeleted = db.delete(TREK_TABLE_NAME, null, null);
        int stepsDeleted = db.delete(TREK_STEPS_TABLE_NAME, null, null);
        Log.d(TAG, "[GPS_TOOLS] Cleared Trek data - " + locationsDeleted + " locations, " + stepsDeleted + " steps deleted");
    }

    public void clearSpeedData() {
        SQLiteDatabase db = this.getWritableDatabase();
        int deleted = db.delete(SPEED_TABLE_NAME, null, null);
        Log.d(TAG, "[GPS_TOOLS] Cleared Speed data - " + deleted + " records deleted");
    }

    public void clearStepCounterData() {
        SQLiteDatabase db = this.getWritableDatabase();
        int deleted = db.delete(STEP_COUNTER_STEPS_TABLE_NAME, null, null);
        Log.d(TAG, "[GPS_TOOLS] Cleared StepCounter data - " + deleted + " records deleted");
    }

    /**
     * Covers all five tables, because clearTrekData accounts for two of them. Each clear asks for
     * its own writable handle, which SQLiteOpenHelper returns cached after the first open.
     */
    public void clearAllData() {
        Log.d(TAG, "[GPS_TOOLS] Clearing all GPS Tools data");
        clearLiveTrackingData();
        clearTrekData();
        clearSpeedData();
        clearStepCounterData();
        Log.d(TAG, "[GPS_TOOLS] All GPS Tools data cleared");
    }
}
