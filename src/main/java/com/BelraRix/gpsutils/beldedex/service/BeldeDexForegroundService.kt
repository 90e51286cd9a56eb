/*
 * Runs a sun-exposure session as a foreground service, controlled by the action of each start
 * intent. Starting enters the foreground and launches two coroutines: one restores or starts the
 * SessionManager session, the other sends the elapsed time to JS each second. Pause and resume
 * pass through to SessionManager. Stopping finishes the session, sends the daily total, and then
 * leaves the foreground. The companion isRunning flag is shared state: it guards each action and
 * ends the ticker loop. Events go to JS only while a React context exists and are dropped
 * otherwise.
 */
package com.BelraRix.gpsutils.beldedex.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.os.Build
import android.os.IBinder
import android.util.Log
import androidx.core.app.NotificationCompat
import com.BelraRix.gpsutils.ResourceIdsBlockTwo
import com.BelraRix.gpsutils.beldedex.data.local.room.SunDatabase
import com.facebook.react.ReactApplication
import com.facebook.react.bridge.Arguments
import com.facebook.react.modules.core.DeviceEventManagerModule
import app.beldedex.DailyBeldeDex
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.syrivex.SessionManager

// Foreground service that hosts the sun-exposure SessionManager lifecycle and reports the elapsed
// session time and the finished daily exposure to JS through RCTDeviceEventEmitter.
class BeldeDexForegroundService : Service() {

    /**
     * SupervisorJob keeps one failing coroutine from cancelling its siblings; the whole scope is
     * cancelled in onDestroy.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    /**
     * Assigned in onCreate, which runs before any onStartCommand, so each action finds it set.
     */
    private lateinit var sessionManager: SessionManager

    override fun onCreate() {
        super.onCreate()
        val db = SunDatabase.getDatabase(this)
        sessionManager = SessionManager(db.beldeDexSessionDao(), db.dailyBeldeDexDao())
        createChannel()
        Log.i("BeldeDexService", "Service created")
    }

    override fun onDestroy() {
        // Clearing the flag here also covers a destroy with no STOP, so a later START is not
        // ignored.
        isRunning = false
        scope.cancel()
        super.onDestroy()
    }

    override fun onBind(intent: Intent?): IBinder? = null

