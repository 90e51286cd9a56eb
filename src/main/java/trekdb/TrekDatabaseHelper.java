/*
 * Keeps treks.db in three steps. startTrek opens a row with only started_at, insertPoint adds each
 * fix under the returned id, and endTrek fills in ended_at and the totals, so a trek's row is
 * complete only after all three have run in that order. Every write goes through
 * getWritableDatabase, which SQLiteOpenHelper caches after its first call. onUpgrade is empty, so
 * only the version 1 tables exist.
 */
package trekdb;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.location.Location;

/**
 * The treks that TrekService records: one row per trek in "treks" (ended_at stays NULL while the
 * trek runs) and its fixes in "trek_points", each with the distance from the fix before it and the
 * steps counted so far. TrekModule reads both tables.
 */
public class TrekDatabaseHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "treks.db";
    private static final int DATABASE_VERSION = 1;

    public TrekDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // These statements have no IF NOT EXISTS; onCreate runs only when treks.db is new, so the
        // tables cannot already be there at that point.
        db.execSQL("CREATE TABLE treks (id INTEGER PRIMARY KEY AUTOINCREMENT, started_at INTEGER NOT NULL, "
                + "ended_at INTEGER, total_distance_m REAL, total_steps INTEGER)");
        db.execSQL("CREATE TABLE trek_points (id INTEGER PRIMARY KEY AUTOINCREMENT, trek_id INTEGER NOT NULL, "
                + "ts INTEGER NOT NULL, lat REAL, lon REAL, alt_m REAL, delta_dist_m REAL, steps INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Opens a trek row and returns its id (-1 when it could not be written). */
    public long startTrek(long startedAt) {
        ContentValues values = new ContentValues();
        values.put("started_at", startedAt);
        // SQLiteDatabase.insert returns the new row id, or -1 when the insert fails, and the
        // caller gets that value unchanged to pass on to insertPoint and endTrek.
        return getWritableDatabase().insert("treks", null, values);
    }

    /** Stores one fix; alt_m stays NULL when the fix has no altitude. */
    public void insertPoint(long trekId, Location location, double deltaDistM, int steps) {
        ContentValues values = new ContentValues();
        values.put("trek_id", trekId);
        values.put("ts", location.getTime());
        values.put("lat", location.getLatitude());
        values.put("lon", location.getLongitude());
        // A key left out of ContentValues is stored as NULL, so an unknown altitude reads back
        // differently from a real altitude of 0 m.
        if (location.hasAltitude()) values.put("alt_m", location.getAltitude());
        values.put("delta_dist_m", deltaDistM);
        values.put("steps", steps);
        getWritableDatabase().insert("trek_points", null, values);
    }

    /** Closes a trek row with its end time and totals. */
    public void endTrek(long trekId, long endedAt, double totalDistanceM, int totalSteps) {
        ContentValues values = new ContentValues();
        values.put("ended_at", endedAt);
        values.put("total_distance_m", totalDistanceM);
        values.put("total_steps", totalSteps);
        // An id that matches no row updates nothing and raises no error.
        getWritableDatabase().update("treks", values, "id = ?", new String[] {String.valueOf(trekId)});
    }
}
