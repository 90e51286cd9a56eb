/*
 * Shows one walk reminder from WorkManager input data, then asks StepPlanScheduler to schedule the
 * next one from the same input. A reminder scheduled under an older plan is dropped by comparing
 * its stored plan hash with the hash of the current plan. The notification ID defaults to 565000
 * when absent from the input.
 */
package com.BelraRix.gpsutils.stepCounter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

public class StepPlanReminderWorker extends Worker {
    public StepPlanReminderWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public ListenableWorker.Result doWork() {
        Context context = getApplicationContext();
        Data input = getInputData();
        String label = input.getString("label");
        String planHash = input.getString("plan_hash");
        int notificationId = input.getInt("notification_id", 565000);

        String currentPlan = StepPlanScheduler.loadPlanData(context);
        String currentHash = StepPlanScheduler.hashPlan(currentPlan);
        // A missing or empty stored hash skips the check, so the reminder always shows. When the
        // hashes differ, nothing is shown and rescheduling is also skipped, which ends that
        // reminder chain.
        if (!TextUtils.isEmpty(planHash) && !TextUtils.equals(planHash, currentHash)) {
            Log.d("StepReminderWorker", "Plan changed since reminder was scheduled; skipping notification");
            return ListenableWorker.Result.success();
        }

        WalkReminderNotifier.showWalkReminder(context, label, notificationId);
        StepPlanScheduler.rescheduleReminder(context, input);
        // Always reports success, so a skipped reminder is not retried.
        return ListenableWorker.Result.success();
    }
}
