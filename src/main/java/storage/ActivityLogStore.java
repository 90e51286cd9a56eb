/*
 * Stores geofence events as one JSON array string in private preferences, reading and rewriting
 * the whole array on every call. saveLogEntry appends, getLastLogTime scans for the newest time of
 * a region and activity, and getLogs copies the array into a bridge array for JS. Every reader
 * starts from readLogs, so stored text that does not parse behaves like an empty log.
 */
package storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The activity tracker's geofence log: one entry per region, activity ("Entered"/"Exited") and
 * time, kept as a JSON array under Logs in ActivityLogPrefs. GeofenceReceiver writes it;
 * GeofenceModule.getActivityLogs hands it to JS.
 */
public class ActivityLogStore {
    private static final String TAG = "ActivityLogStore";
    private static final String PREFS = "ActivityLogPrefs";
    private static final String LOGS_KEY = "Logs";

    private final SharedPreferences prefs;

    public ActivityLogStore(Context context) {
        this.prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private JSONArray readLogs() {
        try {
            // An absent key reads as an empty array.
            return new JSONArray(prefs.getString(LOGS_KEY, "[]"));
        } catch (Exception e) {
            Log.e(TAG, "readLogs: stored log is not a JSON array", e);
            return new JSONArray();
        }
    }

    /**
     * Time in milliseconds of the newest entry for this region and activity, or 0 when there is
     * none.
     */
    public long getLastLogTime(String name, String activity) {
        JSONArray logs = readLogs();
        long last = 0L;
        // Scans every entry rather than relying on order, so entries saved out of time order still
        // give the largest time; entries without a time count as 0.
        for (int i = 0; i < logs.length(); i++) {
            JSONObject entry = logs.optJSONObject(i);
            if (entry != null && name.equals(entry.optString("name")) && activity.equals(entry.optString("activity"))) {
                last = Math.max(last, entry.optLong("time", 0L));
            }
        }
        return last;
    }

    public void saveLogEntry(String name, String activity, String timestamp, long time) {
        try {
            JSONObject entry = new JSONObject();
            entry.put("name", name);
            entry.put("activity", activity);
            entry.put("timestamp", timestamp);
            entry.put("time", time);
            // Read, append, then write back; a stored value that did not parse is overwritten by
            // an array holding just this entry.
            JSONArray logs = readLogs();
            logs.put(entry);
            // apply() writes in the background, but a read right after already sees the new array
            // in memory.
            prefs.edit().putString(LOGS_KEY, logs.toString()).apply();
        } catch (Exception e) {
            Log.e(TAG, "saveLogEntry: failed for " + name, e);
        }
    }

    /**
     * Every entry, oldest first, as {name, activity, timestamp, time}.
     */
    public WritableArray getLogs() {
        JSONArray logs = readLogs();
        WritableArray out = Arguments.createArray();
        for (int i = 0; i < logs.length(); i++) {
            JSONObject entry = logs.optJSONObject(i);
            if (entry == null) continue;
            WritableMap map = Arguments.createMap();
            map.putString("name", entry.optString("name"));
            map.putString("activity", entry.optString("activity"));
            map.putString("timestamp", entry.optString("timestamp"));
            // The long time becomes a double for the bridge; millisecond times are far below 2^53,
            // so they stay exact.
            map.putDouble("time", entry.optLong("time", 0L));
            out.pushMap(map);
        }
        return out;
    }
}
