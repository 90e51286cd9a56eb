/*
 * Posts the daily reminder notification and then queues its next run, so each run sets up the one
 * after it. doWork reads the reminder time from its input data and checks
 * ReminderScheduler.isEnabled first. Only when enabled does it post the notification, creating the
 * channel on first use, and save today's date in a private preferences file. It then passes the
 * same hour and minute back to ReminderScheduler.schedule. Neither a missing NotificationManager
 * nor a rejected notify call stops the date from being saved or the next run from being queued.
 */
package com.BelraRix.gpsutils.beldedex.notification

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.BelraRix.gpsutils.MainActivity
import com.BelraRix.gpsutils.ResourceIdsBlockTwo
import util.DefaultDates
import reminders.ReminderScheduler

// WorkManager Worker that fires the daily sun-exposure reminder notification and re-schedules the
// next occurrence via ReminderScheduler.
class BeldeDexDailyReminderWorker(
    context: Context,
    params: WorkerParameters,
) : Worker(context, params) {

    companion object {
        /**
         * Input-data keys read by doWork; if a key is absent the time falls back to 7 for the hour
         * and 30 for the minute.
         */
        const val KEY_HOUR = "hour"
        const val KEY_MINUTE = "minute"

        private const val TAG = "SunDailyReminderWorker"
        private const val CHANNEL_ID = "sun_exposure_daily"
        /**
         * Also used as the PendingIntent request code; because the id is fixed, each firing
         * replaces a reminder that is still showing.
         */
        private const val NOTIFICATION_ID = 561004
        private const val PREFS_NAME = "sun_exposure_daily_prefs"
        private const val PREF_LAST_SCHEDULED_DATE = "sun_daily_last_scheduled_date"
    }

    override fun doWork(): Result {
        val context = applicationContext
        val hour = inputData.getInt(KEY_HOUR, 7)
        val minute = inputData.getInt(KEY_MINUTE, 30)

        // When disabled, the run succeeds without calling schedule, so this path queues no next
        // run.
        if (!ReminderScheduler.isEnabled(context)) {
            Log.d(TAG, "Daily reminder disabled; skipping.")
            return Result.success()
        }

        showReminderNotification(context)

        // Treat this run as firing today, then immediately schedule the next occurrence.
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            .edit()
            .putString(PREF_LAST_SCHEDULED_DATE, DefaultDates.todayString())
            .apply()

        // Reusing the same hour and minute keeps the reminder at the same time of day from run to
        // run.
        ReminderScheduler.schedule(context, hour, minute)
        // Only the minute is zero-padded, so hour 7 and minute 5 log as "7:05".
        Log.d(TAG, "Fired daily reminder at $hour:${String.format("%02d", minute)}")
        return Result.success()
    }

    private fun ensureChannel(context: Context, manager: NotificationManager) {
        // Notification channels exist only from API 26, and an existing channel is left unchanged
        // rather than re-created.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
        if (manager.getNotificationChannel(CHANNEL_ID) != null) return

        val channel = NotificationChannel(
            CHANNEL_ID,
            "Sun Exposure Daily Reminder",
            NotificationManager.IMPORTANCE_DEFAULT,
        ).apply {
            description = "A daily wellness nudge to spend time outdoors"
        }
        manager.createNotificationChannel(channel)
    }

    private fun showReminderNotification(context: Context) {
        // With no NotificationManager nothing is posted, but doWork still saves the date and
        // schedules the next run.
        val manager = context.getSystemService(NotificationManager::class.java) ?: return
        ensureChannel(context, manager)

        val launchIntent = Intent(context, MainActivity::class.java)
        // FLAG_IMMUTABLE keeps the launch intent fixed, and FLAG_UPDATE_CURRENT refreshes any
        // earlier PendingIntent that has the same request code.
        val contentIntent = PendingIntent.getActivity(
            context,
            NOTIFICATION_ID,
            launchIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
        )

        val contentText =
            "A little time outside today can support your wellness. Step out when it suits you."

        val notification: Notification = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(ResourceIdsBlockTwo.launcherIcon)
            .setContentTitle("Sun & Vitamin-D Wellness")
            .setContentText(contentText)
            .setStyle(NotificationCompat.BigTextStyle().bigText(contentText))
            .setAutoCancel(true)
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .setCategory(NotificationCompat.CATEGORY_REMINDER)
            .setContentIntent(contentIntent)
            .setDefaults(NotificationCompat.DEFAULT_SOUND)
            .build()

        // A SecurityException from notify is swallowed so that doWork can carry on and schedule
        // the next reminder.
        try {
            manager.notify(NOTIFICATION_ID, notification)
        } catch (e: SecurityException) {
            // The notification could not be posted; ignored.
        }
    }
}
