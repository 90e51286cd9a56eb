/*
 * Reschedules the stored walk plan through StepPlanScheduler on any broadcast it receives, using
 * the application context.
 */
package com.BelraRix.gpsutils.stepCounter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class StepPlanAlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Logs an empty action when the intent is null.
        Log.d("StepPlanAlarmReceiver", "System event received: " + (intent != null ? intent.getAction() : ""));
        StepPlanScheduler.reschedulePlan(context.getApplicationContext());
    }
}
