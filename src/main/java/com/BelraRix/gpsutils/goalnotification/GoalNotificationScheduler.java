package com.BelraRix.gpsutils.goalnotification;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.concurrent.TimeUnit;

/**
 * Public API for scheduling, cancelling, and re-scheduling goal-reminder
 * notifications.
 *
 * The goal system uses one-shot chained workers instead of
 * {@code PeriodicWorkRequest}, because we need exact time-of-day
 * triggers (7:00 / 16:00 / 19:30 local time).
 *
 * ── Entry points ──
 *
 * 1. User finishes onboarding          → {@link #scheduleAllReminders}
 * 2. Goal progress changes             → {@link #handleGoalProgressChange}
 *    (updates prefs and cancels/re-enqueues as appropriate)
 * 3. Device reboots / system changes   → {@link GoalNotificationBootReceiver}
 *    calls {@link #restoreAfterSystemChange} to re-enqueue.
 * 4. Reminder toggle                   → {@link #setReminderEnabled}
 * 5. Cancel everything                 → {@link #cancelAllReminders}
 *
 * ── State sync contract (read by {@link GoalReminderWorker}) ──
 *
 * The worker reads these SharedPreferences keys before firing to decide
 * whether the notification is relevant:
 *   - {@link GoalNotificationHelper#KEY_ONBOARDING_COMPLETE} — must be true
 *     for the post-onboarding reminders.
 *   - {@link GoalNotificationHelper#KEY_GOAL_COMPLETE_TODAY} — suppresses
 *     afternoon + evening reminders once the user is done.
 *   - {@link GoalNotificationHelper#KEY_HAS_STARTED_TODAY}   — required
 *     for the afternoon reminder to fire.
 */
public abstract class GoalNotificationScheduler {

    /**
     * Log tag only. Unlike the module's TAG it is not exposed to JS.
     */
    private static final String TAG = "GoalNotificationScheduler";

    // ── Enqueue helper ──
    // Centralised so all tags go through the same dispatch path.
    // REPLACE policy ensures that if two schedule calls happen in quick
    // succession we never end up with duplicate worker instances.
    // isPreOnboarding marks the pre-onboarding reminder so the worker
    // skips its onboarding-complete guard.
    private static void enqueueReminder(Context context,
                                        int notifId,
                                        String tag,
                                        int hour,
                                        int minute,
                                        boolean isPreOnboarding) {
        // Same delay math as the worker. Example: called at 20:00 for the evening slot gives
        // tomorrow 19:30, 23.5h.
        long delay = GoalReminderWorker.computeDelayMillis(hour, minute);
        if (delay <= 0L) {
            // Safety — never let a zero/negative delay through.
            delay = TimeUnit.HOURS.toMillis(6);
        }

        // Pre-onboarding uses a single fixed work name; the three
        // post-onboarding reminders use their per-tag names.
        final String workName = isPreOnboarding
                ? GoalNotificationHelper.WORK_PRE_ONBOARDING
                : GoalReminderWorker.workNameForTag(tag);

        // Keys must match what GoalReminderWorker.doWork reads. The pre-onboarding flag uses a
        // literal key in both places.
        Data inputData = new Data.Builder()
                .putInt(GoalNotificationHelper.NOTIF_ID_KEY, notifId)
                .putString(GoalNotificationHelper.TAG_KEY, tag)
                .putInt(GoalNotificationHelper.HOUR_KEY, hour)
                .putInt(GoalNotificationHelper.MINUTE_KEY, minute)
                .putBoolean("is_pre_onboarding", isPreOnboarding)
                .build();

        OneTimeWorkRequest work = new OneTimeWorkRequest.Builder(GoalReminderWorker.class)
                .setInitialDelay(delay, TimeUnit.MILLISECONDS)
                .addTag(GoalNotificationHelper.WORK_TAG)
                .setInputData(inputData)
                .build();

        // REPLACE under the unique name means repeated schedule calls leave one pending request
        // per reminder.
        WorkManager.getInstance(context).enqueueUniqueWork(
                workName,
                ExistingWorkPolicy.REPLACE,
                work
        );

        Log.d(TAG, "Enqueued " + workName + " in " + delay + "ms");
    }