    /**
     * A null or unknown action does nothing; START_NOT_STICKY means the system does not restart
     * the service with a null intent after killing it.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        when (intent?.action) {
            ACTION_START  -> startTracking()
            ACTION_PAUSE  -> pauseTracking()
            ACTION_RESUME -> resumeTracking()
            ACTION_STOP   -> stopTracking()
        }
        return START_NOT_STICKY
    }

    private fun startTracking() {
        // This guard stops a repeated START from launching a second ticker loop.
        if (isRunning) return
        isRunning = true
        // Called synchronously, before any coroutine runs, so the service is in the foreground
        // before any session work begins.
        startForeground(NOTIFICATION_ID, buildNotification("Tracking sun exposure…"))
        // Restores any saved session, starts a new one if none is active, then reports the
        // elapsed time.
        scope.launch {
            sessionManager.restoreSession()
            if (!sessionManager.hasSession()) sessionManager.startSession()
            emitElapsed(sessionManager.elapsedSeconds())
        }
        // Reports the elapsed time every second and saves the session on every fifth tick.
        scope.launch {
            var tickCount = 0
            while (isRunning) {
                delay(1_000)
                emitElapsed(sessionManager.elapsedSeconds())
                // Saves happen on ticks 5, 10, 15 and so on, so up to about four seconds of
                // progress can go unsaved between saves.
                if (++tickCount % 5 == 0) sessionManager.saveSession()
            }
        }
    }

    private fun pauseTracking() {
        // Pause and resume are ignored unless tracking is active; isRunning stays true while
        // paused, so the ticker keeps emitting.
        if (!isRunning) return
        scope.launch {
            sessionManager.pauseSession()
            emitElapsed(sessionManager.elapsedSeconds())
        }
    }

    private fun resumeTracking() {
        if (!isRunning) return
        scope.launch {
            sessionManager.resumeSession()
            emitElapsed(sessionManager.elapsedSeconds())
        }
    }

    private fun stopTracking() {
        if (!isRunning) return
        // Clearing the flag first ends the ticker loop at its next check, within about a second,
        // and makes a repeated STOP a no-op.
        isRunning = false
        // Finishes the session and sends the resulting daily exposure, if any, to JS before
        // leaving the foreground.
        scope.launch {
            val daily: DailyBeldeDex? = sessionManager.finishSession()
            daily?.let { dispatchDailyExposure(it) }
            // Sending zero after finishing tells JS the session time has ended.
            emitElapsed(0)
            stopForeground(STOP_FOREGROUND_REMOVE)
            stopSelf()
        }
    }

    private fun dispatchDailyExposure(d: DailyBeldeDex) {
        // Sends the daily exposure to JS when a React context is available; failures are logged.
        try {
            // If any link in this chain is null, nothing is sent and the event is lost rather than
            // queued.
            val reactContext: com.facebook.react.bridge.ReactContext? =
                (application as? ReactApplication)
                    ?.reactNativeHost
                    ?.reactInstanceManager
                    ?.currentReactContext
            if (reactContext != null) {
                val payload = Arguments.createMap().apply {
                    putString ("date",              d.date)
                    putInt    ("outdoorMinutes",    d.outdoorMinutes)
                    // Long and float values are sent as doubles because JS numbers are doubles.
                    putDouble ("outdoorSeconds",    d.outdoorSeconds.toDouble())
                    putDouble ("uvWeightedExposure", d.uvWeightedExposure)
                    putInt    ("sessionCount",      d.sessionCount)
                }
                reactContext
                    .getJSModule<DeviceEventManagerModule.RCTDeviceEventEmitter>(
                        DeviceEventManagerModule.RCTDeviceEventEmitter::class.java
                    )
                    .emit("dailyExposureUpdated", payload)
            }
        } catch (t: Throwable) {
            android.util.Log.w("BeldeDexService", "emitDaily failed: ${t.message}")
        }
    }

    private fun emitElapsed(seconds: Long) {
        // Same event route as dispatchDailyExposure; failures are logged.
        try {
            val reactContext: com.facebook.react.bridge.ReactContext? =
                (application as? ReactApplication)
                    ?.reactNativeHost
                    ?.reactInstanceManager
                    ?.currentReactContext
            if (reactContext != null) {
                val payload = Arguments.createMap().apply { putDouble("seconds", seconds.toDouble()) }
                reactContext
                    .getJSModule<DeviceEventManagerModule.RCTDeviceEventEmitter>(
                        DeviceEventManagerModule.RCTDeviceEventEmitter::class.java
                    )
                    .emit("sessionElapsedUpdated", payload)
            }
        } catch (t: Throwable) {
            android.util.Log.w("BeldeDexService", "emitElapsed failed: ${t.message}")
        }
    }

    private fun buildNotification(text: String): Notification {
        // Request code 0 with FLAG_UPDATE_CURRENT means each rebuilt notification reuses one
        // PendingIntent to open the app's launch activity.
        val launch = PendingIntent.getActivity(
            this,
            0,
            packageManager.getLaunchIntentForPackage(packageName),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
        )
        return NotificationCompat.Builder(this, CHANNEL_ID)
            .setContentTitle("Sun & Vitamin-D Wellness")
            .setContentText(text)
            .setSmallIcon(ResourceIdsBlockTwo.launcherIcon)
            .setContentIntent(launch)
            .setOngoing(true)
            .setForegroundServiceBehavior(NotificationCompat.FOREGROUND_SERVICE_IMMEDIATE)
            .build()
    }

    private fun createChannel() {
        // IMPORTANCE_LOW keeps the ongoing tracking notification silent, unlike the reminder
        // channel, which has default importance.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
        val channel = NotificationChannel(
            CHANNEL_ID,
            "Sun Exposure Tracking",
            NotificationManager.IMPORTANCE_LOW,
        )
        getSystemService(NotificationManager::class.java)?.createNotificationChannel(channel)
    }

    companion object {
        const val ACTION_START  = "com.BelraRix.gpsutils.beldedex.START"
        const val ACTION_PAUSE  = "com.BelraRix.gpsutils.beldedex.PAUSE"
        const val ACTION_RESUME = "com.BelraRix.gpsutils.beldedex.RESUME"
        const val ACTION_STOP   = "com.BelraRix.gpsutils.beldedex.STOP"

        const val CHANNEL_ID = "sun_exposure_channel"
        /**
         * Differs from the reminder's 561004, so the tracking and reminder notifications do not
         * replace each other.
         */
        const val NOTIFICATION_ID = 561002

        /**
         * Written on the main thread and read from Default-dispatcher threads, so it is volatile;
         * living in the companion lets isRunning() be queried without a service instance.
         */
        @Volatile
        private var isRunning: Boolean = false

        fun isRunning(): Boolean = isRunning
    }
}
