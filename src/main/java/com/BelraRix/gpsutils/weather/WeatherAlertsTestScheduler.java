/*
 * Runs a repeating wall-clock alarm that, each time it fires, enqueues one WeatherAlertsWorker run
 * through WorkManager. The class is both the alarm's broadcast receiver and the owner of the
 * static schedule and cancel calls. Scheduling and cancelling build the same PendingIntent,
 * targeting this receiver class with REQUEST_CODE 3001, which is what lets cancelTestAlerts find
 * and remove the alarm set by scheduleTestAlerts.
 */
package com.BelraRix.gpsutils.weather;

import androidx.work.OneTimeWorkRequest;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.work.WorkManager;

/**
 * AlarmManager-based scheduler for weather alerts testing at 3-minute intervals.
 * On each alarm trigger, it enqueues a WorkManager OneTimeWorkRequest.
 */
public class WeatherAlertsTestScheduler extends BroadcastReceiver {
    private static final String TAG = "WeatherAlertsTest";
    private static final int REQUEST_CODE = 3001;
    /**
     * 3 × 60 × 1000 = 180000 ms.
     */
    private static final long THREE_MINUTES_MS = 3 * 60 * 1000;

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, "Test alarm fired, triggering weather alerts check");
        // Each firing adds a separate one-time request with no unique name, so overlapping firings
        // can queue more than one run.
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(WeatherAlertsWorker.class).build();
        WorkManager.getInstance(context).enqueue(request);
        Log.d(TAG, "OneTimeWorkRequest enqueued");
    }

    public static void scheduleTestAlerts(Context context) {
        Log.d(TAG, "Scheduling test alerts every 3 minutes");

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, WeatherAlertsTestScheduler.class);

        // FLAG_IMMUTABLE is needed because recent Android versions require every PendingIntent to
        // state its mutability; FLAG_UPDATE_CURRENT reuses the existing PendingIntent for request
        // code 3001.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(
            context,
            REQUEST_CODE,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
        );

        // First trigger after 5 seconds, then repeat every 3 minutes.
        long firstTrigger = System.currentTimeMillis() + 5000;
        // RTC_WAKEUP wakes the device at the wall-clock time. Since API 19, setRepeating is
        // inexact, so the gaps may stretch past 3 minutes. Scheduling again replaces the earlier
        // alarm for the same PendingIntent.
        alarmManager.setRepeating(
            AlarmManager.RTC_WAKEUP,
            firstTrigger,
            THREE_MINUTES_MS,
            pendingIntent
        );

        Log.d(TAG, "Test alerts scheduled successfully");
    }

    public static void cancelTestAlerts(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, WeatherAlertsTestScheduler.class);

        PendingIntent pendingIntent = PendingIntent.getBroadcast(
            context,
            REQUEST_CODE,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
        );

        // The PendingIntent must match the one used when scheduling (same class and request code)
        // for the alarm to be removed.
        alarmManager.cancel(pendingIntent);
        Log.d(TAG, "Test alerts cancelled");
    }
}
