/*
 * Counts steps in a coroutine worker. doWork builds a SensorController that feeds
 * ActivityTrackerSensorListener, and puts a fresh StepDetector in the companion with this worker
 * as its listener. It registers sensors only while the shared running flag is false. Each step
 * increments stepCount and saves it to Preferences. The worker polls running every second and
 * returns success once something else clears it.
 */
package com.BelraRix.gpsutils.activitytracker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.BelraRix.gpsutils.gpstools.utils.StepDetector
import com.BelraRix.gpsutils.handler.SensorController
import com.BelraRix.gpsutils.stepcounter.StepListener
import com.BelraRix.gpsutils.utils.Preferences
import kotlinx.coroutines.delay

class ActivityTrackerStepCountWorker(
    appContext: Context,
    params: WorkerParameters,

    ) : CoroutineWorker(appContext, params), StepListener {

    /**
     * Seeded from Preferences in doWork, so counting continues from the stored total.
     */
    var stepCount = 0


    private val sensorListener: SensorController.SensorControllerEventListener =
        ActivityTrackerSensorListener()

    companion object {
        var sensorController: SensorController? = null
        var running: Boolean = false
        lateinit var simpleStepDetector: StepDetector

    }


    override suspend fun doWork(): Result {

        sensorController =
            SensorController(
                applicationContext,
                "altimeter_accelerometer",
                sensorListener,
            )
        simpleStepDetector = StepDetector()

        //callback
        simpleStepDetector.listener = this

        stepCount = Preferences.getStepCount(applicationContext)

        // A second instance skips registration but has still replaced the shared detector, so
        // steps reach the newest worker.
        if (!running) {
            sensorController!!.registerSensors()
            running = true
        }

        // keep the worker alive until step counting is switched off
        while (running) {
            delay(1000.toLong())
        }

        return Result.success()
    }


    //step listener callback
    override fun onStep() {

        //increment step count
        stepCount++
        Preferences.setStepCount(applicationContext, stepCount)
    }


}
