/*
 * Stores a trek in a local SQLite file: a log of GPS fixes in one table and summary rows in
 * another. Callers add fixes with insertLocation as tracking goes on, read them back by timestamp
 * with getLocations or as one highest altitude with getMaxAltitude, and delete them with
 * clearLocations. A finished trek's totals go in through insertTrekInfo and come back as the
 * newest row through getTrekInfo. The SQLiteOpenHelper base opens the database on the first
 * getReadableDatabase or getWritableDatabase call, running onCreate or onUpgrade first when
 * needed. Every data method logs and swallows its errors, so callers get an empty result, 0.0 or
 * nothing rather than an exception.
 */
package app.track;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TrackDatabaseHelper extends SQLiteOpenHelper {
    private static final String TAG = "TrackDatabaseHelper";
    private static final String DATABASE_NAME = "current_trek.db";
    /**
     * Raising this number makes the base class call onUpgrade on existing installs, which drops
     * both tables and loses all stored fixes and trek summaries.
     */
    private static final int DATABASE_VERSION = 2;
    private static final String TABLE_LOCATIONS = "locations";
    private static final String TABLE_TREK_INFO = "trek_info";

    /**
     * id grows with each insert, but getLocations orders by the timestamp column, not by id;
     * status only ever holds one of the five values that insertLocation accepts.
     */
    private static final String CREATE_LOCATIONS_TABLE =
            "CREATE TABLE IF NOT EXISTS " + TABLE_LOCATIONS + " ("
                    + "id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + "latitude REAL,"
                    + "longitude REAL,"
                    + "altitude REAL,"
                    + "timestamp INTEGER,"
                    + "speed REAL,"
                    + "status TEXT"
                    + ")";

    /**
     * Each saved trek adds a new row rather than replacing one, and getTrekInfo reads only the row
     * with the highest id.
     */
    private static final String CREATE_TREK_INFO_TABLE =
            "CREATE TABLE IF NOT EXISTS " + TABLE_TREK_INFO + " ("
                    + "id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + "max_altitude REAL,"
                    + "steps INTEGER,"
                    + "duration INTEGER,"
                    + "distance REAL,"
                    + "start_time INTEGER,"
                    + "end_time INTEGER"
                    + ")";


    public TrackDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        Log.d(TAG, "TrackDatabaseHelper initialized with database: " + DATABASE_NAME);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.d(TAG, "Creating database tables - version: " + DATABASE_VERSION);
        try {
            db.execSQL(CREATE_LOCATIONS_TABLE);
            Log.d(TAG, "Created locations table successfully");

            db.execSQL(CREATE_TREK_INFO_TABLE);
            Log.d(TAG, "Created trek_info table successfully");

            // Verify table creation
            Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table'", null);
            // The result also lists sqlite_sequence, which SQLite adds for AUTOINCREMENT keys, so
            // more table names than the two created here are expected in the log.
            if (cursor != null) {
                Log.d(TAG, "Verifying tables created:");
                while (cursor.moveToNext()) {
                    Log.d(TAG, "Found table: " + cursor.getString(0));
                }
                cursor.close();
            }
        } catch (Exception e) {
            Log.e(TAG, "Error creating database tables: " + e.getMessage());
            e.printStackTrace();
            // Rethrowing lets the failure leave getWritableDatabase or getReadableDatabase, so the
            // base class does not record the new version and tries onCreate again on the next
            // open.
            throw e;
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.d(TAG, "Upgrading database from version " + oldVersion + " to " + newVersion);
        try {
            // The upgrade drops both tables and rebuilds them through onCreate, whatever the old
            // version was, so no rows survive it.
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_LOCATIONS);
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_TREK_INFO);
            onCreate(db);
            Log.d(TAG, "Database upgrade completed successfully");
        } catch (Exception e) {
            Log.e(TAG, "Error upgrading database: " + e.getMessage());
            throw e;
        }
    }

    public void insertLocation(double latitude, double longitude, double altitude,
                               long timestamp, float speed, String status) {
        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            // The transaction wraps a single insert; the finally block ends it, and the row is
            // committed only if setTransactionSuccessful ran first.
            db.beginTransaction();
            
            ContentValues values = new ContentValues();
            values.put("latitude", latitude);
            values.put("longitude", longitude);
            values.put("altitude", altitude);
            values.put("timestamp", timestamp);
            values.put("speed", speed);
            
            // Only the exact, case-sensitive strings START, ONGOING, PAUSED, RESUMED and STOPPED
            // are stored. A null or any other value, for example "start", logs an error and
            // returns before the insert, and the finally block then ends the transaction without
            // it being marked successful.
            if (status != null && (status.equals("START") || status.equals("ONGOING") || 
                status.equals("PAUSED") || status.equals("RESUMED") || status.equals("STOPPED"))) {
                values.put("status", status);
            } else {
                Log.e(TAG, "Invalid status: " + status);
                return;
            }

            // insert returns the new row id, or -1 when SQLite rejects the row without throwing.
            long id = db.insert(TABLE_LOCATIONS, null, values);
            if (id != -1) {
                db.setTransactionSuccessful();
                Log.d(TAG, "Successfully inserted location data with status: " + status);
                // Log current database contents
                logDatabaseContents();
            } else {
                Log.e(TAG, "Failed to insert location data");
            }
        } catch (Exception e) {
            Log.e(TAG, "Error inserting location data: " + e.getMessage());
        } finally {
            // If getWritableDatabase threw, db is still null; if beginTransaction threw, no
            // transaction is open. The check skips endTransaction in both cases.
            if (db != null && db.inTransaction()) {
                db.endTransaction();
            }
        }
    }

    public List<Map<String, Object>> getLocations() {
        List<Map<String, Object>> locations = new ArrayList<>();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = getReadableDatabase();
            // Passing null as the column list selects every column; rows come back oldest first by
            // timestamp, and rows with equal timestamps come in no set order.
            cursor = db.query(TABLE_LOCATIONS,
                    null,
                    null,
                    null,
                    null, null,
                    "timestamp ASC");

            if (cursor != null && cursor.moveToFirst()) {
                do {
                    Map<String, Object> location = new HashMap<>();
                    location.put("latitude", cursor.getDouble(cursor.getColumnIndex("latitude")));
                    location.put("longitude", cursor.getDouble(cursor.getColumnIndex("longitude")));
                    location.put("altitude", cursor.getDouble(cursor.getColumnIndex("altitude")));
                    location.put("timestamp", cursor.getLong(cursor.getColumnIndex("timestamp")));
                    // Read as a float to match the float parameter of insertLocation, so the map
                    // holds the same value types that were inserted.
                    location.put("speed", cursor.getFloat(cursor.getColumnIndex("speed")));
                    location.put("status", cursor.getString(cursor.getColumnIndex("status")));
                    locations.add(location);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            Log.e(TAG, "Error reading location data: " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // On an empty table or a read error the list is empty, never null.
        return locations;
    }

    public void clearLocations() {
        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            db.beginTransaction();
            // A null where clause deletes every row. The AUTOINCREMENT counter in sqlite_sequence
            // is not reset, so later ids continue from the last one used.
            db.delete(TABLE_LOCATIONS, null, null);
            db.setTransactionSuccessful();
            Log.d(TAG, "Successfully cleared all location data");
        } catch (Exception e) {
            Log.e(TAG, "Error clearing location data: " + e.getMessage());
        } finally {
            if (db != null && db.inTransaction()) {
                db.endTransaction();
            }
        }
    }

    public Map<String, Object> getTrekInfo() {
        Map<String, Object> info = new HashMap<>();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = getReadableDatabase();
            Log.d(TAG, "Attempting to read trek info from database");
            
            // First check if table exists using raw query
            Cursor tableCheck = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name=?", new String[]{TABLE_TREK_INFO});
            // Returning here gives an empty map, which callers cannot tell apart from a table with
            // no rows or from a read error.
            if (!tableCheck.moveToFirst()) {
                Log.e(TAG, "trek_info table does not exist!");
                return info;
            }
            tableCheck.close();
            
            // Check if we have any records using raw query
            Cursor countCursor = db.rawQuery("SELECT COUNT(*) FROM " + TABLE_TREK_INFO, null);
            // The count is only logged; the read below does not depend on it.
            if (countCursor != null && countCursor.moveToFirst()) {
                int count = countCursor.getInt(0);
                Log.d(TAG, "Found " + count + " records in trek_info table");
            }
            if (countCursor != null) {
                countCursor.close();
            }

            // Get the most recent row by ordering by ID DESC and limiting to 1 result
            cursor = db.query(TABLE_TREK_INFO,
                    null,
                    null,
                    null,
                    null, null,
                    "id DESC",
                    "1");

            // With the limit of 1, at most one row comes back: the one inserted last. For example,
            // after rows with ids 1, 2 and 3 have been inserted, only row 3 is returned.
            if (cursor != null && cursor.moveToFirst()) {
                Log.d(TAG, "Found trek info record");
                info.put("max_altitude", cursor.getDouble(cursor.getColumnIndex("max_altitude")));
                // steps is read as an int, and duration and the two times as longs, matching the
                // parameter types of insertTrekInfo.
                info.put("steps", cursor.getInt(cursor.getColumnIndex("steps")));
                info.put("duration", cursor.getLong(cursor.getColumnIndex("duration")));
                info.put("distance", cursor.getDouble(cursor.getColumnIndex("distance")));
                info.put("start_time", cursor.getLong(cursor.getColumnIndex("start_time")));
                info.put("end_time", cursor.getLong(cursor.getColumnIndex("end_time")));
                
                Log.d(TAG, "Successfully read trek info: " + info.toString());
            } else {
                Log.d(TAG, "No trek info records found");
            }
        } catch (Exception e) {
            Log.e(TAG, "Error reading trek info: " + e.getMessage());
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // The map holds all six keys when a row was found and none otherwise.
        return info;
    }

    public void insertTrekInfo(double maxAltitude, int steps, long duration, double distance, long startTime, long endTime) {
        SQLiteDatabase db = null;
        try {
            Log.d(TAG, "Attempting to insert trek info - MaxAltitude: " + maxAltitude + ", Steps: " + steps + 
                    ", Duration: " + duration + ", Distance: " + distance + ", StartTime: " + startTime + ", EndTime: " + endTime);
            
            db = this.getWritableDatabase();
            // Same pattern as insertLocation: one insert inside a transaction, which is committed
            // when the finally block ends it, if it was marked successful.
            db.beginTransaction();
            
            ContentValues values = new ContentValues();
            values.put("max_altitude", maxAltitude);
            values.put("steps", steps);
            values.put("duration", duration);
            values.put("distance", distance);
            values.put("start_time", startTime);
            values.put("end_time", endTime);

            // Insert the values
            long id = db.insert(TABLE_TREK_INFO, null, values);
            if (id != -1) {
                db.setTransactionSuccessful();
                Log.d(TAG, "Successfully inserted trek info data with ID: " + id);
                
                // Verify the insertion
                Cursor verifyCursor = db.query(TABLE_TREK_INFO, null, "id = ?", new String[]{String.valueOf(id)}, null, null, null);
                // The lookup above runs on the same thread inside the still-open transaction, so
                // it can see the new row before the commit; its result is only logged and does not
                // change whether the insert is kept.
                if (verifyCursor != null && verifyCursor.moveToFirst()) {
                    Log.d(TAG, "Verified trek info insertion - found record with ID: " + id);
                    verifyCursor.close();
                } else {
                    Log.e(TAG, "Failed to verify trek info insertion - record not found");
                }
            } else {
                Log.e(TAG, "Failed to insert trek info data");
            }
        } catch (Exception e) {
            Log.e(TAG, "Error inserting trek info data: " + e.getMessage());
            e.printStackTrace();
        } finally {
            // This endTransaction commits the row, because setTransactionSuccessful was called, or
            // discards it if insert returned -1 or threw.
            if (db != null && db.inTransaction()) {
                db.endTransaction();
            }
        }
    }

    public double getMaxAltitude() {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        // This 0.0 is returned only when opening or querying fails, or the query yields no row.
        double maxAltitude = 0.0;
        try {
            db = this.getReadableDatabase();
            cursor = db.query(TABLE_LOCATIONS,
                    new String[]{"MAX(altitude) as max_alt"},
                    null,
                    null, null,
                    null,
                    null);
            // MAX over an empty table still returns one row whose value is NULL, so moveToFirst
            // succeeds and the result comes from getDouble on that NULL, not from the 0.0 default.
            if (cursor != null && cursor.moveToFirst()) {
                maxAltitude = cursor.getDouble(0);
            }
        } catch (Exception e) {
            Log.e(TAG, "Error getting max altitude: " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return maxAltitude;
    }

    // Logs every stored location record
    public void logDatabaseContents() {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = this.getReadableDatabase();
            cursor = db.query(TABLE_LOCATIONS,
                    null,
                    null,
                    null,
                    null, null,
                    "timestamp ASC");
            
            if (cursor != null) {
                // The whole table is read on each call, and insertLocation calls this after every
                // successful insert, so the logging cost grows with the number of stored fixes.
                Log.d(TAG, "Total records in database: " + cursor.getCount());
                if (cursor.moveToFirst()) {
                    do {
                        String status = cursor.getString(cursor.getColumnIndex("status"));
                        long timestamp = cursor.getLong(cursor.getColumnIndex("timestamp"));
                        Log.d(TAG, "Record - Status: " + status + ", Timestamp: " + timestamp);
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "Error logging database contents: " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Only passes the call to the base close, which shuts any open connection; a later
     * getReadableDatabase or getWritableDatabase call opens the database again.
     */
    @Override
    public synchronized void close() {
        super.close();
    }
}