    /**
     * Schedules all 3 daily reminders and records onboarding-complete in
     * prefs so the worker knows a goal exists.  Does nothing if reminders
     * are disabled.
     */
    public static void scheduleAllReminders(Context context) {
        Log.d(TAG, "scheduleAllReminders()");

        SharedPreferences prefs = context.getSharedPreferences(
                GoalNotificationHelper.PREFS_NAME,
                Context.MODE_PRIVATE
        );

        // When disabled, this returns before any prefs write, so the onboarding flag is not set by
        // this call.
        if (!prefs.getBoolean(GoalNotificationHelper.KEY_REMINDER_ENABLED, true)) {
            Log.d(TAG, "Reminders disabled, skipping.");
            return;
        }

        // apply() updates the in-memory prefs at once, so workers enqueued below already see
        // onboarding complete.
        prefs.edit()
                .putBoolean(GoalNotificationHelper.KEY_ONBOARDING_COMPLETE, true)
                .apply();

        // Cancel any in-flight chained work so we never double-up.
        cancelAllReminders(context);

        // The cancel above also clears the pre-onboarding work and its tray notification, so
        // finishing onboarding ends that chain.
        enqueueReminder(
                context,
                GoalNotificationHelper.NOTIF_ID_MORNING,
                GoalNotificationHelper.TAG_MORNING,
                GoalNotificationHelper.MORNING_HOUR,
                GoalNotificationHelper.MORNING_MINUTE,
                false
        );
        enqueueReminder(
                context,
                GoalNotificationHelper.NOTIF_ID_AFTERNOON,
                GoalNotificationHelper.TAG_AFTERNOON,
                GoalNotificationHelper.AFTERNOON_HOUR,
                GoalNotificationHelper.AFTERNOON_MINUTE,
                false
        );
        enqueueReminder(
                context,
                GoalNotificationHelper.NOTIF_ID_EVENING,
                GoalNotificationHelper.TAG_EVENING,
                GoalNotificationHelper.EVENING_HOUR,
                GoalNotificationHelper.EVENING_MINUTE,
                false
        );

        // Written only after all three chains are enqueued.
        saveLastScheduledDate(context);
        Log.d(TAG, "All 3 daily reminders scheduled.");
    }

    /**
     * Schedule the pre-onboarding "first activity" reminder.
     *
     * Fires at the NEXT morning time (7:00, tomorrow if already passed
     * today); the worker then re-enqueues it daily until cancelled.
     *
     * Respects the global reminder-enabled toggle.
     *
     * @param preferredActivity  The activity chosen by the user (Walk /
     *                           Run / Hike / Cycle).  Persisted to prefs
     *                           when non-empty so the worker can build
     *                           the notification text.
     */
    public static void schedulePreOnboardingReminder(Context context,
                                                      String preferredActivity) {
        Log.d(TAG, "schedulePreOnboardingReminder(" + preferredActivity + ")");

        SharedPreferences prefs = context.getSharedPreferences(
                GoalNotificationHelper.PREFS_NAME,
                Context.MODE_PRIVATE
        );

        // Toggle off means nothing is persisted, cancelled or enqueued, including the activity.
        if (!prefs.getBoolean(GoalNotificationHelper.KEY_REMINDER_ENABLED, true)) {
            Log.d(TAG, "Reminders disabled, skipping pre-onboarding.");
            return;
        }

        // Persist the activity so the worker can build the right copy
        // without going through JS.
        if (!TextUtils.isEmpty(preferredActivity)) {
            // Null or empty input keeps any earlier stored activity. This is written before
            // enqueueing so the first fire reads it.
            prefs.edit()
                    .putString(GoalNotificationHelper.KEY_PREFERRED_ACTIVITY,
                            preferredActivity)
                    .apply();
        }

        // Cancel any pending pre-onboarding reminder and its visible
        // notification before re-scheduling.
        cancelReminder(context, GoalNotificationHelper.TAG_PRE_ONBOARDING);

        // Same hour:minute as the regular morning reminder.
        enqueueReminder(
                context,
                GoalNotificationHelper.NOTIF_ID_PRE_ONBOARDING,
                GoalNotificationHelper.TAG_PRE_ONBOARDING,
                GoalNotificationHelper.MORNING_HOUR,
                GoalNotificationHelper.MORNING_MINUTE,
                true
        );

        // The cancel before enqueueing also removes a pre-onboarding notification still in the
        // tray from a previous fire.
        saveLastScheduledDate(context);
        Log.d(TAG, "Pre-onboarding reminder scheduled for " + preferredActivity);
    }

