/*
 * Turns accelerometer, magnetic-field and orientation sensor events into a compass heading in
 * degrees. It publishes the heading, combined accuracy, per-sensor contact state and field
 * strength through the u_2 fields via n. start must run once before anything else, because it
 * allocates the working arrays and looks up the sensors. register adds a client and attaches this
 * single listener to all three sensors; unregister detaches it and resets state once the last
 * client leaves. onSensorChanged copies each reading and routes accuracy changes through
 * onAccuracyChanged. It takes the heading directly from the orientation sensor once one reports,
 * and otherwise from a smoothed rotation-matrix azimuth.
 */
package app.compass

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.util.Log
import androidx.lifecycle.s_2
import androidx.lifecycle.u_2
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

object CompassSensor : SensorEventListener {

    private var sensorManager: SensorManager? = null

    private var accelerometerSensor: Sensor? = null

    private var magneticSensor: Sensor? = null

    private var orientationSensor: Sensor? = null

    private var started: Boolean = false

    private var hasMagneticSensor: Boolean = false

    private var registered: Boolean = false

    private var hasOrientationEvent: Boolean = false

    private var accelerometerReceived: Boolean = false

    private var magneticReceived: Boolean = false

    private var ready: Boolean = false

    /**
     * Latest three values from each sensor, overwritten in place by onSensorChanged. They exist
     * only after resetSensorState has run.
     */
    private lateinit var m_accelerometer_sensor_values: FloatArray

    private lateinit var m_magnetic_sensor_values: FloatArray

    private lateinit var m_orientation_sensor_values: FloatArray

    private var accelerometerAccuracy: Int = 0

    private var magneticAccuracy: Int = 0

    private lateinit var m_rotation_matrix_values: FloatArray

    private lateinit var m_accmag_orientation_values: FloatArray

    private lateinit var m_orientation: FloatArray

    private lateinit var m_R: FloatArray

    private lateinit var m_I: FloatArray

    private var azimuth: Float = 0.0f

    private val magneticContact: u_2<ContactState> = u_2()

    private val accelerometerContact: u_2<ContactState> = u_2()

    private val headingAccuracy: u_2<Accuracy> = u_2()

    private val magneticFieldStrength: u_2<Float> = u_2()

    private val heading: u_2<Float> = u_2()

    /**
     * Clients are stored once each. The list only decides when the sensors are attached and
     * detached.
     */
    private val listeners: ArrayList<CompassClient> = ArrayList()

    /**
     * Running sums for the low-pass filter. resetSensorState does not clear them, so a new
     * registration continues from the previous smoothed direction.
     */
    private var smoothedSin: Float = 0f

    private var smoothedCos: Float = 0f

    /**
     * Combines the stored status values (3 high, 2 medium, 1 low, 0 unreliable, -1 no contact).
     * Both 3 gives HIGH, a 3 with a 2 gives GOOD, and both 2 gives MEDIUM. Any other pair without
     * a 0 gives LOW, such as magnetic 3 with accelerometer 1, and so does a -1. A 0 on either side
     * gives UNRELIABLE.
     */
    private fun computeAccuracy(): Accuracy {

        return when {
            3 == magneticAccuracy && 3 == accelerometerAccuracy -> Accuracy.HIGH
            3 == magneticAccuracy && 2 == accelerometerAccuracy -> Accuracy.GOOD
            2 == magneticAccuracy && 3 == accelerometerAccuracy -> Accuracy.GOOD
            2 == magneticAccuracy && 2 == accelerometerAccuracy -> Accuracy.MEDIUM
            magneticAccuracy != 0 && accelerometerAccuracy != 0 -> Accuracy.LOW
            else -> Accuracy.UNRELIABLE
        }
    }

    /**
     * Maps one sensor's status value directly onto ContactState; an unknown value is logged and
     * treated as NO_CONTACT.
     */
    private fun toContactState(sensorAccuracy: Int): ContactState {

        return when (sensorAccuracy) {
            -1 -> ContactState.NO_CONTACT
            0 -> ContactState.UNRELIABLE
            1 -> ContactState.LOW
            2 -> ContactState.MEDIUM
            3 -> ContactState.HIGH
            else -> ContactState.NO_CONTACT.also {
                Log.w("CompassSensorManager", "Encountered unexpected sensor accuracy value '$sensorAccuracy'")
            }
        }
    }

    /**
     * Runs on every accelerometer reading, using the latest magnetic values. The result lands in
     * m_accmag_orientation_values only when getRotationMatrix returns true, which it does not
     * while the accelerometer array is still all zeros.
     */
    private fun updateOrientation() {
        val hasRotation = SensorManager.getRotationMatrix(
            m_rotation_matrix_values,
            null,
            m_accelerometer_sensor_values,
            m_magnetic_sensor_values,
        )
        when {
            hasRotation -> SensorManager.getOrientation(
                m_rotation_matrix_values,
                m_accmag_orientation_values,
            )
        }
    }

