/*
 * Robolectric tests call the JS-facing BeldeDexModule through JsHost, with its Room database, the
 * test WorkManager and a MockWebServer in place of the weather service. The module settles its
 * promises off the test thread, so call polls each one with waitFor and fails on rejection or
 * after a 10 s timeout. track and stop run BeldeDexForegroundService on the intents the module
 * sends, and they wait for its sessionElapsedUpdated event or for the service to stop itself. A
 * session saved in the database before tracking starts is what the service restores, which lets
 * the tests build sessions of a known length.
 */
package com.BelraRix.gpsutils.beldedex

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Looper

import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.WorkManagerTestInitHelper

import app.beldedex.dao.ActiveSession

import com.BelraRix.gpsutils.JsHost
import com.BelraRix.gpsutils.beldedex.bridge.BeldeDexModule
import com.BelraRix.gpsutils.beldedex.data.local.room.SunDatabase
import com.BelraRix.gpsutils.beldedex.service.BeldeDexForegroundService
import com.BelraRix.gpsutils.stubs.ShadowReactInstanceManager
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.bridge.ReadableMap

import kotlinx.coroutines.runBlocking

import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** JS BeldeDexModule: sun-exposure sessions, the daily reminder, recommendation and sun times. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowReactInstanceManager::class])
class BeldeDexTest {

    /**
     * The same Application serves the database, preferences, WorkManager and notifications in
     * every test.
     */
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Creates a new host and module and points ShadowReactInstanceManager at it before the module
     * is used.
     */
    private fun start(): BeldeDexModule {
        val host = JsHost.start()
        ShadowReactInstanceManager.current = host.context
        return host.module("BeldeDexModule")
    }

    /**
     * Waits for the promise to settle, fails with the rejection message if it was rejected, and
     * otherwise returns the resolved value.
     */
    private fun call(method: (JsHost.RecordingPromise) -> Unit): Any? {
        val promise = JsHost.RecordingPromise()
        method(promise)
        waitFor { promise.settled }
        assertTrue(promise.message, !promise.rejected())
        return promise.value
    }

    private fun waitFor(done: () -> Boolean) {
        // The deadline is 10 s of real time from now, so a promise that never settles fails the
        // test instead of hanging it.
        val end = System.nanoTime() + 10_000_000_000L
        while (!done()) {
            assertTrue("timed out", System.nanoTime() < end)
            Thread.sleep(10)
        }
    }

    /** Android runs the service on the intent the module sent. */
    private fun runService(): BeldeDexForegroundService =
        Robolectric.buildService(BeldeDexForegroundService::class.java, shadowOf(app).nextStartedService)
            .create().startCommand(0, 1).get()

    /** Starts a session and waits for its first elapsed time; returns the service. */
    private fun track(module: BeldeDexModule): BeldeDexForegroundService {
        // JsHost.events keeps everything emitted so far, so the count is taken first and the wait
        // is only for an event newer than this baseline.
        val before = JsHost.events("sessionElapsedUpdated").size
        call { module.startTracking(it) }
        val service = runService()
        waitFor { JsHost.events("sessionElapsedUpdated").size > before }
        return service
    }

    private fun stop(module: BeldeDexModule, service: BeldeDexForegroundService) {
        call { module.stopTracking(it) }
        // The STOP intent goes to the same service instance with startId 2.
        service.onStartCommand(shadowOf(app).nextStartedService, 0, 2)
        // The stop is complete only once the service has stopped itself.
        waitFor { shadowOf(service).isStoppedBySelf }
    }

    @Test
    fun sessionCountsTowardTheDayOnlyPastAMinute() {
        val module = start()
        // a two-minute session that the service saved before its process died
        runBlocking {
            // The saved row stands for a session that started 120 s ago with 120 s already
            // counted.
            SunDatabase.getDatabase(app).beldeDexSessionDao()
                .insert(ActiveSession(startedAt = System.currentTimeMillis() - 120_000L, elapsedSeconds = 120L))
        }
        assertEquals(120.0, (call { module.getActiveSession(it) } as ReadableMap).getDouble("elapsedSeconds"), 0.0)

        stop(module, track(module))
        val daily = JsHost.events("dailyExposureUpdated").single()[1] as ReadableMap
        // 120 s of outdoor time gives 2 minutes.
        assertEquals(2, daily.getInt("outdoorMinutes"))
        assertEquals(1, (call { module.getTodayExposure(it) } as ReadableMap).getInt("sessionCount"))

        // a session stopped at once is closed but not counted
        stop(module, track(module))
        // The count stays at 1, so stopping a session that lasted under a minute emits no daily
        // update.
        assertEquals(1, JsHost.events("dailyExposureUpdated").size)
        assertEquals(1, (call { module.getTodayExposure(it) } as ReadableMap).getInt("sessionCount"))
        // After stopping, there is no active session, so the promise resolves with null.
        assertNull(call { module.getActiveSession(it) })
    }

