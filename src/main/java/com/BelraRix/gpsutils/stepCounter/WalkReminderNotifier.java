/*
 * Shows a high-priority walk reminder that opens the main activity when tapped, creating its
 * vibrating, light-enabled channel on first use on API 26 and later.
 */
package com.BelraRix.gpsutils.stepCounter;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.BelraRix.gpsutils.MainActivity;
import com.BelraRix.gpsutils.ResourceIdsBlockTwo;
import com.BelraRix.gpsutils.NotificationChannelHelper;

abstract class WalkReminderNotifier {

  /**
   * Returns early when the channel already exists, so repeated reminders do not recreate it; older
   * API levels need no channel.
   */
  private static void ensureChannel(NotificationManager manager) {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
      return;
    }
    if (manager.getNotificationChannel("walk-reminder") != null) {
      return;
    }
    NotificationChannel channel = NotificationChannelHelper.createNotificationChannel(
        "walk-reminder",
        "Walk Reminders",
        NotificationManager.IMPORTANCE_HIGH
    );
    channel.enableVibration(true);
    channel.enableLights(true);
    manager.createNotificationChannel(channel);
  }

  /**
   * Does nothing if the notification service is unavailable. A null or empty label gives a generic
   * text; otherwise evening walk gives Time for your evening walk. The notification id is also the
   * pending intent's request code, so each reminder keeps its own intent, and reposting an id
   * replaces the earlier reminder.
   */
  static void showWalkReminder(Context context, String label, int notificationId) {
    NotificationManager manager =
        (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    if (manager == null) {
      return;
    }
    ensureChannel(manager);

    String text = TextUtils.isEmpty(label) ? "Time for your walk" : "Time for your " + label;
    Intent intent = new Intent(context, MainActivity.class);
    PendingIntent pending = PendingIntent.getActivity(
        context,
        notificationId,
        intent,
        PendingIntent.FLAG_IMMUTABLE
    );
    Notification notification = new NotificationCompat.Builder(context, "walk-reminder")
        .setSmallIcon(ResourceIdsBlockTwo.notificationIcon)
        .setContentTitle("Walk Reminder")
        .setContentText(text)
        .setAutoCancel(true)
        .setPriority(NotificationCompat.PRIORITY_HIGH)
        .setCategory("reminder")
        .setContentIntent(pending)
        .build();
    manager.notify(notificationId, notification);
  }
}
