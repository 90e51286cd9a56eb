package com.BelraRix.gpsutils.activitytracker

import androidx.work.ListenableWorker
import androidx.work.testing.TestListenableWorkerBuilder
import com.BelraRix.gpsutils.gpstools.utils.Walk
import com.BelraRix.gpsutils.utils.Preferences
import kotlinx.coroutines.async
import kotlinx.coroutines.test.runCurrent
import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The legacy activity tracker's accelerometer step worker, run as WorkManager runs it. */
@RunWith(RobolectricTestRunner::class)
class ActivityTrackerStepCountTest {

    /** Steps detected while the worker runs go on from the stored count. */
    @Test
    fun countsStepsFromTheStoredCount() = runTest {
        val app = RuntimeEnvironment.getApplication()
        Walk.addAccelerometer(app)
        Preferences.setStepCount(app, 40)
        val worker = TestListenableWorkerBuilder<ActivityTrackerStepCountWorker>(app).build()
        val work = async { worker.doWork() }
        runCurrent()

        Walk.walk(app, 12)
        assertEquals(52, worker.stepCount)

        ActivityTrackerStepCountWorker.running = false
        assertEquals(ListenableWorker.Result.success(), work.await())
    }

    /** The steps of a run are stored, so the next run goes on from them. */
    @Test
    fun storesTheStepsForTheNextRun() = runTest {
        val app = RuntimeEnvironment.getApplication()
        Walk.addAccelerometer(app)
        Preferences.setStepCount(app, 40)
        val work = async { TestListenableWorkerBuilder<ActivityTrackerStepCountWorker>(app).build().doWork() }
        runCurrent()

        Walk.walk(app, 12)
        ActivityTrackerStepCountWorker.running = false
        work.await()
        assertEquals(52, Preferences.getStepCount(app))
    }
}
