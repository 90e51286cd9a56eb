/*
 * Exposes sun-exposure tracking to React Native as promise-based methods. Start, stop, pause and
 * resume send action intents to BeldeDexForegroundService. Exposure and session queries read the
 * Room database on a background coroutine scope. Recommendation and reminder methods share one
 * pipeline: turn the JS profile map into a BeldeDexProfile, fetch the UV index from the
 * environment repository, classify it with SafetyClassifier, then compute with BeldeDexCalculator.
 * Every method either resolves its promise or rejects it with a method-specific error code.
 */
package com.BelraRix.gpsutils.beldedex.bridge

import app.beldedex.BodySite
import app.beldedex.DailyBeldeDex
import app.beldedex.ReminderPreference
import app.beldedex.SkinType
import app.beldedex.BeldeDexProfile
import app.beldedex.BeldeDexRecommendation
import app.syrivex.SafetyClassifier
import app.syrivex.BeldeDexCalculator

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

import android.content.Context
import android.content.Intent
import android.os.Build

import com.BelraRix.gpsutils.beldedex.data.local.room.SunDatabase
import com.BelraRix.gpsutils.beldedex.environment.EnvironmentCache
import com.BelraRix.gpsutils.beldedex.environment.OpenWeatherUvApi
import com.BelraRix.gpsutils.beldedex.environment.SunEnvironmentRepository
import com.BelraRix.gpsutils.beldedex.service.BeldeDexForegroundService
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableMap

import notification.SunReminderEvaluator
import reminders.ReminderScheduler
import util.DefaultDates
import util.SunTimeCalculator

import java.util.Date

/**
 * One instance serves every JS call, so the scope, the lazily opened database and the engine and
 * repository instances below are shared by all of them.
 */
