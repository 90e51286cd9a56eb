package com.BelraRix.gpsutils.goalnotification;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.time.Duration;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.concurrent.TimeUnit;

/**
 * WorkManager worker for daily goal-reminder notifications.
 *
 * Each scheduled {@link OneTimeWorkRequest} carries these keys in its
 * input Data:
 *   <ul>
 *     <li>{@code notif_id}          — NotificationManager id (int)</li>
 *     <li>{@code tag}               — "morning" | "afternoon" | "evening" | "pre-onboarding"</li>
 *     <li>{@code hour}              — target local-wall-clock hour (0–23)</li>
 *     <li>{@code minute}            — target local-wall-clock minute (0–59)</li>
 *     <li>{@code is_pre_onboarding} — whether this is the pre-onboarding reminder</li>
 *   </ul>
 *
 * On execution the worker:
 *   1. Reads live state from SharedPreferences (goal_notification_prefs).
 *   2. Decides whether the notification should fire based on the tag
 *      and the current goal-completion state.
 *   3. Fires the notification if appropriate.
 *   4. Re-enqueues itself for the same time on the NEXT day.
 *
 * This "self-rescheduling one-shot" pattern gives exact time-of-day
 * triggers.  The worker re-computes the delay from local-wall-clock
 * time on every fire so DST transitions and manual clock-setting do not
 * drift the notification out of its time-of-day window.
 *
 * The morning reminder ignores goal-completion state; it is only
 * suppressed if the user disabled reminders or hasn't finished
 * onboarding.
 */
public class GoalReminderWorker extends Worker {

    private static final String TAG = "GoalReminderWorker";

    public GoalReminderWorker(Context context,
                              WorkerParameters params) {
        super(context, params);
    }

    /**
     * Every path below re-enqueues before returning, so the daily chain never stops. It continues
     * even when nothing is shown or reminders are off. Only cancelling the unique work name ends
     * it.
     */
    @Override
    public Result doWork() {
        Context ctx = getApplicationContext();
        Data input = getInputData();

        // These defaults (morning id, 07:00) apply only if the input Data lacks a key. Requests
        // built by the scheduler and by reenqueue always set all of them.
        int notifId = input.getInt(
                GoalNotificationHelper.NOTIF_ID_KEY,
                GoalNotificationHelper.NOTIF_ID_MORNING
        );
        // Tag may be null here. shouldFire and fireNotificationForTag map null to the default
        // branch.
        String tag = input.getString(GoalNotificationHelper.TAG_KEY);
        int hour = input.getInt(GoalNotificationHelper.HOUR_KEY, 7);
        int minute = input.getInt(GoalNotificationHelper.MINUTE_KEY, 0);
        final boolean isPreOnboarding =
                input.getBoolean("is_pre_onboarding", false);

        SharedPreferences prefs = ctx.getSharedPreferences(
                GoalNotificationHelper.PREFS_NAME,
                Context.MODE_PRIVATE
        );

        // Respect the global on/off toggle — if the user turned reminders
        // off we shouldn't fire.  Still re-enqueue so that re-enabling
        // reminders later doesn't require a full restart.
        if (!prefs.getBoolean(GoalNotificationHelper.KEY_REMINDER_ENABLED, true)) {
            Log.d(TAG,
                    "Goal reminders disabled; skipping notification for tag=" + tag);
            reenqueue(ctx, notifId, tag, hour, minute, isPreOnboarding);
            return Result.success();
        }

        // ── Pre-onboarding path ──
        // Fire unconditionally — the user is not yet in the
        // post-onboarding flow, so the onboarding-complete gate would
        // skip them forever.  The worker still re-enqueues for the next
        // day so the reminder keeps nudging until it is cancelled.
        if (isPreOnboarding) {
            // The activity is read at fire time, so a later schedulePreOnboardingReminder with a
            // new activity changes the text without rescheduling.
            String activity = prefs.getString(
                    GoalNotificationHelper.KEY_PREFERRED_ACTIVITY, "Walk");
            GoalNotificationHelper.showPreOnboardingNotification(ctx, activity);
            Log.d(TAG,
                    "Fired pre-onboarding reminder for " + activity);
            reenqueue(ctx, notifId, tag, hour, minute, isPreOnboarding);
            return Result.success();
        }

        // Suppress if onboarding hasn't finished — no goal to tell the
        // user about yet.  We still re-enqueue so we pick up as soon as
        // onboarding completes.
        if (!prefs.getBoolean(GoalNotificationHelper.KEY_ONBOARDING_COMPLETE, false)) {
            Log.d(TAG,
                    "Onboarding not complete; skipping post-onboarding notification tag=" + tag);
            // A literal false is safe because the pre-onboarding case has already returned above.
            reenqueue(ctx, notifId, tag, hour, minute, false);
            return Result.success();
        }

        // Missing keys read as false. With no progress reported, evening fires and afternoon does
        // not.
        boolean goalComplete = prefs.getBoolean(GoalNotificationHelper.KEY_GOAL_COMPLETE_TODAY, false);
        boolean hasStartedToday = prefs.getBoolean(GoalNotificationHelper.KEY_HAS_STARTED_TODAY, false);

        boolean shouldFire = shouldFire(tag, goalComplete, hasStartedToday);

        if (shouldFire) {
            fireNotificationForTag(ctx, tag);
            Log.d(TAG, "Fired notification: tag=" + tag);
        } else {
            Log.d(TAG,
                    "Skipping notification: tag=" + tag
                            + " goalComplete=" + goalComplete
                            + " hasStarted=" + hasStartedToday);
        }

        // Schedule the next occurrence (tomorrow, same time-of-day).
        reenqueue(ctx, notifId, tag, hour, minute, isPreOnboarding);
        return Result.success();
    }

