/*
 * Stores a step-plan JSON in shared preferences and turns it into WorkManager jobs plus start/stop
 * commands for a tracking service. Saving or rescheduling stores the plan and then runs three
 * steps in order: a periodic daily job timed to 00:05, one-time reminder jobs for each reminder
 * time on each active day, and starting or stopping the tracking service depending on whether
 * today is an active day. All reminder requests share one tag, so a bulk cancel clears them before
 * new ones are enqueued. Each reminder carries its own schedule in its input data, so its next
 * weekly run can be rebuilt from that data alone. Most date math needs API 26; older devices get
 * fixed fallbacks.
 */
package com.BelraRix.gpsutils.stepCounter;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.work.Data;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import java.time.DayOfWeek;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.temporal.TemporalAdjusters;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Only static members, so there is no instance state; the shared state lives in SharedPreferences
 * under PREFS and in WorkManager under the tag and unique names below.
 */
public abstract class StepPlanScheduler {

    /**
     * Added to every reminder request, so cancelling by this tag removes every reminder at once,
     * pending or repeating.
     */
    private static final String WORK_TAG = "step_plan_reminder";
    private static final String PREFS = "step_plan_prefs";
    /**
     * Used both as the preferences key for the stored plan and as the intent extra name handed to
     * the tracking service.
     */
    private static final String KEY_PLAN = "planData";
    private static final String DAILY_WORK_TAG = "step_plan_daily_tag";
    /**
     * One unique name for the periodic job, so enqueueing again updates that job instead of adding
     * a second daily run.
     */
    private static final String DAILY_WORK_UNIQUE = "step_plan_daily_work";

    /**
     * The plan is stored first, then the same JSON string is passed to each step instead of being
     * reread.
     */
    public static void savePlanAndSchedule(Context context, String planJson) {
        savePlanData(context, planJson);
        scheduleDailyWork(context);
        scheduleReminders(context, planJson);
        updateTrackingService(context, planJson);
    }

    /**
     * Rebuilds everything from the stored plan; a missing or empty plan tears down the daily job,
     * reminders and service, the same as cancelAll.
     */
    public static void reschedulePlan(Context context) {
        String planJson = loadPlanData(context);
        if (TextUtils.isEmpty(planJson)) {
            cancelDailyWork(context);
            cancelReminderWork(context);
            stopTracking(context);
            return;
        }
        scheduleDailyWork(context);
        scheduleReminders(context, planJson);
        updateTrackingService(context, planJson);
    }

    /**
     * The stored plan is left in preferences, so a later reschedulePlan brings the whole schedule
     * back.
     */
    public static void cancelAll(Context context) {
        cancelDailyWork(context);
        cancelReminderWork(context);
        stopTracking(context);
    }

    /**
     * Missing hour or minute default to 0, which means midnight, and a missing notification id
     * falls back to 565000, the base used by makeNotificationId.
     */
    static void rescheduleReminder(Context context, Data reminderData) {
        String uniqueWorkName = reminderData.getString("unique_name");
        String dayCode = reminderData.getString("day_code");
        int hour = reminderData.getInt("hour", 0);
        int minute = reminderData.getInt("minute", 0);
        String planHash = reminderData.getString("plan_hash");
        String label = reminderData.getString("label");
        int notificationId = reminderData.getInt("notification_id", 565000);

        if (TextUtils.isEmpty(uniqueWorkName)) {
            Log.w("StepPlanScheduler", "Missing unique work name for reminder; skipping reschedule");
            return;
        }

        // A negative result only comes from a day code that maps to no weekday; below API 26 the
        // delay is always six hours.
        long delay = millisUntilNextReminder(dayCode, hour, minute);
        if (delay < 0) {
            Log.w("StepPlanScheduler", "Unable to compute delay for next reminder occurrence");
            return;
        }

        // putAll carries over every key, including unique_name, and the explicit puts write back
        // the same values, so defaults become stored keys if they were missing.
        Data nextData = new Data.Builder()
                .putAll(reminderData)
                .putString("plan_hash", planHash)
                .putString("label", label)
                .putString("day_code", dayCode)
                .putInt("hour", hour)
                .putInt("minute", minute)
                .putInt("notification_id", notificationId)
                .build();

        OneTimeWorkRequest repeat = new OneTimeWorkRequest.Builder(StepPlanReminderWorker.class)
                .setInitialDelay(delay, TimeUnit.MILLISECONDS)
                .addTag(WORK_TAG)
                .addTag(uniqueWorkName)
                .setInputData(nextData)
                .build();

        // REPLACE under the reminder's own unique name swaps out any pending request with that
        // name rather than queueing a duplicate.
        WorkManager.getInstance(context)
                .enqueueUniqueWork(uniqueWorkName, ExistingWorkPolicy.REPLACE, repeat);
    }

