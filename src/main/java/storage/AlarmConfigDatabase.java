/*
 * Opens alarm_config.db through SQLiteOpenHelper, which runs onCreate only when the file does not
 * exist yet, so the table is created once per install. Raising DATABASE_VERSION would send
 * existing installs to onUpgrade, which changes nothing, so their table would keep the version 1
 * columns.
 */
package storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The GPS alarm's sound, in alarm_config.db: GeofenceModule.saveAlarmUri keeps a single row
 * (uri, vibration_enabled) and the geofence receiver hands the uri to MediaAlarmService.
 */
public class AlarmConfigDatabase extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "alarm_config.db";
    private static final int DATABASE_VERSION = 1;

    public AlarmConfigDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS alarm_config ("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "uri TEXT,"
                + "vibration_enabled INTEGER"
                + ")");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only version 1 exists.
    }
}
