package com.BelraRix.gpsutils.goalnotification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Catch-up receiver for system-state events (reboot, app update, clock or
 * timezone changes and similar).
 *
 * Every event is handled the same way: we call
 * {@link GoalNotificationScheduler#restoreAfterSystemChange}, which is
 * idempotent (REPLACE policy on each WorkRequest): running it twice or
 * ten times yields the same final state.
 */
public class GoalNotificationBootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent != null ? intent.getAction() : "";
        Log.d("GoalNotificationBootReceiver",
                "System event received: " + action);

        // Use the application context because it outlives this receiver's short onReceive window.
        // Every action, including a null intent, takes the same restore path. The action value is
        // only logged.
        GoalNotificationScheduler.restoreAfterSystemChange(
                context.getApplicationContext()
        );
    }
}