    /**
     * Expands each reminder entry across each active day, so two reminders with activeDays MO, WE
     * and FR yield six unique requests.
     */
    static void scheduleReminders(Context context, String planJson) {
        WorkManager workManager = WorkManager.getInstance(context);
        // Cancelling comes before the empty check, so an empty plan still clears the old
        // reminders.
        workManager.cancelAllWorkByTag(WORK_TAG);

        if (TextUtils.isEmpty(planJson)) {
            Log.d("StepPlanScheduler", "No plan available; skipping reminder scheduling");
            return;
        }

        try {
            JSONObject root = new JSONObject(planJson);
            if (!root.has("reminders")) {
                Log.d("StepPlanScheduler", "Plan has no reminders");
                return;
            }
            // If the plan has no activeDays, the set is empty and the inner loop enqueues nothing,
            // even when reminders exist.
            Set<String> activeDays = parseActiveDays(planJson);
            JSONArray reminders = root.getJSONArray("reminders");
            // Hex form of String.hashCode of the whole plan JSON, copied into every request of
            // this run.
            String planHash = hashPlan(planJson);

            for (int i = 0; i < reminders.length(); i++) {
                JSONObject reminderObj = reminders.getJSONObject(i);
                String label = reminderObj.optString("label", "Walk");
                String timeStr = reminderObj.optString("time");
                TimeOfDay reminderTime = parseTimeOfDay(timeStr);
                if (reminderTime == null) {
                    Log.w("StepPlanScheduler", "Cannot parse reminder time: " + timeStr);
                    continue;
                }

                for (String dayCode : activeDays) {
                    long delayMs = millisUntilNextReminder(dayCode, reminderTime.hour, reminderTime.minute);
                    if (delayMs < 0L) {
                        continue;
                    }
                    // The entry index is part of the name, so two entries with the same label and
                    // time still get separate requests; rerunning with the same plan reuses the
                    // names and replaces the earlier requests.
                    String uniqueName = makeReminderWorkName(dayCode, reminderTime.hour, reminderTime.minute, label, i);

                    Data data = new Data.Builder()
                            .putString("label", label)
                            .putString("day_code", dayCode)
                            .putInt("hour", reminderTime.hour)
                            .putInt("minute", reminderTime.minute)
                            .putString("plan_hash", planHash)
                            .putString("unique_name", uniqueName)
                            .putInt("notification_id", makeNotificationId(dayCode, reminderTime.hour, reminderTime.minute, label))
                            .build();

                    OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(StepPlanReminderWorker.class)
                            .setInitialDelay(delayMs, TimeUnit.MILLISECONDS)
                            .addTag(WORK_TAG)
                            .addTag(uniqueName)
                            .setInputData(data)
                            .build();

                    workManager.enqueueUniqueWork(uniqueName, ExistingWorkPolicy.REPLACE, request);
                    Log.d("StepPlanScheduler", "Scheduled reminder " + label + " for " + dayCode + " in " + delayMs + "ms");
                }
            }
        } catch (Exception e) {
            // A malformed plan or reminder entry ends the loop here; requests enqueued before the
            // failure stay scheduled.
            Log.e("StepPlanScheduler", "Failed to schedule reminders", e);
        }
    }

    /**
     * An empty plan or an inactive day stops the service; otherwise the service is started and
     * today's date is recorded.
     */
    static void updateTrackingService(Context context, String planJson) {
        if (TextUtils.isEmpty(planJson)) {
            Log.d("StepPlanScheduler", "No plan stored; stopping tracking service");
            stopTracking(context);
            return;
        }
        Set<String> activeDays = parseActiveDays(planJson);
        if (!isTodayActive(activeDays)) {
            Log.d("StepPlanScheduler", "Today not in active plan; stopping tracking service");
            stopTracking(context);
            return;
        }

        // The end time is exclusive, so only the last minute of the day, 23:59:00 to 23:59:59.999,
        // counts as outside the window and stops tracking.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            LocalTime start = LocalTime.of(0, 0);
            LocalTime end = LocalTime.of(23, 59);
            if (!isWithinWindow(start, end)) {
                Log.d("StepPlanScheduler", "Outside tracking window; tracking service will stay stopped");
                stopTracking(context);
                return;
            }
        }

