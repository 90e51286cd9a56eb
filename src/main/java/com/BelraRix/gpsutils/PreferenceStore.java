/*
 * Reading goes through AsyncStorageReader; writing opens the database directly and closes it after
 * each call. Values are plain strings, so structured data must be stored as JSON text, as
 * getJsonArray expects.
 */
package com.BelraRix.gpsutils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import app.weather.AsyncStorageReader;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Reads and writes the keys that the JS side keeps in React Native's AsyncStorage (the
 * "RKStorage" database, table catalystLocalStorage), so that native code and JS share them.
 */
public abstract class PreferenceStore {

    private static final String TAG = "PreferenceStore";

    /** The stored value of a key, or null when it is missing or can't be read. */
    public static String readString(Context context, String key) {
        return AsyncStorageReader.readStorageValue(context, key);
    }

    /**
     * The same lookup as readString under a second name.
     */
    public static String getString(Context context, String key) {
        return readString(context, key);
    }

    /** The stored value parsed as a JSON array, or null when it is missing or not an array. */
    public static JSONArray getJsonArray(Context context, String key) {
        String value = readString(context, key);
        if (value == null) {
            return null;
        }
        try {
            // For example "[1,2]" gives a two-element array, while "{"a":1}" throws and yields
            // null.
            return new JSONArray(value);
        } catch (JSONException e) {
            Log.w(TAG, "Value of '" + key + "' is not a JSON array");
            return null;
        }
    }

    /** Stores a value under a key, creating the AsyncStorage table if JS has not yet. */
    public static void putString(Context context, String key, String value) {
        SQLiteDatabase db = null;
        try {
            db = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("RKStorage"), null);
            // Same columns as the AsyncStorage table, so rows written here are read back by JS and
            // by readString.
            db.execSQL("CREATE TABLE IF NOT EXISTS catalystLocalStorage (key TEXT PRIMARY KEY, value TEXT NOT NULL)");
            // INSERT OR REPLACE overwrites an existing key; a null value breaks the NOT NULL
            // column, is logged and stores nothing.
            db.execSQL("INSERT OR REPLACE INTO catalystLocalStorage (key, value) VALUES (?, ?)", new Object[] {key, value});
        } catch (Exception e) {
            // Failures are swallowed, so callers cannot tell whether the write happened.
            Log.e(TAG, "Error writing '" + key + "' to AsyncStorage", e);
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }
}
