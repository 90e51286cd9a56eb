package com.BelraRix.gpsutils.goalnotification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.BelraRix.gpsutils.MainActivity;
import com.BelraRix.gpsutils.NotificationChannelHelper;
import com.BelraRix.gpsutils.ResourceIdsBlockTwo;

/**
 * Utility methods for showing goal-reminder notifications.
 *
 * State is persisted in SharedPreferences under
 * {@code goal_notification_prefs}:
 *   - {@code goal_reminder_enabled}    (boolean, default true)
 *   - {@code goal_complete_today}      (boolean)
 *   - {@code goal_has_started_today}   (boolean)
 *   - {@code goal_last_scheduled_date} (YYYY-MM-DD string)
 *   - {@code goal_onboarding_complete} (boolean)
 *   - {@code goal_preferred_activity}  (string, default "Walk")
 *
 * ── Daily reminder times (user's LOCAL wall-clock time) ──
 *   Morning    — 07:00 — always fires
 *   Afternoon  — 16:00 — fires only if goal incomplete AND user has
 *                          logged some activity today
 *   Evening    — 19:30 — fires only if goal incomplete (last call)
 *
 * ── Notification IDs ──
 * 9998 / 9999 / 9997 are the morning / afternoon / evening reminders,
 * 9996 is the pre-onboarding reminder.
 */
abstract class GoalNotificationHelper {

    // ── Channel ──
    static final String GOAL_REMINDER_CHANNEL = "goal-reminder";
    /**
     * These ids double as PendingIntent request codes in showNotification. They must stay
     * distinct, or reminders would share, and overwrite, one tap-through intent.
     */
    static final int NOTIF_ID_MORNING = 9998;
    static final int NOTIF_ID_AFTERNOON = 9999;
    static final int NOTIF_ID_EVENING = 9997;

    // ── Pre-onboarding reminder ──
    // ID outside 9997–9999 so it can coexist with the three daily
    // reminders.
    static final int NOTIF_ID_PRE_ONBOARDING = 9996;

    // ── Reminder tags ──
    static final String TAG_MORNING = "morning";
    static final String TAG_AFTERNOON = "afternoon";
    static final String TAG_EVENING = "evening";
    /** Tag of the first-activity reminder. */
    static final String TAG_PRE_ONBOARDING = "pre-onboarding";

    // ── SharedPreferences ──
    static final String PREFS_NAME = "goal_notification_prefs";
    static final String KEY_REMINDER_ENABLED = "goal_reminder_enabled";
    static final String KEY_GOAL_COMPLETE_TODAY = "goal_complete_today";
    static final String KEY_HAS_STARTED_TODAY = "goal_has_started_today";
    static final String KEY_LAST_SCHEDULED_DATE = "goal_last_scheduled_date";
    static final String KEY_ONBOARDING_COMPLETE = "goal_onboarding_complete";

    // ── Pre-onboarding state keys ──
    /**
     * Activity preference selected by the user (Walk / Run / Hike /
     * Cycle).  Stored as a string so the notification text can be
     * tailored to the chosen activity.
     */
    static final String KEY_PREFERRED_ACTIVITY = "goal_preferred_activity";

    // ── Worker input keys ──
    static final String NOTIF_ID_KEY = "notif_id";
    static final String TAG_KEY = "tag";
    static final String HOUR_KEY = "hour";
    static final String MINUTE_KEY = "minute";

    // ── WorkManager tag and per-tag unique work names ──
    static final String WORK_TAG = "goal_notification";
    static final String WORK_MORNING = "goal_morning";
    static final String WORK_AFTERNOON = "goal_afternoon";
    static final String WORK_EVENING = "goal_evening";
    /** Unique work name for the first-activity reminder. */
    static final String WORK_PRE_ONBOARDING = "goal_pre_onboarding";

    // ── Fixed notification times (LOCAL wall-clock, 24-hour) ──
    static final int MORNING_HOUR = 7;
    static final int MORNING_MINUTE = 0;
    static final int AFTERNOON_HOUR = 16;
    static final int AFTERNOON_MINUTE = 0;
    static final int EVENING_HOUR = 19;
    static final int EVENING_MINUTE = 30;

