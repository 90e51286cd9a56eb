/*
 * All three posts go through post with one channel and one id, so whichever was posted last
 * replaces the others, and cancel removes whichever is showing. The watch and phone variants are
 * ongoing. The place-choice variant can be swiped away and disappears when tapped.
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
 * The phone's notification when a trek moves between watch and phone: the watch records it, the
 * phone goes on with it, or the watch asks the phone to choose a place (Trekking Pro). One
 * notification at a time; a tap opens the app. Each post returns whether it was shown.
 */
class TrekHandoverNotifier(private val context: Context) {

    companion object {
        private const val CHANNEL_ID = "trek_watch_handover_channel"
        private const val NOTIFICATION_ID = 445222
    }

    private val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    fun postWatchTrekNotification(): Boolean =
        post("Trek on watch", "Your watch is recording the trek", true)

    fun postPhoneTrekNotification(): Boolean =
        post("Trek on phone", "The trek from your watch goes on on this phone", true)

    fun postProHandoverNotification(): Boolean =
        post("Choose a place", "Pick the trek's destination on this phone", false)

    fun cancel() {
        manager.cancel(NOTIFICATION_ID)
    }

    private fun post(title: String, text: String, ongoing: Boolean): Boolean {
        // When notifications are turned off for the app, nothing is built or posted, and false
        // tells the caller so.
        if (!manager.areNotificationsEnabled()) return false
        manager.createNotificationChannel(
            NotificationChannelHelper.createNotificationChannel(
                CHANNEL_ID,
                "Trek Watch Handover",
                NotificationManager.IMPORTANCE_DEFAULT
            )
        )
        // Request code 0 and an intent without extras mean every post reuses the same
        // PendingIntent, which only opens MainActivity.
        val openApp = PendingIntent.getActivity(
            context,
            0,
            Intent(context, MainActivity::class.java),
            PendingIntent.FLAG_IMMUTABLE
        )
        // setAutoCancel is the opposite of ongoing, so only the place-choice notification
        // dismisses itself on tap.
        val notification = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(MarkerIconIds.notificationIcon)
            .setContentTitle(title)
            .setContentText(text)
            .setOngoing(ongoing)
            .setAutoCancel(!ongoing)
            .setContentIntent(openApp)
            .build()
        manager.notify(NOTIFICATION_ID, notification)
        // true means notify was called, not that the user has seen the notification.
        return true
    }
}