    /**
     * Cancel the pre-onboarding reminder.  Idempotent — safe to call
     * when nothing is pending.
     *
     * Cancels both the chained worker and the displayed notification.
     */
    public static void cancelPreOnboardingReminder(Context context) {
        Log.d(TAG, "cancelPreOnboardingReminder()");
        // Goes through the tag path, so both the work name and the notification id resolve to the
        // pre-onboarding entries.
        cancelReminder(context, GoalNotificationHelper.TAG_PRE_ONBOARDING);
    }

    /**
     * Cancel a single scheduled reminder by tag.
     */
    public static void cancelReminder(Context context, String tag) {
        Log.d(TAG, "cancelReminder(" + tag + ")");
        // Null or unknown tags map to "goal_unknown" here.
        WorkManager.getInstance(context).cancelUniqueWork(GoalReminderWorker.workNameForTag(tag));

        // Also dismiss any currently-visible notification from the tray.
        int notifId = notificationIdForTag(tag);
        // notificationIdForTag returns 0 for null or unknown tags. All real ids are positive, so
        // the tray is left untouched.
        if (notifId > 0) {
            GoalNotificationHelper.cancelNotification(context, notifId);
        }
    }

    /**
     * Cancel every pending reminder and wipe visible notifications.
     */
    public static void cancelAllReminders(Context context) {
        Log.d(TAG, "cancelAllReminders()");
        WorkManager wm = WorkManager.getInstance(context);
        // Covers all four work names, so this also ends a pre-onboarding chain. Prefs, including
        // the onboarding flag, are not changed.
        wm.cancelUniqueWork(GoalNotificationHelper.WORK_MORNING);
        wm.cancelUniqueWork(GoalNotificationHelper.WORK_AFTERNOON);
        wm.cancelUniqueWork(GoalNotificationHelper.WORK_EVENING);
        wm.cancelUniqueWork(GoalNotificationHelper.WORK_PRE_ONBOARDING);

        GoalNotificationHelper.cancelAllNotifications(context);
    }

    /**
     * Enable or disable the entire reminder system.  Disabling cancels
     * all reminders; enabling calls {@link #scheduleAllReminders}.
     */
    public static void setReminderEnabled(Context context, boolean enabled) {
        Log.d(TAG, "setReminderEnabled(" + enabled + ")");

        SharedPreferences prefs = context.getSharedPreferences(
                GoalNotificationHelper.PREFS_NAME,
                Context.MODE_PRIVATE
        );

        // The flag must be written before scheduleAllReminders, which reads it and would skip
        // scheduling if it still saw false.
        prefs.edit()
                .putBoolean(GoalNotificationHelper.KEY_REMINDER_ENABLED, enabled)
                .apply();

        // Re-enabling always takes the post-onboarding path, which also marks onboarding complete.
        if (enabled) {
            // Re-schedule fresh so the 7:00 / 16:00 / 19:30 slots line
            // up with now() at the moment the user opts back in.
            scheduleAllReminders(context);
        } else {
            cancelAllReminders(context);
        }
    }

    /**
     * Query whether reminders are currently enabled.  Defaults to
     * {@code true}.
     */
    public static boolean isReminderEnabled(Context context) {
        // Default true matches every other read of this key, so a fresh install counts as enabled.
        return context.getSharedPreferences(
                GoalNotificationHelper.PREFS_NAME,
                Context.MODE_PRIVATE
        ).getBoolean(GoalNotificationHelper.KEY_REMINDER_ENABLED, true);
    }