    @Test
    fun sessionsAddUpByTheSecondAndTrackingRestartsAfterTheServiceDied() {
        val module = start()
        // Each call seeds a session that has already run for 90 s.
        fun saved90s() = runBlocking {
            SunDatabase.getDatabase(app).beldeDexSessionDao()
                .insert(ActiveSession(startedAt = System.currentTimeMillis() - 90_000L, elapsedSeconds = 90L))
        }
        saved90s()
        stop(module, track(module))
        saved90s()
        // onDestroy is called without a STOP, so the saved session stays open for the next START
        // to pick up.
        track(module).onDestroy() // the system ends the service without a STOP
        stop(module, track(module)) // a new START restores the saved session
        val days = JsHost.events("dailyExposureUpdated")
        // Each of the two STOPs emits one daily update, and the destroyed service emits none.
        assertEquals(2, days.size)
        val daily = days.last()[1] as ReadableMap
        // the day's minutes are its whole seconds, not each session's minutes summed (1 + 1 for two 90 s)
        assertEquals((daily.getDouble("outdoorSeconds") / 60).toInt(), daily.getInt("outdoorMinutes"))
    }

    @Test
    fun dailyReminderFiresAndReschedulesItself() {
        // The test WorkManager has to be set up before the module schedules any work.
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        val module = start()
        val work = WorkManager.getInstance(app)
        // Only ENQUEUED runs of the unique work count, so a finished or cancelled run is ignored.
        fun enqueued() = work.getWorkInfosForUniqueWork("sun_exposure_daily_reminder").get()
            .filter { it.state == WorkInfo.State.ENQUEUED }

        call { module.scheduleDailyReminder(it) }
        val first = enqueued().single().id
        // A boot broadcast replaces the enqueued reminder, which the new id below shows.
        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.packageName))
        shadowOf(Looper.getMainLooper()).idle()
        val afterBoot = enqueued().single().id
        assertNotEquals(first, afterBoot)

        // Marking the initial delay as met makes the test driver run the reminder now.
        WorkManagerTestInitHelper.getTestDriver(app)!!.setInitialDelayMet(afterBoot)
        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The reminder posts exactly one notification with id 561004.
        assertEquals(1, shadowOf(manager).activeNotifications.count { it.id == 561004 })
        // Running the reminder enqueues the next one under a new id.
        assertNotEquals(afterBoot, enqueued().single().id)

        call { module.cancelDailyReminder(it) }
        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.packageName))
        shadowOf(Looper.getMainLooper()).idle()
        // Once the reminder is cancelled, a boot broadcast no longer reschedules it.
        assertTrue(enqueued().isEmpty())
    }

    @Test
    fun recommendationFollowsTheUvIndexSkinTypeAndRestriction() {
        val server = MockWebServer()
        // The one queued response reports a UV index of 7.2; a second request to the server would
        // get no answer.
        server.enqueue(MockResponse().setBody("{\"current\":{\"uvi\":7.2}}"))
        // The stored openweather base URL points at the mock server, with the trailing slash
        // trimmed so the request path starts with /data.
        app.getSharedPreferences("server_urls", Context.MODE_PRIVATE).edit()
            .putString("openweather", server.url("").toString().trimEnd('/')).commit()
        val module = start()

        val rec = call { module.getCurrentRecommendation(52.52, 13.405, JavaOnlyMap.of("skinType", "TYPE_I", "age", 40), it) } as ReadableMap
        assertEquals("VERY_HIGH", rec.getString("safetyLevel")) // UV 7.2: 10 to 20 min, less for skin type I
        assertEquals(5, rec.getInt("recommendedMinutesMin"))
        assertEquals(10, rec.getInt("recommendedMinutesMax"))
        assertEquals("ON_TRACK", rec.getString("exposureStatus"))
        // The request path has to begin with the onecall endpoint and the given lat and lon.
        assertTrue(server.takeRequest().path!!.startsWith("/data/3.0/onecall?lat=52.52&lon=13.405&"))

        // Photosensitivity limits the advice to 0 minutes whatever the UV index.
        val restricted = call { module.getCurrentRecommendation(52.52, 13.405, JavaOnlyMap.of("photosensitivity", true), it) } as ReadableMap
        assertEquals("SAFETY_RESTRICTED", restricted.getString("exposureStatus"))
        assertEquals(0, restricted.getInt("recommendedMinutesMax"))
        assertEquals(7.2, call { module.getCurrentEnvironment(52.52, 13.405, it) })
        assertEquals(1, server.requestCount) // same grid cell: the cached UV index
        // The server is shut down, so the sun schedule below cannot depend on it.
        server.shutdown()

        val sun = call { module.getSunSchedule(52.52, 13.405, it) } as ReadableMap
        // Sunset minus sunrise is in milliseconds, and dividing by 3,600,000 turns it into hours.
        val dayHours = (sun.getDouble("sunset") - sun.getDouble("sunrise")) / 3_600_000.0
        assertTrue("Berlin's day is 7.6 to 16.9 h, not $dayHours", dayHours in 7.5..17.0)
    }
}
