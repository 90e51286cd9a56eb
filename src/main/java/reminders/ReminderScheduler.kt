/*
 * Keeps the daily reminder's on flag and time in private preferences and turns them into one
 * unique WorkManager job. scheduleDaily and cancelDaily flip the flag. reschedule rebuilds the job
 * from the stored values only when the flag is on. schedule stores the time and works out the
 * delay. Because the work name is fixed and the policy replaces, at most one reminder under this
 * name is pending.
 */
package reminders

import android.content.Context
import android.content.SharedPreferences

import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager

import com.BelraRix.gpsutils.beldedex.notification.BeldeDexDailyReminderWorker

import java.util.Calendar
import java.util.concurrent.TimeUnit

/**
 * The daily sun-exposure reminder: one BeldeDexDailyReminderWorker enqueued for the next
 * hour:minute (7:30 unless set), which schedules its successor when it fires.
 */
object ReminderScheduler {

    private const val WORK_NAME = "sun_exposure_daily_reminder"
    private const val PREFS_NAME = "sun_exposure_daily_prefs"
    private const val PREF_ENABLED = "sun_daily_enabled"
    private const val PREF_HOUR = "sun_daily_hour"
    private const val PREF_MINUTE = "sun_daily_minute"

    private fun prefs(context: Context): SharedPreferences =
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    /** Turns the reminder on and schedules it at the stored time. */
    fun scheduleDaily(context: Context) {
        val prefs = prefs(context)
        prefs.edit().putBoolean(PREF_ENABLED, true).apply()
        schedule(context, prefs.getInt(PREF_HOUR, 7), prefs.getInt(PREF_MINUTE, 30))
    }

    /** Turns the reminder off and drops the pending one. */
    fun cancelDaily(context: Context) {
        prefs(context).edit().putBoolean(PREF_ENABLED, false).apply()
        // The stored hour and minute are kept, so turning the reminder on again reuses them.
        WorkManager.getInstance(context).cancelUniqueWork(WORK_NAME)
    }

    fun isEnabled(context: Context): Boolean = prefs(context).getBoolean(PREF_ENABLED, false)

    /** Schedules the next reminder again (after a reboot or an update) if it is on. */
    fun reschedule(context: Context) {
        if (!isEnabled(context)) return
        val prefs = prefs(context)
        schedule(context, prefs.getInt(PREF_HOUR, 7), prefs.getInt(PREF_MINUTE, 30))
    }

    /**
     * Enqueues the reminder for the next hour:minute (local time): today if that is still ahead,
     * else tomorrow. It replaces any pending one.
     */
    fun schedule(context: Context, hour: Int, minute: Int) {
        // The time is saved first so that reschedule and scheduleDaily can pick it up later.
        prefs(context).edit().putInt(PREF_HOUR, hour).putInt(PREF_MINUTE, minute).apply()
        val now = Calendar.getInstance()
        val next = (now.clone() as Calendar).apply {
            set(Calendar.HOUR_OF_DAY, hour)
            set(Calendar.MINUTE, minute)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
        // A time equal to or before now moves to tomorrow. At 08:00, a 7:30 reminder gets tomorrow
        // at 7:30, a delay of 23.5 hours (84,600,000 ms). Adding a calendar day keeps the
        // wall-clock time across daylight-saving changes.
        if (!next.after(now)) next.add(Calendar.DAY_OF_YEAR, 1)
        val request = OneTimeWorkRequest.Builder(BeldeDexDailyReminderWorker::class.java)
            .setInitialDelay(next.timeInMillis - now.timeInMillis, TimeUnit.MILLISECONDS)
            .setInputData(
                Data.Builder()
                    .putInt(BeldeDexDailyReminderWorker.KEY_HOUR, hour)
                    .putInt(BeldeDexDailyReminderWorker.KEY_MINUTE, minute)
                    .build()
            )
            .build()
        // REPLACE cancels any pending job under this name before the new one is queued.
        WorkManager.getInstance(context).enqueueUniqueWork(WORK_NAME, ExistingWorkPolicy.REPLACE, request)
    }
}