    /**
     * Decide whether a tagged notification should actually fire based on
     * current goal state.
     *
     * Rules:
     *   morning   — always fire.
     *   afternoon — fire only if goal NOT complete AND user HAS started
     *               today.
     *   evening   — fire only if goal NOT complete (last call).
     *   other     — treated like evening; the dispatcher logs the
     *               unknown tag.
     */
    private boolean shouldFire(String tag, boolean goalComplete, boolean hasStarted) {
        // Morning ignores both flags. Afternoon needs started and not complete. Evening and
        // unknown tags need only not complete. Example: complete=false, started=false gives no
        // afternoon but does give evening.
        switch (tag == null ? "" : tag) {
            case GoalNotificationHelper.TAG_MORNING:
                return true;
            case GoalNotificationHelper.TAG_AFTERNOON:
                return !goalComplete && hasStarted;
            case GoalNotificationHelper.TAG_EVENING:
                return !goalComplete;
            default:
                return !goalComplete;
        }
    }

    /**
     * Dispatch to the right GoalNotificationHelper method based on tag.
     */
    private void fireNotificationForTag(Context ctx, String tag) {
        // An unknown tag that passes shouldFire is only logged, so no notification appears for it.
        switch (tag == null ? "" : tag) {
            case GoalNotificationHelper.TAG_MORNING:
                GoalNotificationHelper.showMorningNotification(ctx);
                break;
            case GoalNotificationHelper.TAG_AFTERNOON:
                GoalNotificationHelper.showAfternoonNotification(ctx);
                break;
            case GoalNotificationHelper.TAG_EVENING:
                GoalNotificationHelper.showEveningNotification(ctx);
                break;
            default:
                Log.w(TAG, "Unknown notification tag: " + tag);
                break;
        }
    }