    /**
     * Cancel every goal-reminder notification currently in the system
     * tray.
     */
    static void cancelAllNotifications(Context context) {
        // Clears only the four fixed ids. Other notifications posted by the app stay in the tray.
        NotificationManager nm = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm == null) return;
        nm.cancel(NOTIF_ID_MORNING);
        nm.cancel(NOTIF_ID_AFTERNOON);
        nm.cancel(NOTIF_ID_EVENING);
        nm.cancel(NOTIF_ID_PRE_ONBOARDING);
    }

    /** Cancel a single notification by ID. */
    static void cancelNotification(Context context, int notifId) {
        NotificationManager nm = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null) nm.cancel(notifId);
    }

    /**
     * Create the goal-reminder notification channel with high importance,
     * vibration enabled and no sound.
     *
     * Safe to call on every process start — the channel is only created
     * when it doesn't exist yet.
     */
    static void ensureChannel(Context context) {
        // Channels exist only from API 26. Older versions post without one.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return;
        NotificationManager nm = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm == null) return;

        // Returns early when the channel exists. Edits to the name, importance, vibration or sound
        // below reach only devices that have not created it yet.
        if (nm.getNotificationChannel(GOAL_REMINDER_CHANNEL) != null) return;

        NotificationChannel channel = NotificationChannelHelper.createNotificationChannel(
                GOAL_REMINDER_CHANNEL,
                "Goal Reminders",
                NotificationManager.IMPORTANCE_HIGH
        );
        channel.setDescription("Daily reminders to complete your activity goal");
        channel.enableVibration(true);
        // Null sound with null attributes makes the channel silent. Vibration still applies.
        channel.setSound(null, null); // silent
        nm.createNotificationChannel(channel);
    }

    /**
     * Map an activity type string to an emoji glyph for the
     * notification title.  Anything outside the known types (or null)
     * falls back to the walking person.
     */
    private static String emojiForActivity(String activity) {
        // Checked before the switch because switching on a null String throws a
        // NullPointerException.
        if (activity == null) return "🚶";
        switch (activity) {
            case "Run":   return "🏃";
            case "Hike":  return "🥾";
            case "Cycle": return "🚴";
            default:      return "🚶";
        }
    }

    /**
     * Show the pre-onboarding "first activity" reminder.
     *
     * @param activity  Activity type the user selected
     *                  ("Walk" | "Run" | "Hike" | "Cycle").
     *                  Null tolerated — falls back to "Walk".
     */
    static void showPreOnboardingNotification(Context context, String activity) {
        String emoji = emojiForActivity(activity);
        // Only null falls back to "Walk". Any other string, including unknown types, appears
        // verbatim in the title and body.
        String activityLabel = activity != null ? activity : "Walk";

        String title = emoji + " Time for a " + activityLabel + "!";
        String body = "A quick " + activityLabel.toLowerCase()
                + " can boost your energy. Ready to get started?";

        showNotification(
                context,
                NOTIF_ID_PRE_ONBOARDING,
                title,
                body,
                TAG_PRE_ONBOARDING
        );
    }

    /**
     * Show the "afternoon check-in" reminder — a "you're halfway there"
     * nudge.
     */
    static void showAfternoonNotification(Context context) {
        String title = "💪 Keep the momentum!";
        // This wording assumes activity has started, which matches the afternoon fire rule in
        // GoalReminderWorker.
        String body = "You started today — now let's finish strong! "
                + "Your goal is within reach.";
        showNotification(context, NOTIF_ID_AFTERNOON, title, body, TAG_AFTERNOON);
    }

    /**
     * Show the "evening last call" reminder.
     */
    static void showEveningNotification(Context context) {
        String title = "🌙 Last chance today!";
        String body = "There's still time to hit your daily goal. "
                + "A quick walk counts! 🏃";
        showNotification(context, NOTIF_ID_EVENING, title, body, TAG_EVENING);
    }

    /**
     * Show the "morning start" reminder.
     */
    static void showMorningNotification(Context context) {
        String title = "🌅 Good morning!";
        String body = "Start your day with a walk. Even 10 minutes makes a difference! 🚶";
        showNotification(context, NOTIF_ID_MORNING, title, body, TAG_MORNING);
    }

    /**
     * Shared builder — handles channel creation, notification
     * construction, and NotificationManager dispatch.
     */
    private static void showNotification(Context context,
                                         int notifId,
                                         String title,
                                         String body,
                                         String tag) {
        NotificationManager nm = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);
        // With no NotificationManager the notification is dropped silently, and the worker still
        // logs it as fired.
        if (nm == null) return;

        // Ensures the channel right before posting, because on API 26+ a post to a missing channel
        // is not shown. Workers can run without the app's init having happened.
        ensureChannel(context);

        // Tap-through: open the app; the extra carries the reminder tag.
        Intent launch = new Intent(context, MainActivity.class);
        // The tag lets MainActivity tell which reminder was tapped.
        launch.putExtra("goal_notification_tag", tag);

        // FLAG_UPDATE_CURRENT refreshes extras on a reused PendingIntent with the same request
        // code. FLAG_IMMUTABLE is required when targeting Android 12+.
        int piFlags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        PendingIntent contentPi = PendingIntent.getActivity(
                context, notifId, launch, piFlags
        );

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, GOAL_REMINDER_CHANNEL)
                .setSmallIcon(ResourceIdsBlockTwo.ic_notification)
                .setContentTitle(title)
                .setContentText(body)
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setCategory(NotificationCompat.CATEGORY_REMINDER)
                .setContentIntent(contentPi)
                .setDefaults(3);

        // Posting with a fixed id replaces that reminder's previous notification instead of
        // stacking a second one.
        nm.notify(notifId, builder.build());
    }
}