class BeldeDexModule(
    private val reactContext: ReactApplicationContext
) : ReactContextBaseJavaModule(reactContext) {

    /**
     * SupervisorJob keeps one failed child coroutine from cancelling the scope and later launches.
     * Dispatchers.Default keeps database and network work off the bridge thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    /**
     * The database is opened only on the first call that reads it, inside a coroutine, and not
     * when the module is constructed.
     */
    private val db by lazy { SunDatabase.getDatabase(reactContext) }

    /**
     * JS looks the module up under this exact string, so renaming it breaks every JS caller.
     */
    override fun getName() = "BeldeDexModule"

    companion object {
        private const val OPENWEATHER_API_KEY = "YOUR_OPENWEATHER_API_KEY"
        private const val TAG = "BeldeDexModule"
    }

    /**
     * Returns the default when the key is missing or getBoolean throws on a value of another type.
     * For example, "photosensitivity": "yes" yields false.
     */
    private fun safeBoolean(map: ReadableMap, key: String, default: Boolean = false): Boolean {
        if (!map.hasKey(key)) return default
        return try {
            map.getBoolean(key)
        } catch (e: Exception) {
            default
        }
    }

    /**
     * Tries getInt first and then getDouble truncated toward zero, so an age of 34.9 read through
     * the second path becomes 34. If both reads throw, the default is returned.
     */
    private fun safeInt(map: ReadableMap, key: String, default: Int): Int {
        if (!map.hasKey(key)) return default
        return try {
            map.getInt(key)
        } catch (e: Exception) {
            try {
                map.getDouble(key).toInt()
            } catch (e: Exception) {
                default
            }
        }
    }

    /**
     * Safely map the notificationPreference string to the model enum.
     * Falls back to OFF on any parse issue — never crashes.
     */
    private fun safeNotificationPref(value: String?): ReminderPreference {
        if (value == null) return ReminderPreference.OFF
        return runCatching { ReminderPreference.valueOf(value) }
            .getOrDefault(ReminderPreference.OFF)
    }

    /**
     * valueOf is case-sensitive and needs the exact constant name, so null, "type_iii" or any
     * unknown string all fall back to TYPE_III.
     */
    private fun safeSkinType(value: String?): SkinType {
        if (value == null) return SkinType.TYPE_III
        return runCatching { SkinType.valueOf(value) }.getOrDefault(SkinType.TYPE_III)
    }

    /**
     * A null map gives BeldeDexProfile() with its own defaults. Otherwise a missing age becomes
     * 21, and every boolean flag defaults to false. exposedArea is always FACE_ARMS, whatever the
     * map holds. getString is only called after hasKey confirms the key exists.
     */
    private fun mapToProfile(map: ReadableMap?): BeldeDexProfile {
        if (map == null) return BeldeDexProfile()
        return BeldeDexProfile(
            age = safeInt(
                map,
                "age",
                21
            ),

            skinType = safeSkinType(
                if (map.hasKey("skinType")) map.getString("skinType") else null
            ),

            exposedArea = BodySite.FACE_ARMS,

            photosensitivity = safeBoolean(
                map,
                "photosensitivity"
            ),

            photosensitizingMedication = safeBoolean(
                map,
                "photosensitizingMedication"
            ),

            skinCancerHistory = safeBoolean(
                map,
                "skinCancerHistory"
            ),

            diagnosedVitaminDDeficiency = safeBoolean(
                map,
                "diagnosedVitaminDDeficiency"
            ),

            notificationPreference = safeNotificationPref(
                if (map.hasKey("notificationPreference"))
                    map.getString("notificationPreference")
                else
                    null
            )
        )
    }

    /**
     * The enums are sent by name, so JS must compare against the Kotlin constant names. Renaming a
     * constant changes the string JS receives.
     */
    private fun recommendationToMap(
        rec: BeldeDexRecommendation
    ): WritableMap = Arguments.createMap().apply {
        putInt("recommendedMinutesMin", rec.recommendedMinutesMin)
        putInt("recommendedMinutesMax", rec.recommendedMinutesMax)
        putDouble("currentUvIndex", rec.currentUvIndex)
        putString("exposureStatus", rec.exposureStatus.name)
        putString("safetyLevel", rec.safetyLevel.name)
        putString("explanation", rec.explanation)
        putBoolean(
            "isRecommendationRestricted",
            rec.isRecommendationRestricted
        )
    }

    /**
     * The classifier and calculator are created once per module and reused by both recommendation
     * paths.
     */
    private val safetyEngine = SafetyClassifier()

    private val recommendationEngine = BeldeDexCalculator()

    /**
     * One repository, and therefore one EnvironmentCache, is shared by getCurrentEnvironment,
     * getCurrentRecommendation and evaluateSunReminder.
     */
    private val environmentRepository =
        SunEnvironmentRepository(
            OpenWeatherUvApi(
                OPENWEATHER_API_KEY,
                // Server setting: prefs "server_urls", key "openweather" (the production host by default)
                reactContext.getSharedPreferences("server_urls", Context.MODE_PRIVATE)
                    .getString("openweather", "https://api.openweathermap.org")!!
            ),
            EnvironmentCache()
        )

    private val reminderEvaluator = SunReminderEvaluator(reactContext)

    // ── Start / Stop ────────────────────────────────────────────────────────

    @ReactMethod
    fun startTracking(promise: Promise) {
        try {
            val intent = Intent(reactContext, BeldeDexForegroundService::class.java).apply {
                action = "com.BelraRix.gpsutils.beldedex.START"
            }
            // From API 26, startForegroundService is needed to start a service that will run in
            // the foreground, and the service must then call startForeground promptly. Older
            // versions use plain startService.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                reactContext.startForegroundService(intent)
            } else {
                reactContext.startService(intent)
            }
            // Resolves as soon as the intent is dispatched, not once the service has actually
            // started tracking.
            promise.resolve(true)
        } catch (e: Exception) {
            promise.reject("SUN_START_ERR", e)
        }
    }

    @ReactMethod
    fun stopTracking(promise: Promise) {
        try {
            val intent = Intent(reactContext, BeldeDexForegroundService::class.java).apply {
                action = "com.BelraRix.gpsutils.beldedex.STOP"
            }
            // Stop, pause and resume use plain startService even on API 26+. The intent's action
            // string is what tells the service which command to run.
            reactContext.startService(intent)
            promise.resolve(true)
        } catch (e: Exception) {
            promise.reject("SUN_STOP_ERR", e)
        }
    }

    // ── Pause / Resume ──────────────────────────────────────────────────────

    @ReactMethod
    fun pauseTracking(promise: Promise) {
        try {
            val intent = Intent(reactContext, BeldeDexForegroundService::class.java).apply {
                action = "com.BelraRix.gpsutils.beldedex.PAUSE"
            }
            reactContext.startService(intent)
            promise.resolve(true)
        } catch (e: Exception) {
            promise.reject("SUN_PAUSE_ERR", e)
        }
    }

    @ReactMethod
    fun resumeTracking(promise: Promise) {
        try {
            val intent = Intent(reactContext, BeldeDexForegroundService::class.java).apply {
                action = "com.BelraRix.gpsutils.beldedex.RESUME"
            }
            reactContext.startService(intent)
            promise.resolve(true)
        } catch (e: Exception) {
            promise.reject("SUN_RESUME_ERR", e)
        }
    }

    // ── Exposure stats ──────────────────────────────────────────────────────

    @ReactMethod
    fun getTodayExposure(promise: Promise) {
        // Runs on Dispatchers.Default, so the promise is settled from a background thread.
        scope.launch {
            try {
                val today = DefaultDates.todayString()
                val daily =
                    db.dailyBeldeDexDao().getByDate(today)

                val map = Arguments.createMap()

                // When there is no row for today, the same keys are filled with zeros and today's
                // date, so JS always gets the same shape.
                if (daily != null) {

                    map.putString("date", daily.date)

                    map.putInt(
                        "outdoorMinutes",
                        daily.outdoorMinutes
                    )

                    // WritableMap has no long setter, so the Long seconds value is sent as a
                    // double.
                    map.putDouble(
                        "outdoorSeconds",
                        daily.outdoorSeconds.toDouble()
                    )

                    map.putDouble(
                        "uvWeightedExposure",
                        daily.uvWeightedExposure
                    )

                    map.putInt(
                        "sessionCount",
                        daily.sessionCount
                    )

                } else {

                    map.putString(
                        "date",
                        DefaultDates.todayString()
                    )

                    map.putInt("outdoorMinutes", 0)
                    map.putDouble("outdoorSeconds", 0.0)
                    map.putDouble("uvWeightedExposure", 0.0)
                    map.putInt("sessionCount", 0)
                }

                promise.resolve(map)

            } catch (e: Exception) {
                promise.reject("SUN_TODAY_ERR", e)
            }
        }
    }

    @ReactMethod
    fun getActiveSession(promise: Promise) {
        scope.launch {
            try {
                val session = db.beldeDexSessionDao().getActive()
                // With no active session, JS receives null instead of a map.
                if (session == null) {
                    promise.resolve(null)
                    return@launch
                }
                val map = Arguments.createMap().apply {
                    // Long timestamps are converted to double. Values below 2^53 survive this
                    // exactly.
                    putDouble("startTime", session.startedAt.toDouble())
                    putDouble("elapsedSeconds", session.elapsedSeconds.toDouble())
                    // The tracking flag comes from the service's own state, separately from
                    // whether a session row exists.
                    putBoolean("isTracking", BeldeDexForegroundService.isRunning())
                }
                promise.resolve(map)
            } catch (e: Exception) {
                promise.reject("SUN_ACTIVE_ERR", e)
            }
        }
    }

    @ReactMethod
    fun evaluateSunReminder(
        lat: Double,
        lon: Double,
        profileMap: ReadableMap,
        promise: Promise
    ) {
        scope.launch {
            try {

                val profile =
                    mapToProfile(profileMap)

                // Only BEHIND_GOAL is evaluated. Any other preference, including OFF from an
                // unparseable string, resolves false before touching the database or network.
                if (profile.notificationPreference
                    != ReminderPreference.BEHIND_GOAL
                ) {
                    promise.resolve(false)
                    return@launch
                }

                val today =
                    DefaultDates.todayString()

                val dailyEntity =
                    db.dailyBeldeDexDao().getByDate(today)

                // Converts the Room entity into the domain model, defaulting each field. A day
                // with no row counts as zero exposure, with lastUpdated set to now.
                val daily =
                    DailyBeldeDex(
                        date =
                            dailyEntity?.date ?: DefaultDates.todayString(),

                        outdoorMinutes =
                            dailyEntity?.outdoorMinutes ?: 0,

                        outdoorSeconds =
                            dailyEntity?.outdoorSeconds ?: 0L,

                        uvWeightedExposure =
                            dailyEntity?.uvWeightedExposure ?: 0.0,

                        sessionCount =
                            dailyEntity?.sessionCount ?: 0,

                        lastUpdated =
                            dailyEntity?.lastUpdated
                                ?: System.currentTimeMillis()
                    )

                // A null UV result is replaced by 0.0 for both classification and calculation, so
                // missing data is treated as a UV index of zero.
                val env =
                    environmentRepository.getUvIndex(lat, lon)

                val safetyLevel =
                    safetyEngine.levelForUvIndex(
                        env ?: 0.0
                    )

                val isRestricted =
                    safetyEngine
                        .requiresRestriction(profile)

                val recommendation =
                    recommendationEngine.calculate(
                        env ?: 0.0,
                        isRestricted,
                        safetyLevel,
                        profile
                    )

                // The pair's second element is taken as the sunset and truncated to Long before
                // being passed to the evaluator.
                val sunset =
                    SunTimeCalculator
                        .sunTimes(
                            lat,
                            lon,
                            Date()
                        )
                        .second
                        .toLong()

                // The evaluator combines the preference, today's totals, the recommendation, the
                // sunset time and whether tracking is running into one yes/no answer.
                val shouldNotify =
                    reminderEvaluator.evaluate(
                        preference =
                            profile.notificationPreference,

                        daily =
                            daily,

                        recommendation =
                            recommendation,

                        sunsetTimestamp =
                            sunset,

                        isTrackingActive =
                            BeldeDexForegroundService
                                .isRunning()
                    )

                promise.resolve(shouldNotify)

            } catch (e: Exception) {
                promise.reject("SUN_REMINDER_ERR", e)
            }
        }
    }

    @ReactMethod
    fun scheduleDailyReminder(
        promise: Promise
    ) {

        try {

            // Runs synchronously on the calling thread, without the coroutine scope.
            ReminderScheduler
                .scheduleDaily(reactContext)

            promise.resolve(true)

        } catch (e: Exception) {

            // Scheduling and cancelling share the code SUN_DAILY_ERR, so JS cannot tell from the
            // code alone which call failed.
            promise.reject(
                "SUN_DAILY_ERR",
                e
            )
        }
    }

    @ReactMethod
    fun cancelDailyReminder(
        promise: Promise
    ) {

        try {

            ReminderScheduler
                .cancelDaily(reactContext)

            promise.resolve(true)

        } catch (e: Exception) {

            promise.reject(
                "SUN_DAILY_ERR",
                e
            )
        }
    }

    // ── Environment ─────────────────────────────────────────────────────────

    @ReactMethod
    fun getCurrentEnvironment(lat: Double, lon: Double, promise: Promise) {
        scope.launch {
            try {
                // The nullable UV Double is resolved as it is, so JS receives null when no UV
                // value is available.
                val env = environmentRepository.getUvIndex(lat, lon)
                promise.resolve(env)
            } catch (e: Exception) {
                promise.reject("SUN_ENV_ERR", e)
            }
        }
    }

    // ── Recommendations ─────────────────────────────────────────────────────

    @ReactMethod
    fun getCurrentRecommendation(lat: Double, lon: Double, profileMap: ReadableMap, promise: Promise) {
        scope.launch {
            try {
                val profile = mapToProfile(profileMap)
                val env = environmentRepository.getUvIndex(lat, lon)
                // This is the same UV-to-recommendation pipeline as evaluateSunReminder, but
                // without the preference gate or the reminder step.
                val uvIndex = env ?: 0.0
                val safetyLevel = safetyEngine.levelForUvIndex(uvIndex)
                val isRestricted = safetyEngine.requiresRestriction(profile)
                val recommendation = recommendationEngine.calculate(
                    uvIndex = uvIndex,
                    restricted = isRestricted,
                    safetyLevel = safetyLevel,
                    profile = profile
                )
                promise.resolve(recommendationToMap(recommendation))
            } catch (e: Exception) {
                promise.reject("SUN_REC_ERR", e)
            }
        }
    }

    @ReactMethod
    fun getSunSchedule(lat: Double, lon: Double, promise: Promise) {
        try {
            // Computed synchronously on the calling thread for the current date. first is read as
            // sunrise and second as sunset.
            val sunTimes = SunTimeCalculator.sunTimes(lat, lon, Date())

            // toLong drops any fractional part before the value is widened back to double. For
            // example, 1000.7 is sent as 1000.0.
            val sunrise = sunTimes.first.toLong()
            val sunset = sunTimes.second.toLong()

            val map = Arguments.createMap().apply {
                putDouble("sunrise", sunrise.toDouble())
                putDouble("sunset", sunset.toDouble())
            }

            promise.resolve(map)

        } catch (e: Exception) {
            promise.reject("SUN_SCHEDULE_ERR", e)
        }
    }

    @ReactMethod
    fun getCurrentOutdoorStatus(promise: Promise) {
        // Reads only the service's running flag, with no database access, so it resolves
        // immediately.
        val map = Arguments.createMap().apply {
            putBoolean("isTracking", BeldeDexForegroundService.isRunning())
        }
        promise.resolve(map)
    }

}