    /**
     * Enqueue the next instance of this worker for the same time-of-day
     * in the user's current local timezone.
     *
     * Each fire chains the next one.  Uses {@link ExistingWorkPolicy#REPLACE} so
     * if a previous instance is still queued under the same unique work
     * name, it is replaced and the queue stays clean.
     */
    private void reenqueue(Context ctx, int notifId, String tag, int hour, int minute,
                           boolean isPreOnboarding) {
        // The delay is recomputed from the current wall clock on every fire rather than adding a
        // fixed 24h. This keeps a chain at its local time after DST or clock changes.
        long delay = computeDelayMillis(hour, minute);
        if (delay <= 0L) {
            // Safety: if time-math hands us 0 or negative, jump 6 hours
            // out — better to be a bit early than never again.
            Log.w(TAG,
                    "Invalid delay for tag=" + tag + "; using 6h fallback");
            delay = TimeUnit.HOURS.toMillis(6);
        }

        // Pre-onboarding uses a single fixed work name so there can
        // never be two pending pre-onboarding works.
        final String workName = isPreOnboarding
                ? GoalNotificationHelper.WORK_PRE_ONBOARDING
                : GoalReminderWorker.workNameForTag(tag);

        // The same five keys are carried forward, so the next run sees identical notif id, tag,
        // time and pre-onboarding flag.
        Data inputData = new Data.Builder()
                .putInt(GoalNotificationHelper.NOTIF_ID_KEY, notifId)
                .putString(GoalNotificationHelper.TAG_KEY, tag)
                .putInt(GoalNotificationHelper.HOUR_KEY, hour)
                .putInt(GoalNotificationHelper.MINUTE_KEY, minute)
                .putBoolean("is_pre_onboarding", isPreOnboarding)
                .build();

        OneTimeWorkRequest next = new OneTimeWorkRequest.Builder(GoalReminderWorker.class)
                .setInitialDelay(delay, TimeUnit.MILLISECONDS)
                .addTag(GoalNotificationHelper.WORK_TAG)
                .setInputData(inputData)
                .build();

        // REPLACE under a unique name leaves at most one pending request per name. This includes
        // the case where the scheduler enqueued the same name while this run was executing.
        WorkManager.getInstance(ctx).enqueueUniqueWork(workName, ExistingWorkPolicy.REPLACE, next);

        Log.d(TAG,
                "Re-enqueued " + workName + " in "
                        + delay + "ms (" + TimeUnit.MILLISECONDS.toHours(delay) + "h)");
    }

    /**
     * Compute millis-until-next-occurrence of {@code hour:minute} local
     * wall-clock time.  If that time has already passed today, the next
     * day's occurrence is used.
     *
     * Uses {@link ZonedDateTime} so DST transitions are taken into
     * account.
     */
    static long computeDelayMillis(int hour, int minute) {
        // Example: now 17:00 and target 07:00. The target has passed, so it moves to tomorrow and
        // the delay is 14h = 50,400,000 ms.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ZonedDateTime now = ZonedDateTime.now(ZoneId.systemDefault());
            // with(LocalTime) keeps today's date and zone. On a day where the wall time does not
            // exist, ZonedDateTime shifts it forward.
            ZonedDateTime target = now.with(LocalTime.of(hour, minute));

            // An exactly equal time also rolls to tomorrow: at 16:00:00 the afternoon delay is
            // 24h, not 0.
            if (!target.isAfter(now)) {
                target = target.plusDays(1);
            }
            // Duration is measured between instants. Across a spring-forward night the next-day
            // delay is 23h, which keeps the wall-clock time.
            Duration d = Duration.between(now, target);
            return d.toMillis();
        } else {
            // java.time is unavailable before Android 8 — fall back to a
            // fixed 6-hour delay.
            return TimeUnit.HOURS.toMillis(6);
        }
    }

    /**
     * Map a notification tag to its unique work name.
     */
    static String workNameForTag(String tag) {
        if (GoalNotificationHelper.TAG_MORNING.equals(tag)) {
            return GoalNotificationHelper.WORK_MORNING;
        }
        if (GoalNotificationHelper.TAG_AFTERNOON.equals(tag)) {
            return GoalNotificationHelper.WORK_AFTERNOON;
        }
        if (GoalNotificationHelper.TAG_EVENING.equals(tag)) {
            return GoalNotificationHelper.WORK_EVENING;
        }
        if (GoalNotificationHelper.TAG_PRE_ONBOARDING.equals(tag)) {
            return GoalNotificationHelper.WORK_PRE_ONBOARDING;
        }
        // All unrecognised tags share this single work name, so they replace one another.
        return "goal_unknown";
    }
}
