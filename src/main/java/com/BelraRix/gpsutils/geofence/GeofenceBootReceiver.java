/*
 * Registers the saved geofences again after the device boots or the app package is replaced. It
 * reads a JSON array from the GeofencePrefs store and skips entries that lack a name, latitude,
 * longitude or radius. It hands each valid entry to one GeofenceRegistrar, then starts
 * GeofenceMonitorService. Any exception, such as unparsable JSON, is logged and ends the restore.
 */
package com.BelraRix.gpsutils.geofence;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

public class GeofenceBootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if(intent == null) return;

        String action = intent.getAction();
        // Only these two broadcasts trigger a restore; any other action is logged and dropped.
        if (!Intent.ACTION_BOOT_COMPLETED.equals(action)
                && !Intent.ACTION_MY_PACKAGE_REPLACED.equals(action)) {
            Log.d("GeofenceBootReceiver", "Ignoring unsupported action=" + action);
            return;
        }

        Log.d("GeofenceBootReceiver", "Restoring geofences after action=" + action);

        try {
            SharedPreferences prefs =
                    context.getSharedPreferences("GeofencePrefs", Context.MODE_PRIVATE);

            // Defaults to an empty array, so a store that was never written ends at the length
            // check below.
            String savedJson = prefs.getString("SavedGeofences", "[]");
            if (savedJson == null || savedJson.isEmpty()) {
                Log.d("GeofenceBootReceiver", "No saved geofences to restore for action=" + action);
                return;
            }

            JSONArray geofenceArray = new JSONArray(savedJson);
            if (geofenceArray.length() == 0) {
                Log.d("GeofenceBootReceiver", "Saved geofence list empty for action=" + action);
                return;
            }

            Log.d("GeofenceBootReceiver", "Found " + geofenceArray.length() + " saved geofences to restore");

            GeofenceRegistrar registrar = new GeofenceRegistrar(context);

            for (int i = 0; i < geofenceArray.length(); i++) {
                // optJSONObject returns null for an element that is not an object, such as a bare
                // string, so one bad entry is skipped instead of failing the whole loop.
                JSONObject obj = geofenceArray.optJSONObject(i);
                if (obj == null) {
                    Log.w("GeofenceBootReceiver", "Skipping malformed geofence entry at index " + i);
                    continue;
                }

                // The stored name is used as the geofence request id, so entries with the same
                // name register under the same id.
                String id = obj.optString("name");
                // NaN defaults mark a missing or non-numeric value so the check below can reject
                // it; a real 0.0 is still kept.
                double lat = obj.optDouble("latitude", Double.NaN);
                double lng = obj.optDouble("longitude", Double.NaN);
                double radius = obj.optDouble("radius", Double.NaN);

                if (id == null || id.isEmpty() || Double.isNaN(lat) || Double.isNaN(lng) || Double.isNaN(radius)) {
                    Log.w("GeofenceBootReceiver", "Skipping geofence with missing data: " + obj);
                    continue;
                }

                // The note fields are read only for this log line; the registrar receives just the
                // id, position and radius.
                Log.d("GeofenceBootReceiver", "Restoring geofence id=" + id
                        + " @(" + lat + "," + lng + ") radius=" + radius
                        + " noteMode=" + obj.optString("noteMode", "none")
                        + " noteOnEnter=" + obj.optBoolean("noteOnEnter", true)
                        + " noteOnExit=" + obj.optBoolean("noteOnExit", true)
                        + " sameNoteForBoth=" + obj.optBoolean("sameNoteForBoth", false)
                        + " noteTextEnterLength=" + obj.optString("noteTextEnter", obj.optString("noteText", "")).trim().length()
                        + " noteTextExitLength=" + obj.optString("noteTextExit", obj.optString("noteText", "")).trim().length());
                // The radius narrows from double to float here. Registration finishes
                // asynchronously, and its failures, including missing permissions, are only logged
                // inside the registrar.
                registrar.addGeofence(id, lat, lng, (float) radius);
            }

            Intent serviceIntent = new Intent(context, GeofenceMonitorService.class);
            serviceIntent.setAction("com.BelraRix.gpsutils.geofence.action.START_MONITORING");
            // Android O and later need startForegroundService for this start, and the service must
            // then call startForeground itself.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(serviceIntent);
            } else {
                context.startService(serviceIntent);
            }
            Log.d("GeofenceBootReceiver", "Requested GeofenceMonitorService after restore, count=" + geofenceArray.length());
            Log.d("GeofenceBootReceiver", "Finished restoring geofences for action=" + action);
        } catch (Exception e) {
            Log.e("GeofenceBootReceiver", "Failed to restore geofences", e);
        }
    }
}
