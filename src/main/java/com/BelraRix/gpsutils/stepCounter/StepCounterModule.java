/*
 * Exposes step-tracking controls to React Native under the name "StepCounter", passing each JS
 * call to other components. Instant tracking is started and stopped through
 * StepInstantTrackService intents, and its state is read from that service's static flag. Plan
 * tracking reads the stored walk plan from preferences and hands it to StepPlanScheduler. A
 * separate ongoing notification, with its own channel and ID, can be shown, hidden and queried.
 * Every Promise-based method catches exceptions and rejects with its own error code.
 */
package com.BelraRix.gpsutils.stepCounter;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.service.notification.StatusBarNotification;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.BelraRix.gpsutils.MainActivity;
import com.BelraRix.gpsutils.ResourceIdsBlockTwo;
import com.BelraRix.gpsutils.PreferenceStore;
import com.BelraRix.gpsutils.NotificationChannelHelper;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class StepCounterModule extends ReactContextBaseJavaModule {

    private static final String TAG = "StepCounterModule";
    private static final String STEP_EVENT = "StepCounterStepEvent";
    private static final String PREF_WALK_PLAN_DATA = "@walk_plan_data";
    private static final String WATCH_NOTIFICATION_CHANNEL_ID = "step_watch_handover_channel";
    private static final int WATCH_NOTIFICATION_ID = 445221;

    private String activeSessionId = null;
    private int manualAnchorSteps = 0;
    private int manualSteps = 0;

    private boolean isListening = false;
    public StepCounterModule(ReactApplicationContext reactContext) {
        super(reactContext);

    }


    @NonNull
    @Override
    public String getName() {
        return "StepCounter";

    }

    /**
     * Uses startForegroundService, so the service must call startForeground soon after starting.
     * The ACTION_START_INSTANT action is what makes it do that; an intent without an action makes
     * the service stop itself.
     */
    @ReactMethod
    public void startInstantStepCounter() {
        Intent intent = new Intent(getReactApplicationContext(), StepInstantTrackService.class)
                .setAction(StepInstantTrackService.ACTION_START_INSTANT);
        ContextCompat.startForegroundService(getReactApplicationContext(), intent);
    }

    /**
     * Stopping the service runs its onDestroy, which saves the finished session and emits the stop
     * event.
     */
    @ReactMethod
    public void stopInstantStepCounter() {
        Intent intent = new Intent(getReactApplicationContext(),
                StepInstantTrackService.class);
        getReactApplicationContext().stopService(intent);
    }

    /**
     * Resolves the service's static flag, which is true from the service's onCreate until its
     * onDestroy.
     */
    @ReactMethod
    public void isInstantStepCounterActive(Promise promise) {
        try {
            promise.resolve(StepInstantTrackService.isRunning());
        } catch (Exception e) {
            promise.reject("ERR_IS_ACTIVE", e);
        }
    }

    /**
     * Posts an ongoing notification with ID 445221, which differs from the 445002 used by instant
     * tracking, so the two can be shown together. Resolves false, not an error, when there is no
     * NotificationManager.
     */
    @ReactMethod
    public void showNotification(Promise promise) {
        try {
            Context ctx = getReactApplicationContext();
            NotificationManager mgr = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
            if (mgr == null) {
                promise.resolve(false);
                return;
            }

            // On Android 8 and later a notification is only shown if its channel exists, so the
            // channel is registered before every post. Registering an existing channel ID again
            // does not create a duplicate.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = NotificationChannelHelper.createNotificationChannel(
                        WATCH_NOTIFICATION_CHANNEL_ID,
                        "Step Tracker Watch Sync",
                        NotificationManager.IMPORTANCE_LOW
                );
                channel.setDescription("Shows when watch tracking is active and synced to phone");
                mgr.createNotificationChannel(channel);
            }

            Intent openAppIntent = new Intent(ctx, MainActivity.class);
            // Android 12 and later require every PendingIntent to declare a mutability flag; this
            // one opens MainActivity when the notification is tapped.
            PendingIntent pi = PendingIntent.getActivity(
                    ctx,
                    0,
                    openAppIntent,
                    PendingIntent.FLAG_IMMUTABLE
            );

            NotificationCompat.Builder builder = new NotificationCompat.Builder(ctx, WATCH_NOTIFICATION_CHANNEL_ID)
                    .setSmallIcon(ResourceIdsBlockTwo.launcherIcon)
                    .setContentTitle("Step Tracker")
                    .setContentText("Tracking on watch and syncing to phone")
                    .setOngoing(true)
                    .setContentIntent(pi);

            Notification notification = builder.build();
            mgr.notify(WATCH_NOTIFICATION_ID, notification);
            promise.resolve(true);
        } catch (Exception e) {
            promise.reject("ERR_SHOW_NOTIFICATION", e);
        }
    }

    /**
     * Resolves true even when there is no manager or the notification was not showing.
     */
    @ReactMethod
    public void hideNotification(Promise promise) {
        try {
            Context ctx = getReactApplicationContext();
            NotificationManager mgr = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
            if (mgr != null) {
                mgr.cancel(WATCH_NOTIFICATION_ID);
            }
            promise.resolve(true);
        } catch (Exception e) {
            promise.reject("ERR_HIDE_NOTIFICATION", e);
        }
    }

    /**
     * Matches on the notification ID only, not the tag. getActiveNotifications lists only this
     * app's notifications, so another app's ID 445221 cannot match.
     */
    @ReactMethod
    public void isNotificationVisible(Promise promise) {
        try {
            Context ctx = getReactApplicationContext();
            NotificationManager mgr = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
            if (mgr == null) {
                promise.resolve(false);
                return;
            }

            boolean visible = false;
            StatusBarNotification[] active = mgr.getActiveNotifications();
            if (active != null) {
                for (StatusBarNotification sbn : active) {
                    if (sbn.getId() == WATCH_NOTIFICATION_ID) {
                        visible = true;
                        break;
                    }
                }
            }
            promise.resolve(visible);
        } catch (Exception e) {
            promise.reject("ERR_NOTIFICATION_VISIBLE", e);
        }
    }

    /**
     * If reading the plan fails, planJson stays null and that null is still passed to the
     * scheduler.
     */
    @ReactMethod
    public void enablePlanStepTracking() {
        String planJson = null;
        try {
            planJson = PreferenceStore.getString(getReactApplicationContext(), PREF_WALK_PLAN_DATA);
            Log.d(TAG, "enablePlanStepTracking: " + planJson);
        } catch (Exception e) {
            Log.e(TAG, "enablePlanStepTracking: " + e.getMessage());
        }
        StepPlanScheduler.savePlanAndSchedule(getReactApplicationContext(), planJson);
    }

    @ReactMethod
    public void stopPlanStepTracking() {
        StepPlanScheduler.cancelAll(getReactApplicationContext());
    }

    /**
     * Reports StepPlanTrackService's own flag, not whether any schedule is stored.
     */
    @ReactMethod
    public void isPlanStepTrackingActive(Promise promise) {
        try {
            promise.resolve(StepPlanTrackService.isTracking());
        } catch (Exception e) {
            promise.reject("ERR_IS_ACTIVE", e);
        }
    }


}
