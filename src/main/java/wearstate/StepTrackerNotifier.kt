/*
 * Builds and posts one ongoing, low-importance notification under a fixed channel and id. Each
 * show call therefore replaces the previous notification in place, and cancel removes it.
 */
package wearstate

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent

import androidx.core.app.NotificationCompat

import com.BelraRix.gpsutils.MainActivity
import com.BelraRix.gpsutils.MarkerIconIds
import com.BelraRix.gpsutils.NotificationChannelHelper

/**
 * The phone's notification while the watch counts steps. It is StepCounter's watch-sync
 * notification (same channel and id), so showNotification, hideNotification and
 * isNotificationVisible act on it too.
 */
class StepTrackerNotifier(private val context: Context) {

    companion object {
        private const val CHANNEL_ID = "step_watch_handover_channel"
        private const val NOTIFICATION_ID = 445221
    }

    private val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    /** Shows the notification, with the watch's count when there is one. */
    fun show(steps: Int?) {
        // The channel is created on every show; creating a channel that already exists does not
        // reset the importance or other settings the user changed for it.
        manager.createNotificationChannel(
            NotificationChannelHelper.createNotificationChannel(
                CHANNEL_ID,
                "Step Tracker Watch Sync",
                NotificationManager.IMPORTANCE_LOW
            )
        )
        val openApp = PendingIntent.getActivity(
            context,
            0,
            Intent(context, MainActivity::class.java),
            PendingIntent.FLAG_IMMUTABLE
        )
        // A count of 1200 reads "1200 steps on watch"; null, when the watch has sent no count yet,
        // falls back to the general line.
        val text = if (steps != null) "$steps steps on watch" else "Tracking on watch and syncing to phone"
        // setOnlyAlertOnce keeps later count updates under the same id from alerting again, and
        // setOngoing keeps the user from swiping the notification away.
        val notification = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(MarkerIconIds.notificationIcon)
            .setContentTitle("Step Tracker")
            .setContentText(text)
            .setOngoing(true)
            .setOnlyAlertOnce(true)
            .setContentIntent(openApp)
            .build()
        manager.notify(NOTIFICATION_ID, notification)
    }

    fun cancel() {
        manager.cancel(NOTIFICATION_ID)
    }
}
