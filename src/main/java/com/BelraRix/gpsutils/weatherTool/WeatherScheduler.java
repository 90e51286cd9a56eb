/*
 * Drives a self-rescheduling chain of one-time WorkManager jobs under a single unique name, gated
 * by an enabled flag and a user tier stored in shared preferences. start records the flag and
 * tier, then enqueues an immediate run unless one is already enqueued or running. Each worker run
 * calls scheduleNext to queue the following run after the interval. stop clears the flag before
 * cancelling, so a run already in progress sees it disabled and does not requeue.
 */
package com.BelraRix.gpsutils.weatherTool;

import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.work.WorkManager;

import java.util.List;
import java.util.concurrent.TimeUnit;

public abstract class WeatherScheduler {
    private static final String WORK_NAME = "WEATHER_STATUS_WORK";
    private static final String PREFS_NAME = "weather_status_prefs";
    private static final String PREF_ENABLED = "weather_status_enabled";
    private static final String PREF_USER_TYPE = "weather_status_user_type";
    /**
     * Delay in minutes between the end of one worker run and the start of the next; the worker
     * reads it through getIntervalMinutes.
     */
    private static final long INTERVAL_MINUTES = 15;

    static long getIntervalMinutes() {
        return INTERVAL_MINUTES;
    }

    static boolean isEnabled(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getBoolean(PREF_ENABLED, false);
    }

    static String getUserType(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getString(PREF_USER_TYPE, "free");
    }

    /**
     * REPLACE makes a call made while a run with the same name is pending cancel that run, so only
     * one delayed run is kept. The enabled check stops a late call after stop from restarting the
     * chain.
     */
    static void scheduleNext(Context context, long delayMinutes) {
        Context appContext = context.getApplicationContext();
        if (!isEnabled(appContext)) {
            Log.d("WeatherWorkScheduler", "scheduleNext skipped because service is disabled");
            return;
        }
        OneTimeWorkRequest request =
                new OneTimeWorkRequest.Builder(WeatherStatusWorker.class)
                        .setInitialDelay(delayMinutes, TimeUnit.MINUTES)
                        .build();
        WorkManager.getInstance(appContext)
                .beginUniqueWork(WORK_NAME, ExistingWorkPolicy.REPLACE, request)
                .enqueue();
    }

    public static void start(Context context, String userType) {
        Context appContext = context.getApplicationContext();
        setEnabled(appContext, true);
        setUserType(appContext, userType);
        // Calling start again while a run is queued only updates the flag and tier, which the next
        // run reads, and does not reset its delay.
        if (hasPendingWork(appContext)) {
            Log.d("WeatherWorkScheduler", "start skipped: weather work already scheduled");
            return;
        }
        scheduleNext(appContext, 0);
    }

    public static void stop(Context context) {
        Context appContext = context.getApplicationContext();
        setEnabled(appContext, false);
        WorkManager.getInstance(appContext).cancelUniqueWork(WORK_NAME);
    }

    /**
     * Blocks until WorkManager returns the work states; a failed query counts as no pending work,
     * so start schedules anew.
     */
    private static boolean hasPendingWork(Context context) {
        try {
            List<WorkInfo> infos = WorkManager.getInstance(context)
                    .getWorkInfosForUniqueWork(WORK_NAME)
                    .get();
            for (WorkInfo info : infos) {
                WorkInfo.State state = info.getState();
                if (state == WorkInfo.State.ENQUEUED || state == WorkInfo.State.RUNNING) {
                    return true;
                }
            }
        } catch (Exception error) {
            Log.w("WeatherWorkScheduler", "Unable to query existing weather work; scheduling fresh", error);
        }
        return false;
    }

    private static void setEnabled(Context context, boolean enabled) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        prefs.edit().putBoolean(PREF_ENABLED, enabled).apply();
    }

    private static void setUserType(Context context, String userType) {
        // Any other value, in any letter case and including null, is stored as free.
        String normalized = "pro".equalsIgnoreCase(userType) ? "pro" : "free";
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        prefs.edit().putString(PREF_USER_TYPE, normalized).apply();
    }
}