        startTracking(context, planJson);
        // Only reached when the start path runs; the stop paths never update the stored date.
        saveLastEvaluatedDate(context);
    }

    private static void scheduleDailyWork(Context context) {
        WorkManager workManager = WorkManager.getInstance(context);
        // Time left until the next 00:05 local time, so the first daily run lands just after
        // midnight.
        long delayMs = millisUntilNextDailyRun();
        PeriodicWorkRequest daily = new PeriodicWorkRequest.Builder(StepPlanDailyWorker.class, 1, TimeUnit.DAYS)
                .setInitialDelay(delayMs, TimeUnit.MILLISECONDS)
                .addTag(DAILY_WORK_TAG)
                .build();
        // UPDATE keeps one job under DAILY_WORK_UNIQUE and applies the new initial delay to it
        // rather than enqueuing another.
        workManager.enqueueUniquePeriodicWork(DAILY_WORK_UNIQUE, ExistingPeriodicWorkPolicy.UPDATE, daily);
        Log.d("StepPlanScheduler", "Scheduled daily WorkManager job with initial delay=" + delayMs + "ms");
    }

    private static void cancelDailyWork(Context context) {
        WorkManager.getInstance(context).cancelUniqueWork(DAILY_WORK_UNIQUE);
    }

    private static void cancelReminderWork(Context context) {
        WorkManager.getInstance(context).cancelAllWorkByTag(WORK_TAG);
    }

    /**
     * Below API 26 this always returns false, so updateTrackingService stops the service on those
     * devices.
     */
    static boolean isTodayActive(Set<String> activeDays) {
        DayOfWeek today;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            today = LocalDate.now(ZoneId.systemDefault()).getDayOfWeek();
        } else {
            return false; // cannot evaluate without java.time: treat as not active
        }
        // Matches the two-letter codes that parseActiveDays produces.
        return switch (today) {
            case MONDAY -> activeDays.contains("MO");
            case TUESDAY -> activeDays.contains("TU");
            case WEDNESDAY -> activeDays.contains("WE");
            case THURSDAY -> activeDays.contains("TH");
            case FRIDAY -> activeDays.contains("FR");
            case SATURDAY -> activeDays.contains("SA");
            case SUNDAY -> activeDays.contains("SU");
        };
    }

    private static boolean isWithinWindow(LocalTime start, LocalTime end) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            LocalTime now = LocalTime.now(ZoneId.systemDefault());
            // Start is inclusive and end is exclusive.
            return !now.isBefore(start) && now.isBefore(end);
        }
        return true; // older devices: assume within window
    }

    /**
     * Sends the start action with the plan JSON as an extra; failures are logged and not rethrown,
     * so the caller still records the date.
     */
    private static void startTracking(Context context, String planJson) {
        Intent svc = new Intent(context, StepPlanTrackService.class);
        svc.setAction("com.BelraRix.gpsutils.stepCounter.ACTION_START");
        svc.putExtra(KEY_PLAN, planJson);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // From API 26 the service must be started as a foreground service.
                context.startForegroundService(svc);
            } else {
                context.startService(svc);
            }
        } catch (SecurityException se) {
            Log.e("StepPlanScheduler", "Unable to start plan tracking service due to permissions", se);
        } catch (RuntimeException re) {
            Log.e("StepPlanScheduler", "Unable to start plan tracking service", re);
        }
    }

    private static void stopTracking(Context context) {
        Intent svc = new Intent(context, StepPlanTrackService.class);
        context.stopService(svc);
    }

    /**
     * Stored in ISO yyyy-MM-dd form and only on API 26 and above; older devices write nothing.
     */
    static void saveLastEvaluatedDate(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String today = LocalDate.now(ZoneId.systemDefault()).toString();
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                    .edit()
                    .putString("lastEvaluatedDate", today)
                    .apply();
        }
    }

    /**
     * Upper-cases each entry and keeps its first two letters, so "monday" becomes "MO" and "Tue"
     * becomes "TU". Shorter entries are kept as they are and never match a day. On a parse error,
     * the days collected so far are returned.
     */
    static Set<String> parseActiveDays(String planJson) {
        Set<String> days = new HashSet<>();
        if (TextUtils.isEmpty(planJson)) {
            return days;
        }
        try {
            JSONObject root = new JSONObject(planJson);
            if (!root.has("activeDays")) {
                return days;
            }
            JSONArray arr = root.getJSONArray("activeDays");
            for (int i = 0; i < arr.length(); i++) {
                String day = arr.getString(i).toUpperCase();
                if (day.length() >= 2) {
                    day = day.substring(0, 2);
                }
                days.add(day);
            }
        } catch (Exception ignored) {
        }
        return days;
    }

    /**
     * Expects a 12-hour form like "7:30 PM", which gives 19:30; "12:15 AM" gives 0:15 and "12:00
     * PM" stays 12:00. Without a space-separated AM/PM part it returns null. Any other suffix
     * leaves the hour as written, and no range check is made here.
     */
    private static TimeOfDay parseTimeOfDay(String timeStr) {
        if (TextUtils.isEmpty(timeStr)) {
            return null;
        }
        try {
            String[] parts = timeStr.trim().split(" ");
            if (parts.length < 2) {
                return null;
            }
            String[] hm = parts[0].split(":");
            if (hm.length != 2) {
                return null;
            }
            int hour = Integer.parseInt(hm[0]);
            int minute = Integer.parseInt(hm[1]);
            String meridiem = parts[1].toUpperCase();
            if ("PM".equals(meridiem) && hour < 12) {
                hour += 12;
            } else if ("AM".equals(meridiem) && hour == 12) {
                hour = 0;
            }
            return new TimeOfDay(hour, minute);
        } catch (Exception ex) {
            Log.w("StepPlanScheduler", "Failed to parse time string: " + timeStr, ex);
            return null;
        }
    }

    /**
     * Reverses the day mapping in isTodayActive and ignores case; unknown codes give null, which
     * callers treat as a day to skip.
     */
    private static DayOfWeek parseDayOfWeek(String dayCode) {
        if (dayCode == null) {
            return null;
        }
        return switch (dayCode.toUpperCase()) {
            case "MO" -> DayOfWeek.MONDAY;
            case "TU" -> DayOfWeek.TUESDAY;
            case "WE" -> DayOfWeek.WEDNESDAY;
            case "TH" -> DayOfWeek.THURSDAY;
            case "FR" -> DayOfWeek.FRIDAY;
            case "SA" -> DayOfWeek.SATURDAY;
            case "SU" -> DayOfWeek.SUNDAY;
            default -> null;
        };
    }

    /**
     * Example: on Wednesday at 10:00, target "WE" 11:00 resolves to today and gives 3,600,000 ms.
     * Target "WE" 09:00 is not after now, so one week is added, giving six days and 23 hours. An
     * exact match with now also counts as past, so the delay is always positive.
     */
    private static long millisUntilNextReminder(String dayCode, int hour, int minute) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ZonedDateTime now = ZonedDateTime.now(ZoneId.systemDefault());
            DayOfWeek targetDay = parseDayOfWeek(dayCode);
            if (targetDay == null) {
                return -1;
            }
            ZonedDateTime next = now.with(TemporalAdjusters.nextOrSame(targetDay))
                    .withHour(hour)
                    .withMinute(minute)
                    .withSecond(0)
                    .withNano(0);
            if (!next.isAfter(now)) {
                next = next.plusWeeks(1);
            }
            return Duration.between(now, next).toMillis();
        }
        // Six-hour fallback below API 26.
        return TimeUnit.HOURS.toMillis(6);
    }

    /**
     * Example: at 00:03 the delay is two minutes; at 00:05 or later it rolls to 00:05 the next
     * day.
     */
    private static long millisUntilNextDailyRun() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            LocalDateTime now = LocalDateTime.now(ZoneId.systemDefault());
            LocalDateTime next = LocalDateTime.of(now.toLocalDate(), LocalTime.of(0, 5));
            if (!next.isAfter(now)) {
                next = next.plusDays(1);
            }
            return Duration.between(now, next).toMillis();
        }
        return TimeUnit.HOURS.toMillis(6);
    }

    static void savePlanData(Context context, String planJson) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .edit()
                .putString(KEY_PLAN, planJson)
                .apply();
    }

    static String loadPlanData(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .getString(KEY_PLAN, null);
    }

    /**
     * Returns an empty string for an empty plan; otherwise it gives the unsigned hex of the signed
     * String.hashCode.
     */
    static String hashPlan(String planJson) {
        if (TextUtils.isEmpty(planJson)) {
            return "";
        }
        return Integer.toHexString(planJson.hashCode());
    }

    private static String makeReminderWorkName(String dayCode, int hour, int minute, String label, int index) {
        // The format is tag_day_hour_minute_labelhash_index, for example tag_MO_19_30_<hash>_0; a
        // null label hashes as 0.
        return WORK_TAG + "_" + dayCode + "_" + hour + "_" + minute + "_" + Math.abs(label != null ? label.hashCode() : 0) + "_" + index;
    }

    private static int makeNotificationId(String dayCode, int hour, int minute, String label) {
        // Math.abs of a remainder by 10000 lies between 0 and 9999, so ids fall in 565000 to
        // 574999.
        int base = Math.abs((dayCode + "_" + hour + "_" + minute + "_" + (label == null ? "" : label)).hashCode() % 10000);
        return 565000 + base;
    }

    /**
     * Holds an hour in 24-hour form and a minute, as produced by parseTimeOfDay; both fields are
     * final.
     */
    static class TimeOfDay {
        final int hour;
        final int minute;

        TimeOfDay(int hour, int minute) {
            this.hour = hour;
            this.minute = minute;
        }
    }
}
