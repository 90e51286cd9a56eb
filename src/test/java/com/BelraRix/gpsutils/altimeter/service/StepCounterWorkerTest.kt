/*
 * Runs StepCounterWorker's doWork in a coroutine the way WorkManager would, feeds it steps through
 * the Walk helper, and checks the stored step count and the text of notification 16. The worker
 * keeps counting until its static running flag is cleared, and stopping it resets the stored count
 * to 0 and removes the notification.
 */
package com.BelraRix.gpsutils.altimeter.service

import android.app.Notification
import android.app.NotificationManager
import androidx.work.ListenableWorker
import androidx.work.testing.TestListenableWorkerBuilder
import com.BelraRix.gpsutils.gpstools.utils.Walk
import com.BelraRix.gpsutils.utils.Preferences
import kotlinx.coroutines.async
import kotlinx.coroutines.test.runCurrent
import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The legacy accelerometer step worker, run as WorkManager runs it. */
@RunWith(RobolectricTestRunner::class)
class StepCounterWorkerTest {

    /** Steps go on from the stored count into the preferences and notification 16; stopping clears both. */
    @Test
    fun countsStepsUntilSwitchedOff() = runTest {
        val app = RuntimeEnvironment.getApplication()
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java)!!)
        Walk.addAccelerometer(app)
        // A stored count of 100 is the base that walked steps are added to.
        Preferences.setStepCount(app, 100)
        val worker = TestListenableWorkerBuilder<StepCounterWorker>(app).build()
        // doWork runs in async so the test can walk while it runs; runCurrent lets the worker
        // register for the accelerometer before any step is sent.
        val work = async { worker.doWork() }
        runCurrent()

        Walk.walk(app, 10)
        assertEquals(110, Preferences.getStepCount(app))
        val text = notifications.getNotification(16).extras.getCharSequence(Notification.EXTRA_TEXT)
        // 100 stored plus 10 walked gives 110, and the text is compared character for character,
        // including its run of spaces.
        assertEquals("Total Steps: 110      Distance: 85 m", text.toString())

        StepCounterWorker.running = false
        assertEquals(ListenableWorker.Result.success(), work.await())
        // Once the worker ends, the stored count is back to 0.
        assertEquals(0, Preferences.getStepCount(app))
        assertNull(notifications.getNotification(16))
    }
}
