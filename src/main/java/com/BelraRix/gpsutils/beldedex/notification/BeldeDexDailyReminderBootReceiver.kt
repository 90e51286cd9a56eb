/*
 * Hands every received broadcast, whatever its action, to ReminderScheduler for rescheduling,
 * passing the application context, which stays valid after onReceive returns.
 */
package com.BelraRix.gpsutils.beldedex.notification

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import reminders.ReminderScheduler

// Re-schedules the daily sun-exposure reminder whenever a system event is delivered.
class BeldeDexDailyReminderBootReceiver : BroadcastReceiver() {

    companion object {
        private const val TAG = "SunDailyReminderBoot"
    }

    override fun onReceive(context: Context, intent: Intent?) {
        // A null intent or a missing action is logged as an empty string and still triggers
        // rescheduling.
        val action = intent?.action ?: ""
        Log.d(TAG, "System event received: $action")
        ReminderScheduler.reschedule(context.applicationContext)
    }
}