    /**
     * Restores starting values: fresh zeroed arrays, both accuracies assumed high, field strength
     * 0, and heading NaN until a reading produces one. The received and ready flags are left
     * unchanged.
     */
    private fun resetSensorState() {
        registered = false
        hasOrientationEvent = false
        m_accelerometer_sensor_values = FloatArray(3)
        m_magnetic_sensor_values = FloatArray(3)
        m_orientation_sensor_values = FloatArray(3)
        magneticAccuracy = 3
        accelerometerAccuracy = 3
        magneticContact.n(ContactState.HIGH)
        accelerometerContact.n(ContactState.HIGH)
        headingAccuracy.n(Accuracy.HIGH)
        magneticFieldStrength.n(0.0f)
        heading.n(Float.NaN)
        m_rotation_matrix_values = FloatArray(9)
        m_accmag_orientation_values = FloatArray(3)
        m_orientation = FloatArray(3)
        m_R = FloatArray(9)
        m_I = FloatArray(9)
        azimuth = 0.0f
    }

    /**
     * Looks up the default accelerometer (type 1), magnetic field (type 2) and orientation (type
     * 3) sensors. Any of them may be null, and only the magnetic one decides isAvailable.
     */
    private fun initSensors(context: Context) {
        sensorManager =
            context.getSystemService(Context.SENSOR_SERVICE) as SensorManager

        accelerometerSensor = sensorManager?.getDefaultSensor(1)
        magneticSensor = sensorManager?.getDefaultSensor(2)
        orientationSensor = sensorManager?.getDefaultSensor(3)

        hasMagneticSensor = magneticSensor != null
    }

    // Floored modulo: the result has the sign of the divisor.
    private fun modulo(dividend: Float, divisor: Float): Float {
        val ratio = dividend / divisor
        // k is the floor of ratio, so one is subtracted because toInt rounds negative ratios
        // toward zero. For example, -30 over 360 gives a ratio of about -0.083, k = -1 and
        // remainder 330; 370 gives k = 1 and remainder 10.
        val k = when {
            ratio >= 0.0f -> ratio.toInt()
            else -> ratio.toInt() - 1
        }
        val remainder = (ratio - k) * divisor
        return remainder
    }


    /**
     * Uses pi rounded to 3.141592, so pi/2 gives about 90.
     */
    private fun radiansToDegrees(radianValue: Float): Float {
        val scaled = radianValue * 180.0f
        val degrees = scaled / 3.141592f
        return degrees
    }

    private fun updateAccelerometerContact(sensorAccuracy: Int) {
        val state = toContactState(sensorAccuracy)
        accelerometerContact.n(state)
    }

    private fun updateAccuracy() {
        val accuracy = computeAccuracy()
        headingAccuracy.n(accuracy)
    }

    private fun updateMagneticContact(sensorAccuracy: Int) {
        magneticContact.n(toContactState(sensorAccuracy))
    }


    private fun updateHeading(newHeading: Float) {
        heading.n(newHeading)
    }

    /**
     * Returns the heading field itself, so readers see each value passed to updateHeading.
     */
    fun headingLiveData(): s_2<Float> {
        return heading
    }

    /**
     * Only the first call acts; later calls keep the first context's sensor manager. It must
     * precede register and any sensor callback, since the lateinit arrays are created here.
     */
    fun start(context: Context) {
        when {
            started -> return
        }

        started = true
        resetSensorState()
        initSensors(context)
    }

    fun isAvailable(): Boolean {
        return hasMagneticSensor
    }

    /**
     * Sensors are registered at rate 2, the UI delay, only when no registration exists. If start
     * has not run, sensorManager is null and registered stays false, so a later call tries again.
     */
    fun register(from: CompassClient) {
        when {
            !listeners.contains(from) -> listeners.add(from)
        }

        when {
            !registered -> {
                sensorManager?.let({ manager: SensorManager ->
                    manager.registerListener(this, magneticSensor, 2)
                    manager.registerListener(this, accelerometerSensor, 2)
                    orientationSensor?.let({ sensor: Sensor ->
                        manager.registerListener(this, sensor, 2)
                    })
                    registered = true
                })
                // Cleared on every fresh registration, so an orientation event must arrive again
                // before its values take precedence over the computed heading.
                hasOrientationEvent = false
            }
        }
    }

