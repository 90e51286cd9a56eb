/*
 * Plays a walk into Robolectric's shadow sensor manager, so step-detection code can be tested
 * without hardware. addAccelerometer registers the sensor, and walk then sends every sample to
 * whatever listeners are registered at that moment.
 */
package com.BelraRix.gpsutils.gpstools.utils

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor
import kotlin.math.PI
import kotlin.math.sin

/** The device's accelerometer for the step-counting tests: a walk sent as the sensor would. */
object Walk {

    @JvmStatic
    fun addAccelerometer(context: Context) {
        val sensorManager = context.getSystemService(SensorManager::class.java)!!
        shadowOf(sensorManager).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
    }

    /** A second standing still, then [steps] steps at two a second, sampled at 50 Hz. */
    @JvmStatic
    fun walk(context: Context, steps: Int) {
        val sensorManager = context.getSystemService(SensorManager::class.java)!!
        val accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)!!
        // The loop sends fifty still samples plus 25 per step, since a step lasts half a second at
        // 50 Hz. For 8 steps that is 250 samples, 20 ms (20,000,000 ns) apart, spanning 0 to 4.98
        // s.
        for (i in 0 until 50 + steps * 25) {
            val seconds = maxOf(i - 50, 0) / 50.0
            // This is a 2 Hz sine of amplitude 3 around gravity, one cycle per step. For the first
            // 50 samples seconds is 0, so sin is 0 and z stays at 9.81.
            val z = 9.81f + 3f * sin(2 * PI * 2 * seconds).toFloat()
            shadowOf(sensorManager).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(accelerometer).setTimestamp(i * 20_000_000L)
                    .setValues(floatArrayOf(0f, 0f, z)).build()
            )
        }
    }
}
