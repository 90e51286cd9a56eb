/*
 * Lets Robolectric tests wait on WorkManager's real background work. init installs a test
 * WorkManager that keeps its executors. until polls a condition while turning the main looper.
 * finished asks WorkManager whether every run of a worker has ended.
 */
package com.BelraRix.gpsutils;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.testing.WorkManagerTestInitHelper;

import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * WorkManager as Android runs it: workers on its background threads, their main-thread parts on
 * the main looper, which the test thread turns while it waits.
 */
public final class WorkRuns {

    private WorkRuns() {
    }

    public static void init(Context context) {
        // PRESERVE_EXECUTORS keeps WorkManager's own threads, so work runs in the background and
        // tests must wait for it with until.
        WorkManagerTestInitHelper.initializeTestWorkManager(context,
                WorkManagerTestInitHelper.ExecutorsMode.PRESERVE_EXECUTORS);
    }

    /** Turns the main looper until the condition holds (at most 10 s). */
    public static void until(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            // The deadline is checked before each turn, so a condition that never holds fails
            // after about ten seconds instead of hanging.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for background work");
            }
            // Idling the main looper runs the work that workers post to the main thread while the
            // test thread waits.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    /** Whether the worker class has runs and all of them have ended (WorkManager tags each with its class). */
    public static boolean finished(Context context, Class<?> worker) {
        try {
            List<WorkInfo> runs = WorkManager.getInstance(context).getWorkInfosByTag(worker.getName()).get();
            // An empty list counts as not finished, so the result is false before any run has been
            // enqueued.
            return !runs.isEmpty() && runs.stream().allMatch(run -> run.getState().isFinished());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
