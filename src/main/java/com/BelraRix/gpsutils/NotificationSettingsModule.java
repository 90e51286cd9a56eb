/*
 * Opens the system notification settings screens for this app from JavaScript, choosing the most
 * specific screen that the Android level and the arguments allow. Conversation settings fall back
 * to channel settings, and channel settings fall back to app settings. Every intent gets
 * FLAG_ACTIVITY_NEW_TASK because it is started from an application context rather than an
 * activity.
 */
package com.BelraRix.gpsutils;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class NotificationSettingsModule extends ReactContextBaseJavaModule {
    private final ReactApplicationContext ctx;

    public NotificationSettingsModule(ReactApplicationContext ctx) { super(ctx); this.ctx = ctx; }

    @NonNull @Override public String getName() { return "NotificationSettings"; }

    @ReactMethod public void openAppSettings() {
        Intent i;
        // The per-app notification screen exists from API 26; older levels open the general
        // app-details page for this package instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            i = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, ctx.getPackageName());
        } else {
            i = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    .setData(Uri.parse("package:" + ctx.getPackageName()));
        }
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(i);
    }
    @ReactMethod public void openChannelSettings(@Nullable String channelId) {
        // A null channel id also falls back to the app screen, even on API 26 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && channelId != null) {
            Intent i = new Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, ctx.getPackageName())
                    .putExtra(Settings.EXTRA_CHANNEL_ID, channelId);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ctx.startActivity(i);
        } else {
            openAppSettings();
        }
    }
    @ReactMethod public void openConversationSettings(@Nullable String channelId, @Nullable String conversationId) {
        // The conversation extra needs API 30. For example, on API 29 with both ids given, the
        // channel screen opens instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && channelId != null && conversationId != null) {
            Intent i = new Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, ctx.getPackageName())
                    .putExtra(Settings.EXTRA_CHANNEL_ID, channelId)
                    .putExtra(Settings.EXTRA_CONVERSATION_ID, conversationId);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ctx.startActivity(i);
        } else {
            // Passes channelId on as it is, so a null id ends at the app settings screen.
            openChannelSettings(channelId);
        }
    }
}
