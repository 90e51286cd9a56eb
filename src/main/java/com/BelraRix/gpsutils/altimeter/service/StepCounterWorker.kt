/*
 * Counts steps in a coroutine worker and shows the total in an ongoing notification. doWork wires
 * a SensorController through StepCounterSensorListener to a StepDetector kept in the companion. It
 * registers sensors only while the shared running flag is false, then polls that flag every five
 * seconds. Each onStep saves the count and, if notifications are enabled, reposts notification 16.
 * Once running is cleared, doWork cancels that notification, zeroes the stored count and turns the
 * step count preference off.
 */
package com.BelraRix.gpsutils.altimeter.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.BelraRix.gpsutils.R
import com.BelraRix.gpsutils.GPSToolsEssentials
import com.BelraRix.gpsutils.gpstools.utils.StepDetector
import com.BelraRix.gpsutils.handler.SensorController
import com.BelraRix.gpsutils.stepcounter.StepListener
import com.BelraRix.gpsutils.utils.Preferences
import kotlinx.coroutines.delay

class StepCounterWorker(
    appContext: Context,
    params: WorkerParameters,

    ) : CoroutineWorker(appContext, params), StepListener {

    /**
     * Loaded from Preferences in doWork, so the count carries over between worker runs.
     */
    var stepCount = 0


    private val sensorListener: SensorController.SensorControllerEventListener =
        StepCounterSensorListener()

    companion object {
        var sensorController: SensorController? = null
        var running: Boolean = false
        private lateinit var notificationManager: NotificationManager
        lateinit var simpleStepDetector: StepDetector

    }


    override suspend fun doWork(): Result {
        // Set before sensors are registered because onStep needs it to post the notification.
        notificationManager =
            applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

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
            delay(5000.toLong())
        }
        // Reached only after running is set to false elsewhere; it removes the notification posted
        // by onStep and resets the stored step state.
        notificationManager =
            applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.cancel(16)
        Preferences.setStepCount(applicationContext, 0)
        Preferences.setIsStepCountEnabledPreference(applicationContext, false)
        return Result.success()
    }


    //step listener callback
    override fun onStep() {
        //add step count to preference
        stepCount++
        Preferences.setStepCount(applicationContext, stepCount)


        val notificationOn: Boolean = NotificationManagerCompat.from(applicationContext).areNotificationsEnabled()
        if (notificationOn) {

            // Distance is stepCount times 78 / 100 in integer arithmetic, so fractions are
            // dropped: 1000 steps gives 780, and 5 steps gives 390 / 100 = 3.
            val convertedUnitToDefault: String = "Total Steps: " + stepCount + "      Distance: " +
                    GPSToolsEssentials.getFormattedDistance(
                        applicationContext,
                        (stepCount * 78 / 100).toFloat()
                    )


            var intent: Intent? = null
            // The target activity is looked up by class name at runtime.
            try {
                intent = Intent(
                    applicationContext,
                    Class.forName("com.BelraRix.gpsutils.MainActivity")
                )
            } catch (e: ClassNotFoundException) {
                e.printStackTrace()
            }

            intent!!.putExtra("paramName", "step_count")
            var pendingIntent: PendingIntent? = null
            // The same request code and FLAG_UPDATE_CURRENT let every step reuse one PendingIntent
            // with refreshed extras.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                pendingIntent = PendingIntent.getActivity(
                    applicationContext, 1, intent,
                    PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                )
            } else {
                pendingIntent = PendingIntent.getActivity(
                    applicationContext, 1, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT
                )
            }

            // Oreo specific code
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Channels exist only from Oreo; calling this again with the same id does not add
                // a duplicate channel.
                val mChannel = NotificationChannel("my_channel_01", "Step Counter", NotificationManager.IMPORTANCE_LOW)
                notificationManager.createNotificationChannel(mChannel)
            }
            val builder: NotificationCompat.Builder = NotificationCompat.Builder(applicationContext, "my_channel_01")
            builder.setContentTitle("Step Counter")
            builder.setContentText(convertedUnitToDefault)
            builder.setContentIntent(pendingIntent)
            // flag 2: ongoing
            builder.setOngoing(true)
            // Priority applies before Oreo; from Oreo on, the channel's IMPORTANCE_LOW decides.
            builder.setPriority(NotificationCompat.PRIORITY_HIGH)
            builder.setSmallIcon(R.drawable.ic_stat_gps_tools_notification)
            builder.setColor(applicationContext.resources.getColor(R.color.notification_color))

            val notification = builder.build()
            // The fixed id 16 makes each step replace the previous notification, and doWork
            // cancels the same id.
            notificationManager.notify(16, notification)
        }
    }


}
