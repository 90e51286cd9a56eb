/*
 * Forwards accelerometer readings from a SensorController to the StepDetector in
 * ActivityTrackerStepCountWorker's companion, so that worker must assign simpleStepDetector before
 * sensors are registered.
 */
package com.BelraRix.gpsutils.activitytracker

import android.hardware.Sensor
import android.hardware.SensorEvent
import com.BelraRix.gpsutils.handler.SensorController

class ActivityTrackerSensorListener : SensorController.SensorControllerEventListener {
    override fun onSensorChanged(event: SensorEvent) {
        // Other sensor types are ignored; values 0 to 2 are the x, y and z axes.
        if (event.sensor.type ==Sensor.TYPE_ACCELEROMETER){
            ActivityTrackerStepCountWorker.simpleStepDetector.updateAcceleration(
                event.timestamp,
                event.values[0],
                event.values[1],
                event.values[2]
            );

        }    }

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {

    }
}
