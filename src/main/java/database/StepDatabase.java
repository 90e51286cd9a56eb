/*
 * Opens step_database.db, creating the walk_stats table on first open, to hold the step tracker's
 * per-date totals.
 */
package database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * SQLite store of the walk plan's daily step totals: one walk_stats row per date. The date is
 * unique, so StepPlanTrackService's insert-ignore-then-update lands every increment on one row.
 */
public class StepDatabase extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "step_database.db";
    private static final int DATABASE_VERSION = 1;

    public StepDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Without the UNIQUE constraint no insert-ignore would be skipped, and each increment
        // would add another row for the same date.
        db.execSQL("CREATE TABLE walk_stats (date TEXT UNIQUE, steps INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
