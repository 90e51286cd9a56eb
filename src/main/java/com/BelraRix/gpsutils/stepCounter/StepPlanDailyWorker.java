/*
 * Runs the daily plan evaluation as a WorkManager job: loads the stored plan, then updates the
 * plan tracking service and schedules reminders from it.
 */
package com.BelraRix.gpsutils.stepCounter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

public class StepPlanDailyWorker extends Worker {
    public StepPlanDailyWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public ListenableWorker.Result doWork() {
        Context context = getApplicationContext();
        String planJson = StepPlanScheduler.loadPlanData(context);
        // A null or empty plan ends the job early, and it still reports success.
        if (TextUtils.isEmpty(planJson)) {
            Log.d("StepPlanDailyWorker", "No plan stored; skipping daily evaluation");
            return ListenableWorker.Result.success();
        }
        // Updates the tracking service before scheduling reminders, both from the same plan
        // string.
        StepPlanScheduler.updateTrackingService(context, planJson);
        StepPlanScheduler.scheduleReminders(context, planJson);
        // Always reports success, so WorkManager never retries this job.
        return ListenableWorker.Result.success();
    }
}
