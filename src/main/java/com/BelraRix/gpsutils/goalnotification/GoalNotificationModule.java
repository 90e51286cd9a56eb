package com.BelraRix.gpsutils.goalnotification;

import android.util.Log;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;

/**
 * React Native native module that exposes goal-notification scheduling to
 * JavaScript.  JS-side API: {@code NativeModules.GoalNotificationModule}.
 *
 * Thin wrapper around the static {@link GoalNotificationScheduler}; every
 * method resolves with {@code null} (or the queried value) on success and
 * rejects with {@code GOAL_NOTIF_ERROR} on failure.
 */
public class GoalNotificationModule extends ReactContextBaseJavaModule {

    /**
     * getName returns this string, so it is also the module name JS sees. Renaming it breaks
     * NativeModules.GoalNotificationModule.
     */
    private static final String TAG = "GoalNotificationModule";

    public GoalNotificationModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return TAG;
    }

    /**
     * Schedule all three daily reminders and mark the user as onboarded.
     * Idempotent — safe to call more than once.
     */
    @ReactMethod
    public void scheduleAllReminders(Promise promise) {
        // Every method catches Exception, so any runtime failure (a null ReadableMap, a scheduler
        // error) becomes a GOAL_NOTIF_ERROR rejection instead of crashing the bridge call.
        try {
            GoalNotificationScheduler.scheduleAllReminders(
                    getReactApplicationContext()
            );
            promise.resolve(null);
        } catch (Exception e) {
            Log.e(TAG, "scheduleAllReminders failed", e);
            promise.reject("GOAL_NOTIF_ERROR", e.getMessage(), e);
        }
    }

    /**
     * Cancel every scheduled/displayed goal-reminder notification.
     */
    @ReactMethod
    public void cancelAllReminders(Promise promise) {
        try {
            GoalNotificationScheduler.cancelAllReminders(
                    getReactApplicationContext()
            );
            promise.resolve(null);
        } catch (Exception e) {
            Log.e(TAG, "cancelAllReminders failed", e);
            promise.reject("GOAL_NOTIF_ERROR", e.getMessage(), e);
        }
    }

    /**
     * Pass whether the goal has been met yet today and whether the user
     * has started moving today.
     *
     * Payload shape:
     *   { "isComplete": boolean, "hasStartedToday": boolean }
     * Missing keys count as false.
     */
    @ReactMethod
    public void handleGoalProgressChange(ReadableMap data, Promise promise) {
        try {
            // hasKey is checked first so a missing key reads as false rather than throwing. Only a
            // present key holding a non-boolean value ends in a rejection.
            boolean isComplete = data.hasKey("isComplete")
                    && data.getBoolean("isComplete");
            boolean hasStartedToday = data.hasKey("hasStartedToday")
                    && data.getBoolean("hasStartedToday");

            // These two flags overwrite the stored state on every call. The JS side must send both
            // values each time, not just the one that changed.
            GoalNotificationScheduler.handleGoalProgressChange(
                    getReactApplicationContext(),
                    isComplete,
                    hasStartedToday
            );
            promise.resolve(null);
        } catch (Exception e) {
            Log.e(TAG, "handleGoalProgressChange failed", e);
            promise.reject("GOAL_NOTIF_ERROR", e.getMessage(), e);
        }
    }

    /**
     * App-start initialisation: ensures the notification channel is
     * registered.  Safe to call every launch.
     */
    @ReactMethod
    public void initGoalNotifications(Promise promise) {
        try {
            GoalNotificationScheduler.initGoalNotifications(
                    getReactApplicationContext()
            );
            promise.resolve(null);
        } catch (Exception e) {
            Log.e(TAG, "initGoalNotifications failed", e);
            promise.reject("GOAL_NOTIF_ERROR", e.getMessage(), e);
        }
    }

    /**
     * Enable / disable the whole reminder system.  Turning it off clears
     * all pending work; turning it back on reschedules all three reminders.
     */
    @ReactMethod
    public void setReminderEnabled(boolean enabled, Promise promise) {
        try {
            // Both directions go through the scheduler, which writes the toggle before it
            // schedules or cancels anything.
            GoalNotificationScheduler.setReminderEnabled(
                    getReactApplicationContext(),
                    enabled
            );
            promise.resolve(null);
        } catch (Exception e) {
            Log.e(TAG, "setReminderEnabled failed", e);
            promise.reject("GOAL_NOTIF_ERROR", e.getMessage(), e);
        }
    }

    /**
     * Query the current reminder-enabled state (defaults to true).
     */
    @ReactMethod
    public void isReminderEnabled(Promise promise) {
        try {
            boolean enabled = GoalNotificationScheduler.isReminderEnabled(
                    getReactApplicationContext()
            );
            // Resolves a plain boolean, which is true when the toggle was never written.
            promise.resolve(enabled);
        } catch (Exception e) {
            Log.e(TAG, "isReminderEnabled failed", e);
            promise.reject("GOAL_NOTIF_ERROR", e.getMessage(), e);
        }
    }

    /**
     * Schedule the pre-onboarding first-activity reminder.  It fires at
     * the next 7:00 local time (tomorrow if that time has already passed
     * today).
     *
     * @param preferredActivity  Activity type the user picked ("Walk" |
     *                           "Run" | "Hike" | "Cycle"). Used in the
     *                           notification text.
     */
    @ReactMethod
    public void schedulePreOnboardingReminder(String preferredActivity, Promise promise) {
        try {
            // A null or empty activity leaves the previously stored activity in place, and the
            // worker falls back to "Walk" when none was ever stored.
            GoalNotificationScheduler.schedulePreOnboardingReminder(
                    getReactApplicationContext(),
                    preferredActivity
            );
            promise.resolve(null);
        } catch (Exception e) {
            Log.e(TAG, "schedulePreOnboardingReminder failed", e);
            promise.reject("GOAL_NOTIF_ERROR", e.getMessage(), e);
        }
    }

    /**
     * Cancel the pre-onboarding reminder.  Idempotent.
     */
    @ReactMethod
    public void cancelPreOnboardingReminder(Promise promise) {
        try {
            GoalNotificationScheduler.cancelPreOnboardingReminder(
                    getReactApplicationContext()
            );
            promise.resolve(null);
        } catch (Exception e) {
            Log.e(TAG, "cancelPreOnboardingReminder failed", e);
            promise.reject("GOAL_NOTIF_ERROR", e.getMessage(), e);
        }
    }

    /**
     * Cancel a single reminder by tag ("morning" | "afternoon" |
     * "evening" | "pre-onboarding").
     */
    @ReactMethod
    public void cancelReminder(String tag, Promise promise) {
        try {
            // An unrecognised tag still resolves successfully. It targets a generic work name and
            // leaves the tray alone.
            GoalNotificationScheduler.cancelReminder(
                    getReactApplicationContext(),
                    tag
            );
            promise.resolve(null);
        } catch (Exception e) {
            Log.e(TAG, "cancelReminder failed", e);
            promise.reject("GOAL_NOTIF_ERROR", e.getMessage(), e);
        }
    }
}
