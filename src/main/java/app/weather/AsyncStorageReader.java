/*
 * Looks up one string value by key in the app's React Native AsyncStorage SQLite file, opened
 * read-only. It returns null when the key is missing or anything fails, and logs each outcome.
 */
package app.weather;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Helper class to read values directly from React Native AsyncStorage
 */
public abstract class AsyncStorageReader {
    
    /**
     * Read a value from React Native AsyncStorage
     * React Native AsyncStorage stores data in RKStorage database
     */
    public static String readStorageValue(Context context, String key) {
        // Declared outside the try so the finally block can close whichever of the two was opened.
        SQLiteDatabase db = null;
        Cursor cursor = null;
        
        try {
            String dbPath = context.getDatabasePath("RKStorage").getPath();
            db = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READONLY);
            
            // The key is bound as a selection argument, so any characters in it are matched
            // literally.
            cursor = db.query(
                "catalystLocalStorage",
                new String[] { "value" },
                "key = ?",
                new String[] { key },
                null,
                null,
                null
            );
            
            // Only the first matching row is used.
            if (cursor != null && cursor.moveToFirst()) {
                String value = cursor.getString(0);
                android.util.Log.d("AsyncStorageHelper", "Read key '" + key + "' from AsyncStorage (length: " + 
                    (value != null ? value.length() : 0) + ")");
                return value;
            } else {
                android.util.Log.w("AsyncStorageHelper", "Key '" + key + "' not found in AsyncStorage");
                return null;
            }
        } catch (Exception e) {
            // Any failure, including a missing database file, yields null just as a missing key
            // does, so callers cannot tell the two apart.
            android.util.Log.e("AsyncStorageHelper", "Error reading from AsyncStorage", e);
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
    }
}