    /**
     * Updates the prefs cache the worker reads and then cancels and
     * re-enqueues the affected reminders.
     *
     * @param isComplete       Has the user hit their daily goal yet?
     * @param hasStartedToday  Has the user logged ANY activity today?
     */
    public static void handleGoalProgressChange(Context context,
                                                 boolean isComplete,
                                                 boolean hasStartedToday) {
        Log.d(TAG, "handleGoalProgressChange(complete=" + isComplete
                + ", started=" + hasStartedToday + ")");

        SharedPreferences prefs = context.getSharedPreferences(
                GoalNotificationHelper.PREFS_NAME,
                Context.MODE_PRIVATE
        );

        // Prefs are written before any re-enqueue so every worker, including already-pending ones,
        // decides from the new values.
        prefs.edit()
                .putBoolean(GoalNotificationHelper.KEY_GOAL_COMPLETE_TODAY, isComplete)
                .putBoolean(GoalNotificationHelper.KEY_HAS_STARTED_TODAY, hasStartedToday)
                .apply();

        WorkManager wm = WorkManager.getInstance(context);

        // The afternoon and evening chains are rebuilt with delays from now. At 17:00 the
        // afternoon one moves to tomorrow 16:00 and the evening one to today 19:30, where the
        // worker suppresses it while complete stays true.
        if (isComplete) {
            // Goal already hit — drop the pending afternoon + evening
            // work and any of their notifications still in the tray.
            // The morning worker is left alone.
            wm.cancelUniqueWork(GoalNotificationHelper.WORK_AFTERNOON);
            wm.cancelUniqueWork(GoalNotificationHelper.WORK_EVENING);
            GoalNotificationHelper.cancelNotification(
                    context, GoalNotificationHelper.NOTIF_ID_AFTERNOON
            );
            GoalNotificationHelper.cancelNotification(
                    context, GoalNotificationHelper.NOTIF_ID_EVENING
            );

            // Re-add them so the worker's own shouldFire check (which
            // reads the just-saved prefs) decides when they fire.
            enqueueReminder(context, GoalNotificationHelper.NOTIF_ID_AFTERNOON,
                    GoalNotificationHelper.TAG_AFTERNOON,
                    GoalNotificationHelper.AFTERNOON_HOUR,
                    GoalNotificationHelper.AFTERNOON_MINUTE,
                    false);
            enqueueReminder(context, GoalNotificationHelper.NOTIF_ID_EVENING,
                    GoalNotificationHelper.TAG_EVENING,
                    GoalNotificationHelper.EVENING_HOUR,
                    GoalNotificationHelper.EVENING_MINUTE,
                    false);
        } else if (!hasStartedToday) {
            // User hasn't started AND hasn't completed — reset the
            // afternoon slot and its notification.
            wm.cancelUniqueWork(GoalNotificationHelper.WORK_AFTERNOON);
            GoalNotificationHelper.cancelNotification(
                    context, GoalNotificationHelper.NOTIF_ID_AFTERNOON
            );
            enqueueReminder(context, GoalNotificationHelper.NOTIF_ID_AFTERNOON,
                    GoalNotificationHelper.TAG_AFTERNOON,
                    GoalNotificationHelper.AFTERNOON_HOUR,
                    GoalNotificationHelper.AFTERNOON_MINUTE,
                    false);
        }

        // Written on every call, whichever branch ran.
        saveLastScheduledDate(context);
    }

    /**
     * App-start initialisation.  Ensures the notification channel exists.
     * Safe to call repeatedly.
     */
    public static void initGoalNotifications(Context context) {
        Log.d(TAG, "initGoalNotifications()");
        // Only the channel is touched here. Existing work and prefs are left as they are.
        GoalNotificationHelper.ensureChannel(context);
    }

