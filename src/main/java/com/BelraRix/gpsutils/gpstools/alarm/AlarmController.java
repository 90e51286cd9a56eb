package com.BelraRix.gpsutils.gpstools.alarm;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.net.Uri;
import android.util.Log;

import com.BelraRix.gpsutils.gpstools.utils.GeofenceBroadcastReceiver;
import com.BelraRix.gpsutils.gpstools.utils.GeofenceStore;
import com.BelraRix.gpsutils.utils.Preferences;
import com.google.android.gms.location.LocationServices;

/**
 * The GPS alarm of the legacy GPS tools, one per process (made on the first call): the tone picked
 * for it (null plays the default notification sound) and the ringtone playing once it went off.
 */
public class AlarmController {
    public static AlarmController instance;

    public Uri alarmToneUri;
    public Ringtone ringtone;

    public static AlarmController getInstance() {
        if (instance == null) {
            instance = new AlarmController();
        }
        return instance;
    }

    /**
     * The alarm's target was reached, distance metres away: the alarm is no longer set, so its
     * target is cleared and its geofences (delivered to GeofenceBroadcastReceiver) are removed.
     */
    public void triggerAlarm(Context context, double distance) {
        Log.i("AlarmController", "GPS alarm reached, " + distance + " m from the target");
        Preferences.setIsGPSAlarmSetPreference(context, false);
        Preferences.setGpsAlarmTarget(context, null);
        Intent intent = new Intent(context, GeofenceBroadcastReceiver.class);
        LocationServices.getGeofencingClient(context).removeGeofences(PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE));
        GeofenceStore.clearGeofences(context);
    }
}
