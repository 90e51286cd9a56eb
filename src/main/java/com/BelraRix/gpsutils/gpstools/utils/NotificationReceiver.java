/*
 * Turns taps on the app-update notification into actions. It reads "paramName" from the broadcast
 * extras and compares it without regard to case. It then either opens MainActivity tagged
 * "app_Update" or calls GPSToolsEssentials.updateAppVersion.
 */
package com.BelraRix.gpsutils.gpstools.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.BelraRix.gpsutils.GPSToolsEssentials;
import com.BelraRix.gpsutils.MainActivity;
import com.BelraRix.gpsutils.gpstools.GpsToolsNotifications;

/**
 * Handles the app-update notification by "paramName". "check" opens MainActivity with the
 * reported appVersion, and "update" calls updateAppVersion. Both cancel the notification and close
 * the shade. Other values and missing extras do nothing.
 */
public class NotificationReceiver extends BroadcastReceiver{
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent i;
        Bundle extras=intent.getExtras();
        String paramName;
        if (extras != null) {
            paramName = extras.getString("paramName");
            if (paramName != null) {
                // Because equalsIgnoreCase is used, "Check" or "CHECK" match too.
                if (paramName.equalsIgnoreCase("check")) {
                    String appVersion=extras.getString("appVersion");
                    i = new Intent(context, MainActivity.class);
                    i.putExtra("paramName", "app_Update");
                    i.putExtra("appVersion", appVersion);
                    // A receiver's context is not an activity, so starting one from it needs
                    // FLAG_ACTIVITY_NEW_TASK.
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(i);
                    GpsToolsNotifications.cancelNotification(context);
                    // Collapses the notification shade so the activity that was just opened is
                    // visible.
                    context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
                }
                else if (paramName.equalsIgnoreCase("update")) {
                    GPSToolsEssentials.updateAppVersion(context);
                    GpsToolsNotifications.cancelNotification(context);
                    context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
                }
            }
        }
    }
}