    /**
     * Catch-all recovery hook.  Called from
     * {@link GoalNotificationBootReceiver} on system-state changes.
     * Re-enqueues the three reminder chains if onboarding is complete,
     * otherwise the pre-onboarding reminder.  No-op when reminders are
     * disabled.
     *
     * REPLACE on the unique work names guarantees a clean final state
     * even if work still exists.
     */
    public static void restoreAfterSystemChange(Context context) {
        Log.d(TAG, "restoreAfterSystemChange()");

        SharedPreferences prefs = context.getSharedPreferences(
                GoalNotificationHelper.PREFS_NAME,
                Context.MODE_PRIVATE
        );

        boolean enabled = prefs.getBoolean(
                GoalNotificationHelper.KEY_REMINDER_ENABLED, true);
        boolean onboarded = prefs.getBoolean(
                GoalNotificationHelper.KEY_ONBOARDING_COMPLETE, false);

        // Disabled returns before ensuring the channel too. The worker's showNotification creates
        // it on demand.
        if (!enabled) {
            Log.d(TAG, "Reminders disabled; nothing to restore.");
            return;
        }

        // Make sure the channel exists before anything can fire.
        GoalNotificationHelper.ensureChannel(context);

        // Pre-onboarding path — chain only the pre-onboarding work,
        // not the three post-onboarding reminders.
        if (!onboarded) {
            // The activity is read only for the log line. The worker reads the stored value itself
            // when it fires.
            String activity = prefs.getString(
                    GoalNotificationHelper.KEY_PREFERRED_ACTIVITY, "Walk");
            enqueueReminder(
                    context,
                    GoalNotificationHelper.NOTIF_ID_PRE_ONBOARDING,
                    GoalNotificationHelper.TAG_PRE_ONBOARDING,
                    GoalNotificationHelper.MORNING_HOUR,
                    GoalNotificationHelper.MORNING_MINUTE,
                    true
            );
            Log.d(TAG, "Restored pre-onboarding reminder for " + activity);
            return;
        }

        // Only the three post-onboarding names are replaced here. Pre-onboarding work is not
        // touched on this path.
        enqueueReminder(
                context,
                GoalNotificationHelper.NOTIF_ID_MORNING,
                GoalNotificationHelper.TAG_MORNING,
                GoalNotificationHelper.MORNING_HOUR,
                GoalNotificationHelper.MORNING_MINUTE,
                false
        );
        enqueueReminder(
                context,
                GoalNotificationHelper.NOTIF_ID_AFTERNOON,
                GoalNotificationHelper.TAG_AFTERNOON,
                GoalNotificationHelper.AFTERNOON_HOUR,
                GoalNotificationHelper.AFTERNOON_MINUTE,
                false
        );
        enqueueReminder(
                context,
                GoalNotificationHelper.NOTIF_ID_EVENING,
                GoalNotificationHelper.TAG_EVENING,
                GoalNotificationHelper.EVENING_HOUR,
                GoalNotificationHelper.EVENING_MINUTE,
                false
        );

        Log.d(TAG, "Restored all 3 post-onboarding reminders.");
    }

    /** Record today's date in prefs (Android 8+ only). */
    private static void saveLastScheduledDate(Context context) {
        // Below API 26 nothing is written, so the key keeps its earlier value or stays absent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // LocalDate.toString gives ISO yyyy-MM-dd in the device's current zone, e.g.
            // 2024-03-31.
            String today = LocalDate.now(ZoneId.systemDefault()).toString();
            context.getSharedPreferences(
                    GoalNotificationHelper.PREFS_NAME,
                    Context.MODE_PRIVATE
            ).edit()
                    .putString(GoalNotificationHelper.KEY_LAST_SCHEDULED_DATE, today)
                    .apply();
        }
    }

    /**
     * 0 serves as the "no notification" value because every real id is positive, and callers check
     * for > 0.
     */
    private static int notificationIdForTag(String tag) {
        if (tag == null) return 0;
        switch (tag) {
            case GoalNotificationHelper.TAG_MORNING:
                return GoalNotificationHelper.NOTIF_ID_MORNING;
            case GoalNotificationHelper.TAG_AFTERNOON:
                return GoalNotificationHelper.NOTIF_ID_AFTERNOON;
            case GoalNotificationHelper.TAG_EVENING:
                return GoalNotificationHelper.NOTIF_ID_EVENING;
            case GoalNotificationHelper.TAG_PRE_ONBOARDING:
                return GoalNotificationHelper.NOTIF_ID_PRE_ONBOARDING;
            default:
                return 0;
        }
    }
}