    /**
     * Sensors are detached only when the last client leaves. started stays true, so start will not
     * look up the sensors again.
     */
    fun unregister(from: CompassClient) {
        when {
            listeners.contains(from) -> listeners.remove(from)
        }

        when {
            listeners.isEmpty() && registered -> {
                sensorManager?.let({ manager: SensorManager ->
                    manager.unregisterListener(this)
                })
                registered = false
                resetSensorState()
            }
        }
    }

    /**
     * Stores the status for the magnetic (2) or accelerometer (1) sensor and republishes contact
     * state and combined accuracy. Orientation and other types are ignored.
     */
    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
        val sensorType = sensor?.type
        when (sensorType) {
            2 -> {
                magneticAccuracy = accuracy
                updateMagneticContact(accuracy)
                updateAccuracy()
            }
            1 -> {
                accelerometerAccuracy = accuracy
                updateAccelerometerContact(accuracy)
                updateAccuracy()
            }
            else -> Unit
        }
    }

    override fun onSensorChanged(event: SensorEvent?) {
        if (event == null) {
            return
        }

        val sensorType = event.sensor.type
        when (sensorType) {
            1 -> {
                accelerometerReceived = true
                // A status that differs from the stored one on a reading is applied here, even
                // without a separate accuracy callback.
                when (accelerometerAccuracy) {
                    event.accuracy -> null
                    else -> onAccuracyChanged(event.sensor, event.accuracy)
                }
                event.values.copyInto(m_accelerometer_sensor_values, 0, 0, 3)
                updateOrientation()
            }
            2 -> {
                magneticReceived = true
                when {
                    magneticAccuracy != event.accuracy -> onAccuracyChanged(event.sensor, event.accuracy)
                }
                event.values.copyInto(m_magnetic_sensor_values, 0, 0, 3)
                // Field strength is the vector length; for example, x = 30, y = 0, z = -40 gives
                // sqrt(900 + 1600) = 50.
                val xSquared = m_magnetic_sensor_values[0] * m_magnetic_sensor_values[0]
                val ySquared = m_magnetic_sensor_values[1] * m_magnetic_sensor_values[1]
                val xySum = xSquared + ySquared
                val zSquared = m_magnetic_sensor_values[2] * m_magnetic_sensor_values[2]
                val sumOfSquares = xySum + zSquared
                val strength: Float = sqrt(sumOfSquares)
                magneticFieldStrength.n(strength)
            }
            3 -> {
                hasOrientationEvent = true
                event.values.copyInto(m_orientation_sensor_values, 0, 0, 3)
            }
            else -> null
        }

        when {
            // Becomes true once both accelerometer and magnetic readings have arrived, and is
            // never cleared here.
            !ready -> {
                val accelerometerSeen = accelerometerReceived
                when {
                    accelerometerSeen && magneticReceived -> ready = true
                }
            }
        }

        when {
            // After an orientation event has been seen since registering, its first value is
            // negated and wrapped: 30 becomes -30, then 330. Otherwise the heading is recomputed
            // from the other two sensors on every event.
            hasOrientationEvent -> {
                val orientationAzimuth = m_orientation_sensor_values[0]
                val negated = -orientationAzimuth
                val wrapped = modulo(negated, 360.0f)
                updateHeading(wrapped)
            }
            else -> {
                val hasRotation = SensorManager.getRotationMatrix(
                    m_R,
                    m_I,
                    m_accelerometer_sensor_values,
                    m_magnetic_sensor_values,
                )
                when {
                    hasRotation -> {
                        SensorManager.getOrientation(
                            m_R,
                            m_orientation,
                        )
                        // Averaging sine and cosine rather than angles avoids a jump at the wrap
                        // point: readings near 359 and 1 average near 0, not 180. The factor just
                        // above 0.1 pairs with 0.9 as the filter weights.
                        azimuth = m_orientation[0]
                        // Low-pass filter on the sine and cosine of the azimuth.
                        val sinComponent = sin(azimuth) * 0.100000024f
                        smoothedSin = smoothedSin * 0.9f + sinComponent
                        val cosComponent = cos(azimuth) * 0.100000024f
                        smoothedCos = smoothedCos * 0.9f + cosComponent
                        // atan2 uses only the ratio of the sums, so their ramp-up from 0 does not
                        // bias the angle. A first azimuth of pi/2 gives sin 0.1 and cos 0, hence
                        // 90 degrees, which is negated to -90 and wrapped to 270.
                        val smoothedAngle = atan2(smoothedSin, smoothedCos)
                        var degrees = radiansToDegrees(smoothedAngle)
                        degrees = (-degrees)
                        val wrapped = modulo(degrees, 360.0f)
                        azimuth = wrapped

                        updateHeading(azimuth)
                    }
                }
            }
        }
    }
}
