/*
 * Creates the schema of altimeter.db the first time SQLiteOpenHelper opens the file. It builds the
 * sessions table, the samples table that points back at it through session_id, and an index over
 * samples. No foreign key is declared, so nothing but the writer keeps session_id equal to an
 * existing sessions.id. onUpgrade leaves the tables as they are, so a raised DATABASE_VERSION
 * would keep the version 1 columns.
 */
package storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Altimeter recording sessions and their samples, in altimeter.db. AltimeterRecordingService
 * writes both tables; AltimeterRecordingModule reads a session's samples back for JS.
 */
public class AltimeterDatabaseHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "altimeter.db";
    private static final int DATABASE_VERSION = 1;

    /**
     * One row per recording. ended_at stays NULL while the session is open, which is how a
     * restarted service finds the session to restore.
     */
    private static final String CREATE_SESSIONS_TABLE =
            "CREATE TABLE IF NOT EXISTS sessions ("
                    + "id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + "mode TEXT,"
                    + "started_at INTEGER,"
                    + "reference_altitude_m REAL,"
                    + "state TEXT,"
                    + "recording_started_at INTEGER,"
                    + "total_distance_m REAL,"
                    + "paused_total_ms INTEGER,"
                    + "calibrated_sea_level_pressure_hpa REAL,"
                    + "ended_at INTEGER"
                    + ")";

    /**
     * One row per stored fix of a session: session_id carries sessions.id, and ts orders the
     * samples within that session.
     */
    private static final String CREATE_SAMPLES_TABLE =
            "CREATE TABLE IF NOT EXISTS samples ("
                    + "id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + "session_id INTEGER,"
                    + "ts INTEGER,"
                    + "lat REAL,"
                    + "lon REAL,"
                    + "gps_alt_m REAL,"
                    + "wgs84_altitude REAL,"
                    + "amsl_raw REAL,"
                    + "amsl_filtered REAL,"
                    + "altitude_source TEXT,"
                    + "h_acc REAL,"
                    + "v_acc REAL,"
                    + "speed REAL,"
                    + "bearing REAL,"
                    + "pressure_hpa REAL,"
                    + "baro_alt_m REAL,"
                    + "gps_fix TEXT,"
                    + "delta_dist_m REAL,"
                    + "filtered_pressure_hpa REAL,"
                    + "raw_baro_alt_m REAL"
                    + ")";

    /**
     * Does not open the file itself; the first getWritableDatabase or getReadableDatabase call
     * creates it and runs onCreate.
     */
    public AltimeterDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_SESSIONS_TABLE);
        db.execSQL(CREATE_SAMPLES_TABLE);
        // The index on (session_id, ts) lets a read of one session's samples in time order use the
        // index instead of scanning the samples of every session.
        db.execSQL("CREATE INDEX IF NOT EXISTS idx_samples_session ON samples (session_id, ts)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only version 1 exists.
    }
}
