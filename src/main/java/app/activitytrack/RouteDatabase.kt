/*
 * Stores GPS route points per session in a local SQLite table, and reads, counts or deletes them
 * by session or all at once. The constructor opens one writable connection through the private
 * helper, which creates the table and a sessionId index on first open. Every public method catches
 * exceptions, logs a warning and falls back to doing nothing, an empty list or zero. Points come
 * back as RoutePoint values ordered by the autoincrement id, which is the insertion order.
 */
package app.activitytrack

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.util.Log

class RouteDatabase(context: Context) {

    /**
     * Opened once during construction, so creating or opening the file happens on the constructing
     * thread, and a failure here propagates out of the constructor.
     */
    private val database: SQLiteDatabase = RouteDatabaseHelper(context).writableDatabase

    companion object {
        private const val TAG = "RouteDatabase"
    }

    init {
        Log.d(TAG, "RouteDatabase initialized")
    }

    /**
     * Insert a route point for a session
     */
    fun insertPoint(sessionId: String, latitude: Double, longitude: Double, altitude: Double?, timestamp: Long) {
        try {
            val values = ContentValues().apply {
                put("sessionId", sessionId)
                put("latitude", latitude)
                put("longitude", longitude)
                // Altitude is only put when non-null; because the column is nullable, omitting it
                // stores NULL, which getPoints reads back as null.
                altitude?.let { put("altitude", it) }
                put("timestamp", timestamp)
            }

            database.insert("activity_route_points", null, values)

            Log.v(TAG, "Inserted point: lat=$latitude, lng=$longitude for session $sessionId")
        } catch (e: Exception) {
            Log.w(TAG, "Failed to insert route point: ${e.message}")
        }
    }

    /**
     * Get all route points for a session (in insertion order)
     */
    fun getPoints(sessionId: String): MutableList<RoutePoint> {
        val points = mutableListOf<RoutePoint>()

        try {
            // Selects every column for one session in ascending id order; the sessionId index
            // serves the WHERE clause.
            database.query(
                "activity_route_points",
                null,
                "sessionId = ?",
                arrayOf(sessionId),
                null,
                null,
                "id ASC"
            ).use { cursor ->
                while (cursor.moveToNext()) {
                    val latitude = cursor.getDouble(cursor.getColumnIndexOrThrow("latitude"))
                    val longitude = cursor.getDouble(cursor.getColumnIndexOrThrow("longitude"))
                    // A missing altitude column or a NULL value both give null, while the required
                    // columns use getColumnIndexOrThrow, so a missing one aborts the loop into the
                    // catch below.
                    val altitude = if (cursor.getColumnIndex("altitude") >= 0 && !cursor.isNull(cursor.getColumnIndex("altitude"))) {
                        cursor.getDouble(cursor.getColumnIndex("altitude"))
                    } else {
                        null
                    }
                    val timestamp = cursor.getLong(cursor.getColumnIndexOrThrow("timestamp"))

                    points.add(
                        RoutePoint(
                            latitude = latitude,
                            longitude = longitude,
                            altitude = altitude,
                            timestamp = timestamp
                        )
                    )
                }
            }

            Log.d(TAG, "getPoints: returning ${points.size} points for session $sessionId")
        } catch (e: Exception) {
            Log.w(TAG, "Failed to get route points: ${e.message}")
        }

        // After a failure this list is empty or holds only the points added before the exception.
        return points
    }

    /**
     * Clear all points for a session
     */
    fun clearSession(sessionId: String) {
        try {
            val countBefore = countPoints(sessionId)
            // delete returns the number of rows removed, which is 0 for an unknown session;
            // countBefore is only used for the log line.
            val deleted = database.delete("activity_route_points", "sessionId = ?", arrayOf(sessionId))
            Log.d(TAG, "clearSession: deleted $deleted rows (count before=$countBefore) for session $sessionId")
        } catch (e: Exception) {
            Log.w(TAG, "Failed to clear session: ${e.message}")
        }
    }

    /**
     * Count points for a session
     */
    fun countPoints(sessionId: String): Int {
        return try {
            database.rawQuery(
                "SELECT COUNT(*) FROM activity_route_points WHERE sessionId = ?",
                arrayOf(sessionId)
            ).use { cursor ->
                if (cursor.moveToFirst()) {
                    cursor.getInt(0)
                } else {
                    0
                }
            }
        } catch (e: Exception) {
            Log.w(TAG, "Failed to count route points: ${e.message}")
            0
        }
    }

    /**
     * Clear all route data
     */
    fun clearAll() {
        try {
            // Counted first because execSQL returns no row count, so this is the only figure for
            // the log.
            val countBefore = database.rawQuery("SELECT COUNT(*) FROM activity_route_points", null).use { cursor ->
                if (cursor.moveToFirst()) cursor.getInt(0) else 0
            }
            database.execSQL("DELETE FROM activity_route_points")
            Log.d(TAG, "clearAll: deleted $countBefore total rows")
        } catch (e: Exception) {
            Log.w(TAG, "Failed to clear all: ${e.message}")
        }
    }

    /**
     * Schema version 1; raising DB_VERSION makes SQLiteOpenHelper call onUpgrade on the next open.
     */
    private class RouteDatabaseHelper(context: Context) :
        SQLiteOpenHelper(context, DB_NAME, null, DB_VERSION) {

        companion object {
            private const val DB_NAME = "activity_route.db"
            private const val DB_VERSION = 1
        }

        override fun onCreate(db: SQLiteDatabase) {
            db.execSQL(
                """
            CREATE TABLE IF NOT EXISTS activity_route_points (
                id INTEGER PRIMARY KEY AUTOINCREMENT,
                sessionId TEXT NOT NULL,
                latitude REAL NOT NULL,
                longitude REAL NOT NULL,
                altitude REAL,
                timestamp INTEGER NOT NULL
            )
        """
            )

            db.execSQL(
                """
            CREATE INDEX IF NOT EXISTS idx_route_session 
            ON activity_route_points(sessionId)
        """
            )

            Log.d(TAG, "Database tables created")
        }

        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
            Log.w(TAG, "Upgrading DB from $oldVersion to $newVersion")
            // No migration: any version change drops every stored point, then onCreate rebuilds
            // the empty table and index.
            db.execSQL("DROP TABLE IF EXISTS activity_route_points")
            onCreate(db)
        }
    }
}
