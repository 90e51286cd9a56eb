/*
 * Receives messages from a paired Wear OS watch, updates phone-side state and, for most requests,
 * answers the watch on the path the request arrived on. onMessageReceived decodes each frame as
 * UTF-8 and drops trek_* and pulsefit_sync frames whose messageId was already seen within 15
 * seconds. It then routes by path to the sensor, wear/pulsefit, trek and step-session handlers,
 * and finally rebroadcasts the raw frame inside the app package. Handlers write to lazily created
 * session stores and notifiers, persist finished sessions as JSON arrays through PreferenceStore,
 * start or stop TrekService and ActivityTrackService, and open the app through deep-link intents.
 * Trek telemetry and target coordinates live in instance fields, and buildTrekStatusPayload reads
 * them back whenever a status reply is sent.
 */
package com.BelraRix.gpsutils.wear

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.util.Log

import com.BelraRix.gpsutils.PreferenceStore
import com.BelraRix.gpsutils.activitytracker.ActivityTrackService
import com.BelraRix.gpsutils.stepCounter.StepInstantTrackService
import com.BelraRix.gpsutils.trek.TrekService
import com.google.android.gms.wearable.MessageClient
import com.google.android.gms.wearable.MessageEvent
import com.google.android.gms.wearable.Wearable
import com.google.android.gms.wearable.WearableListenerService

import java.util.Locale

import org.json.JSONArray
import org.json.JSONObject

import wearstate.PulseFitLiveStore
import wearstate.StepTrackerNotifier
import wearstate.TrekHandoverNotifier
import wearstate.TrekSessionStore
import wearstate.WatchSessionStore

/**
 * The platform binds this WearableListenerService and calls onMessageReceived once for each
 * incoming message. Every field below belongs to one service instance, so the in-memory trek
 * values and the dedup maps exist only while that instance lives.
 */
class WearMessageListenerService : WearableListenerService() {

    private val TAG = "WearMessageListenerService"
    /**
     * Preference key of the shared recent-track list. persistTrekFreeCompleted and
     * persistStepSessionSync both write to it, newest entry first, capped at five entries.
     */
    private val lastTrackKey = "@last_track_data"
    /**
     * Latest watch telemetry, held only in memory. handleSensorValues overwrites these three
     * values with null when a reading is missing or unparsable. trek_free_live_update keeps the
     * previous value when its input is not finite. buildTrekStatusPayload reports whatever values
     * are current when a status reply is built.
     */
    private var lastHeartRateBpm: Double? = null
    private var lastPressureHpa: Double? = null
    private var lastAltitudeMeters: Double? = null
    /**
     * Location from the most recent trek_free_live_update. A non-finite latitude or longitude
     * clears the matching field to null rather than keeping the old value.
     */
    private var phoneLatitude: Double? = null
    private var phoneLongitude: Double? = null
    private var weatherSummary: String? = null
    /**
     * Trek target coordinates. They are set by trek_set_target, by targeted starts and by
     * resolveTrekMode, and cleared by either stop action or by a free-mode open.
     */
    private var targetLatitude: Double? = null
    private var targetLongitude: Double? = null

    /**
     * Each collaborator is built on first use from the application context, so no store, notifier
     * or client exists until a handler touches it.
     */
    private val watchSessionStore: WatchSessionStore by lazy { createWatchSessionStore(this) }
    private val trekStore: TrekSessionStore by lazy { createTrekStore(this) }
    private val stepNotifier: StepTrackerNotifier by lazy { createStepNotifier(this) }
    private val trekNotifier: TrekHandoverNotifier by lazy { createTrekNotifier(this) }
    private val pulsefitLiveStore: PulseFitLiveStore by lazy { createPulsefitLiveStore(this) }
    /**
     * Client used by the instance send methods. The companion's pushPhoneStatusToWatch obtains its
     * own client from the context it is given instead.
     */
    private val messageClient: MessageClient by lazy { createMessageClient(this) }

    /**
     * Maps recently seen messageId values to their arrival time in milliseconds: one map for
     * trek_* actions and one for pulsefit_sync frames. Insertion order lets the dedup checks evict
     * the oldest entry first, and every access is synchronized on the map itself.
     */
    private val trekMessageIds = LinkedHashMap<String, Long>()
    private val pulsefitSyncIds = LinkedHashMap<String, Long>()

    companion object {
        // These factories are used only by the lazy delegates above. Each one hands the created
        // object applicationContext rather than the service instance.
        private fun createStepNotifier(service: WearMessageListenerService): StepTrackerNotifier =
            StepTrackerNotifier(service.applicationContext)

        private fun createWatchSessionStore(service: WearMessageListenerService): WatchSessionStore =
            WatchSessionStore(service.applicationContext)

        private fun createTrekNotifier(service: WearMessageListenerService): TrekHandoverNotifier =
            TrekHandoverNotifier(service.applicationContext)

        private fun createTrekStore(service: WearMessageListenerService): TrekSessionStore =
            TrekSessionStore(service.applicationContext)

        private fun createPulsefitLiveStore(service: WearMessageListenerService): PulseFitLiveStore =
            PulseFitLiveStore(service.applicationContext)

        private fun createMessageClient(service: WearMessageListenerService): MessageClient =
            Wearable.getMessageClient(service.applicationContext)

        /**
         * Sends the phone's PulseFit tracking status ("pulsefit_phone_status")
         * to all connected watch nodes.
         */
        fun pushPhoneStatusToWatch(context: Context) {
            try {
                // Takes a Context instead of using the instance messageClient, so it can be called
                // on the companion without a running listener service.
                val client = Wearable.getMessageClient(context)
                val nodeClient = Wearable.getNodeClient(context)
                // ActivityTrackService is read once, here, at call time. The node lookup below is
                // asynchronous and sends these already-built bytes. When tracking is off, the
                // activity type is reported as walk regardless of the service's stored type.
                val svc = ActivityTrackService
                val isActive = svc.isActive
                val activityType = if (isActive) svc.activityType else "walk"
                val elapsedSec = svc.getElapsedSeconds()
                val distanceMeters = svc.getDistanceM()
                val steps = svc.getSteps()

                // Same fields as sendPulseFitPhoneStatus. The only difference is the source value,
                // phone_activity_track_service_push instead of phone_activity_track_service.
                val json = JSONObject().apply {
                    put("kind", "pulsefit_control")
                    put("action", "pulsefit_phone_status")
                    put("isPhoneTracking", isActive)
                    put("activityType", activityType)
                    put("elapsedSec", elapsedSec)
                    put("distanceMeters", distanceMeters)
                    put("steps", steps)
                    put("source", "phone_activity_track_service_push")
                    put("timestamp", System.currentTimeMillis())
                }
                // Kotlin's toByteArray defaults to UTF-8, which matches the UTF-8 decoding in
                // onMessageReceived.
                val bytes = json.toString().toByteArray()

                // connectedNodes returns a Task, so both listeners run later, after this method
                // has returned. A failure to list nodes is only logged and nothing is retried.
                nodeClient.connectedNodes
                    .addOnSuccessListener { nodes ->
                        if (nodes.isEmpty()) {
                            Log.w("WearMessageListenerSvc", "pushPhoneStatusToWatch: no connected watch nodes — message dropped")
                            return@addOnSuccessListener
                        }
                        // The same bytes go to every connected node in a separate sendMessage
                        // call. The returned send tasks are not observed, so a failed delivery to
                        // one node is not logged.
                        for (node in nodes) {
                            client.sendMessage(node.id, "/pulsefit_message", bytes)
                        }
                        Log.i("WearMessageListenerSvc", "pushPhoneStatusToWatch: isActive=$isActive activity=$activityType nodes=${nodes.size}")
                    }
                    .addOnFailureListener { e ->
                        Log.w("WearMessageListenerSvc", "pushPhoneStatusToWatch: failed to get nodes", e)
                    }
            } catch (e: Throwable) {
                // This catch only covers errors raised synchronously while reading the service,
                // building the JSON or requesting the clients. Exceptions inside the Task
                // listeners happen after this block has exited.
                Log.w("WearMessageListenerSvc", "pushPhoneStatusToWatch failed", e)
            }
        }
    }

    /**
     * Persists pulsefit_sync sessions from the watch into "@wear_pulsefit_pending".
     *
     * Returns true  → at least one new session was written, or every session was already persisted
     * Returns false → no sessions, nothing new or already persisted, or an error
     */
    private fun persistPulsefitSync(json: JSONObject): Boolean {
        return try {
            // Reached only from the pulsefit_sync branch of handleWearMessage, and only when the
            // phone was not tracking at the moment the sync arrived.
            val sessions = json.optJSONArray("sessions")
            // An absent or empty sessions array returns false, and the caller's ack reports that
            // as success=false.
            if (sessions == null || sessions.length() == 0) {
                Log.w(TAG, "pulsefit_sync: no sessions in payload")
                return false
            }

            val pendingKey = "@wear_pulsefit_pending"
            // A missing pending array starts empty. Entries are objects in the export format built
            // below, and sessionId is their dedup key.
            val existing = PreferenceStore.getJsonArray(applicationContext, pendingKey) ?: JSONArray()

            // Build dedup set from already-persisted sessionIds
            val existingIds = LinkedHashSet<String>()
            // Entries without a sessionId contribute an empty string. It never matches, because
            // fallback IDs are never empty and blank watch IDs become null before the checks.
            for (k in 0 until existing.length()) {
                existingIds.add(existing.optJSONObject(k)?.optString("sessionId", "") ?: "")
            }

            // Start with current items, add only new ones
            val updated = JSONArray()
            // Existing entries are copied in order, so new sessions are appended after them.
            // Nothing in this pending list is dropped or capped.
            for (k in 0 until existing.length()) {
                updated.put(existing.optJSONObject(k))
            }

            var added = 0
            var duplicates = 0
            for (i in 0 until sessions.length()) {
                // Array elements that are not objects are skipped and count neither as added nor
                // as duplicate.
                val s = sessions.optJSONObject(i) ?: continue

                val activityType = s.optString("activityType", "walk")
                val elapsedSeconds = s.optLong("elapsedSeconds", 0L)
                // Missing start or end times default to the moment this payload is processed, not
                // to any time from the watch.
                val startMs = s.optLong("startTimeMs", System.currentTimeMillis())
                val endMs   = s.optLong("endTimeMs",   System.currentTimeMillis())

                // Prefer the watch's sessionId; fall back to an ID derived from
                // messageId and the session's index.
                val messageId        = json.optString("messageId", "")
                val rawSessionId     = s.optString("sessionId", "").ifBlank { null }
                // Example: messageId abc with session index 2 gives pulsefit_abc_2, and a missing
                // messageId gives pulsefit__2. The ID depends on the index, so a resend with
                // reordered sessions produces different fallback IDs.
                val fallbackSessionId = "pulsefit_${messageId}_$i"
                val sessionId        = rawSessionId ?: fallbackSessionId

                // Skip only if this exact ID is already persisted
                if (rawSessionId != null && existingIds.contains(rawSessionId)) {
                    Log.i(TAG, "pulsefit_sync already persisted (by watch sessionId): $rawSessionId")
                    duplicates++
                    continue
                }
                // This check also runs when the watch supplied its own ID. A session stored
                // earlier under a fallback ID is therefore still caught when a later resend with
                // the same messageId and index carries that fallback ID.
                if (existingIds.contains(fallbackSessionId)) {
                    Log.i(TAG, "pulsefit_sync already persisted (by generatedId): $fallbackSessionId")
                    duplicates++
                    continue
                }

                // A missing stats object yields zero steps, zero distance and none of the optional
                // metrics.
                val stats = s.optJSONObject("stats") ?: JSONObject()

                // Map watch session fields to the stored export format
                val exportObj = JSONObject().apply {
                    put("sessionId",          sessionId)
                    put("source",             "wear_pulsefit")
                    put("mode",               "pulsefit")
                    put("activityType",       activityType)
                    put("startTime",          startMs)
                    put("endTime",            endMs)
                    // Watch elapsed seconds feed both durations. Example: 95 s gives durationMs
                    // 95000 and activeDurationSec 95.0.
                    put("durationMs",         elapsedSeconds * 1000)
                    put("activeDurationSec",  elapsedSeconds.toDouble())
                    put("steps",              stats.optInt("steps", 0))
                    put("distanceMeters",     stats.optDouble("distanceMeters", 0.0))

                    // Optional metrics are copied only when present and non-null, so absent values
                    // stay absent instead of being stored as zero. calories is renamed
                    // caloriesBurned, and cadence, altitude and both heart rates are stored
                    // through optInt, so an altitude of 312.7 becomes 312.
                    if (stats.has("calories")          && !stats.isNull("calories"))
                        put("caloriesBurned",   stats.optDouble("calories"))
                    if (stats.has("cadenceSpm")        && !stats.isNull("cadenceSpm"))
                        put("cadenceSpm",       stats.optInt("cadenceSpm"))
                    if (stats.has("avgSpeedKmh")       && !stats.isNull("avgSpeedKmh"))
                        put("avgSpeedKmh",      stats.optDouble("avgSpeedKmh"))
                    if (stats.has("avgPaceSecPerKm")   && !stats.isNull("avgPaceSecPerKm"))
                        put("avgPaceSecPerKm",  stats.optDouble("avgPaceSecPerKm"))
                    if (stats.has("avgStrideMeters")   && !stats.isNull("avgStrideMeters"))
                        put("avgStrideMeters",  stats.optDouble("avgStrideMeters"))
                    if (stats.has("altitudeMeters")    && !stats.isNull("altitudeMeters"))
                        put("altitudeMeters",   stats.optInt("altitudeMeters"))
                    if (stats.has("heartRateAvgBpm")   && !stats.isNull("heartRateAvgBpm"))
                        put("heartRateAvgBpm",  stats.optInt("heartRateAvgBpm"))
                    if (stats.has("heartRateMaxBpm")   && !stats.isNull("heartRateMaxBpm"))
                        put("heartRateMaxBpm",  stats.optInt("heartRateMaxBpm"))

                    if (s.has("encodedPolyline") && !s.isNull("encodedPolyline"))
                        put("encodedPolyline",  s.optString("encodedPolyline"))

                    // GPS breadcrumbs: start location
                    val startLoc = s.optJSONObject("startLocation")
                    if (startLoc != null) {
                        put("latitude",  startLoc.optDouble("lat"))
                        put("longitude", startLoc.optDouble("lng"))
                    }
                    // All GPS breadcrumbs as [[lng, lat], ...]
                    val crumbs = s.optJSONArray("gpsBreadcrumbs")
                    if (crumbs != null && crumbs.length() > 0) {
                        // Each breadcrumb becomes a two-element array with longitude first.
                        // Non-object crumbs are skipped, but recordedPointCount counts every
                        // element of the original array, skipped ones included.
                        val coords = JSONArray()
                        for (j in 0 until crumbs.length()) {
                            val bc = crumbs.optJSONObject(j) ?: continue
                            val pair = JSONArray()
                            pair.put(bc.optDouble("lng"))
                            pair.put(bc.optDouble("lat"))
                            coords.put(pair)
                        }
                        // coordsJson and sampleHistory are stored as JSON text strings, not as
                        // nested arrays, so readers must parse them a second time.
                        put("coordsJson", coords.toString())
                        put("recordedPointCount", crumbs.length())
                    }

                    // Sample history → stored as JSON string
                    val sampleHistory = s.optJSONArray("sampleHistory")
                    if (sampleHistory != null && sampleHistory.length() > 0) {
                        put("sampleHistory", sampleHistory.toString())
                    }
                }

                // Both the chosen ID and the watch ID go into the dedup set, so a session repeated
                // within the same payload counts as a duplicate.
                updated.put(exportObj)
                existingIds.add(sessionId)
                if (rawSessionId != null) existingIds.add(rawSessionId)
                added++
                Log.i(TAG, "pulsefit_sync persisted to @wear_pulsefit_pending: " +
                    "sessionId=$sessionId activity=$activityType " +
                    "dist=${stats.optDouble("distanceMeters")}m")
            }

            // The preference is rewritten only when something new was appended. A payload made up
            // entirely of duplicates leaves storage untouched.
            if (added > 0) {
                PreferenceStore.putString(applicationContext, pendingKey, updated.toString())
            }
            // This also returns true when sessions were already stored, so the ack sent for such a
            // retry carries success=true.
            added > 0 || duplicates > 0
        } catch (t: Throwable) {
            // Any exception makes the whole call return false. Because the single write happens
            // after the loop, no part of this payload is stored in that case.
            Log.e(TAG, "Failed to persist pulsefit_sync sessions", t)
            false
        }
    }

    /**
     * Stores one finished free trek at the head of the recent-track list. Returns false only for a
     * blank sessionId or an exception. An already stored sessionId returns true without writing,
     * so a repeated delivery is acknowledged as success.
     */
    private fun persistTrekFreeCompleted(json: JSONObject): Boolean {
        return try {
            val sessionId = json.optString("sessionId", "").trim()
            if (sessionId.isEmpty()) {
                return false
            }

            val existing = PreferenceStore.getJsonArray(applicationContext, lastTrackKey) ?: JSONArray()
            var alreadyExists = false
            for (i in 0 until existing.length()) {
                val item = existing.optJSONObject(i) ?: continue
                val existingSessionId = item.optString("sessionId", "")
                if (existingSessionId == sessionId) {
                    alreadyExists = true
                    break
                }
            }

            if (alreadyExists) {
                Log.i(TAG, "trek_free_completed already persisted: sessionId=$sessionId")
            } else {
                // Watch field names are mapped to stored names: startedAtEpochMillis becomes
                // startTime, stepCount becomes steps, and totalDistanceMeters becomes
                // distanceMeters. A missing source or mode defaults to wear_trekking_free or free.
                val stored = JSONObject().apply {
                    put("sessionId", sessionId)
                    put("source", json.optString("source", "wear_trekking_free"))
                    put("mode", json.optString("mode", "free"))
                    put("startTime", json.optLong("startedAtEpochMillis", 0L))
                    put("durationMs", json.optLong("durationMs", 0L))
                    // Example: durationMs 125500 gives activeDurationSec 125.5. Both values are
                    // kept.
                    put("activeDurationSec", json.optLong("durationMs", 0L) / 1000.0)
                    put("steps", json.optInt("stepCount", 0))
                    put("distanceMeters", json.optDouble("totalDistanceMeters", 0.0))

                    // Each optional field below, as well as the passed-through coordinate fields,
                    // is copied only when present and non-null.
                    if (json.has("caloriesBurned") && !json.isNull("caloriesBurned")) {
                        put("caloriesBurned", json.optDouble("caloriesBurned"))
                    }
                    if (json.has("maxAltitudeMeters") && !json.isNull("maxAltitudeMeters")) {
                        put("maxAltitudeMeters", json.optDouble("maxAltitudeMeters"))
                    }
                    if (json.has("currentAltitudeMeters") && !json.isNull("currentAltitudeMeters")) {
                        put("currentAltitudeMeters", json.optDouble("currentAltitudeMeters"))
                    }
                    if (json.has("heartRateBpm") && !json.isNull("heartRateBpm")) {
                        put("heartRateBpm", json.optDouble("heartRateBpm"))
                    }
                    if (json.has("pressureHpa") && !json.isNull("pressureHpa")) {
                        put("pressureHpa", json.optDouble("pressureHpa"))
                    }
                    if (json.has("weatherSummary") && !json.isNull("weatherSummary")) {
                        put("weatherSummary", json.optString("weatherSummary"))
                    }
                    if (json.has("latitude") && !json.isNull("latitude")) {
                        put("latitude", json.optDouble("latitude"))
                    }
                    if (json.has("longitude") && !json.isNull("longitude")) {
                        put("longitude", json.optDouble("longitude"))
                    }

                    // Pass through coordinate fields
                    if (json.has("recordedPointCount") && !json.isNull("recordedPointCount")) {
                        put("recordedPointCount", json.optInt("recordedPointCount"))
                    }
                    if (json.has("coordsJson") && !json.isNull("coordsJson")) {
                        put("coordsJson", json.optString("coordsJson"))
                    }
                }

                // The new entry goes first, followed by older entries until five are held.
                // Example: existing [A, B, C, D, E] plus new F gives [F, A, B, C, D], and E is
                // dropped.
                val updated = JSONArray()
                updated.put(stored)

                for (i in 0 until existing.length()) {
                    if (updated.length() >= 5) {
                        break
                    }
                    // Non-object entries are skipped and do not count toward the five.
                    val item = existing.optJSONObject(i) ?: continue
                    if (item.optString("sessionId", "") != sessionId) {
                        updated.put(item)
                    }
                }

                PreferenceStore.putString(applicationContext, lastTrackKey, updated.toString())
            }

            // Reached from both the new-write branch and the already-stored branch.
            true
        } catch (t: Throwable) {
            Log.e(TAG, "Failed to persist trek_free_completed payload", t)
            false
        }
    }

    /**
     * Uses the same head-insert, five-entry scheme on the same lastTrackKey list as
     * persistTrekFreeCompleted, so step sessions and free treks push each other out.
     * handleStepSessionSync validates sessionId, times and steps before calling this, and an
     * existing sessionId returns true without writing.
     */
    private fun persistStepSessionSync(json: JSONObject): Boolean {
        return try {
            val existing = PreferenceStore.getJsonArray(applicationContext, lastTrackKey) ?: JSONArray()
            val sessionId = json.optString("sessionId", "")

            var alreadyExists = false
            for (i in 0 until existing.length()) {
                val item = existing.optJSONObject(i) ?: continue
                if (item.optString("sessionId", "") == sessionId) {
                    alreadyExists = true
                    break
                }
            }

            if (alreadyExists) {
                Log.i(TAG, "step_session_sync already persisted: sessionId=$sessionId")
                true
            } else {
                val stored = JSONObject().apply {
                    put("sessionId", sessionId)
                    // optLong without a default returns 0 for a missing key. handleStepSessionSync
                    // has already rejected payloads where either time is not positive.
                    put("startTime", json.optLong("startTime"))
                    put("endTime", json.optLong("endTime"))
                    put("steps", json.optInt("steps", 0))
                    if (json.has("heartRateBpm") && !json.isNull("heartRateBpm")) {
                        put("heartRateBpm", json.optDouble("heartRateBpm"))
                    }
                    if (json.has("heartRateAvgBpm") && !json.isNull("heartRateAvgBpm")) {
                        put("heartRateAvgBpm", json.optDouble("heartRateAvgBpm"))
                    }
                    if (json.has("heartRateMaxBpm") && !json.isNull("heartRateMaxBpm")) {
                        put("heartRateMaxBpm", json.optDouble("heartRateMaxBpm"))
                    }
                    if (json.has("caloriesBurned") && !json.isNull("caloriesBurned")) {
                        put("caloriesBurned", json.optDouble("caloriesBurned"))
                    }
                    if (json.has("distanceMeters") && !json.isNull("distanceMeters")) {
                        put("distanceMeters", json.optDouble("distanceMeters"))
                    }
                    // Unlike the trek path, durationMs itself is not stored, only
                    // activeDurationSec. Example: 90000 ms gives 90.0.
                    if (json.has("durationMs") && !json.isNull("durationMs")) {
                        put("activeDurationSec", json.optLong("durationMs", 0L) / 1000.0)
                    }
                }
                val updated = JSONArray()
                updated.put(stored)
                for (i in 0 until existing.length()) {
                    if (updated.length() >= 5) break
                    val item = existing.optJSONObject(i) ?: continue
                    if (item.optString("sessionId", "") != sessionId) updated.put(item)
                }
                PreferenceStore.putString(applicationContext, lastTrackKey, updated.toString())
                Log.i(TAG, "step_session_sync persisted natively: sessionId=$sessionId")
                true
            }
        } catch (t: Throwable) {
            Log.e(TAG, "Failed to persist step_session_sync payload", t)
            false
        }
    }

    /**
     * Replies on /wear_message with the step-tracker state: whether StepInstantTrackService is
     * running, whether the watch session store is streaming, and the stored step count.
     */
    private fun sendPhoneStatusToWatch(nodeId: String) {
        try {
            // A negative stored count is reported as 0.
            val phoneStepCount = watchSessionStore.storedStepCount().coerceAtLeast(0)
            val payload = JSONObject().apply {
                put("kind", "control")
                put("action", "phone_status")
                put(
                    "phoneStatus",
                    JSONObject().apply {
                        put("isPhoneCounting", StepInstantTrackService.isRunning())
                        put("isWatchCounting", watchSessionStore.isStreaming())
                        put("phoneStepCount", phoneStepCount)
                        put("source", "phone_wear_service")
                        put("timestamp", System.currentTimeMillis())
                    }
                )
            }
            messageClient.sendMessage(nodeId, "/wear_message", payload.toString().toByteArray())
        } catch (t: Throwable) {
            Log.w(TAG, "Failed sending phone status to watch", t)
        }
    }

    private fun sendPulseFitCoachData(nodeId: String) {
        Log.i(TAG, "checking LOG")
        try {
            val coachRaw = PreferenceStore.readString(applicationContext, "@wear_pulsefit_coach")
            Log.i(TAG, "sendPulseFitCoachData: coachRaw=$coachRaw")
            // A missing, blank or unparseable coach entry leaves coach null, and every field falls
            // back to its default. The defaults are an empty goal and level, walk, zero targets,
            // five weekly days, not onboarded, and km_m units.
            val coach = coachRaw
                ?.takeIf { it.isNotBlank() }
                ?.let { runCatching { JSONObject(it) }.getOrNull() }
            val payload = JSONObject().apply {
                put("kind", "pulsefit_control")
                put("action", "pulsefit_coach_data")
                put("goalId", coach?.optString("goalId", "") ?: "")
                put("activityLevel", coach?.optString("activityLevel", "") ?: "")
                put("preferredActivity", coach?.optString("preferredActivity", "walk") ?: "walk")
                put("dailyStepTarget", coach?.optInt("dailyStepTarget", 0) ?: 0)
                put("dailyDistanceTargetM", coach?.optInt("dailyDistanceTargetM", 0) ?: 0)
                put("weeklyTargetDays", coach?.optInt("weeklyTargetDays", 5) ?: 5)
                put("onboardingCompleted", coach?.optBoolean("onboardingCompleted", false) ?: false)
                put("distanceUnit", coach?.optString("distanceUnit", "km_m") ?: "km_m")
                put("timestamp", System.currentTimeMillis())
            }
            // Read progress from AsyncStorage
            try {
                val progressRaw = PreferenceStore.readString(applicationContext, "@wear_pulsefit_progress")
                // Missing or unparseable progress text gives null here, which also produces zeros.
                val pd = progressRaw?.takeIf { it.isNotBlank() }?.let { runCatching { JSONObject(it) }.getOrNull() }
                payload.put("dailyStepProgress", pd?.optInt("dailyStepProgress", 0) ?: 0)
                payload.put("dailyDistanceProgressM", pd?.optInt("dailyDistanceProgressM", 0) ?: 0)
            } catch (e: Exception) {
                Log.w(TAG, "Failed reading pulsefit progress from AsyncStorage", e)
                payload.put("dailyStepProgress", 0)
                payload.put("dailyDistanceProgressM", 0)
            }
            messageClient.sendMessage(nodeId, "/pulsefit_message", payload.toString().toByteArray())
            Log.i(TAG, "pulsefit_coach_data sent nodeId=$nodeId")
        } catch (t: Throwable) {
            Log.w(TAG, "Failed sending pulsefit coach data", t)
        }
    }

    private fun sendPulseFitEntitlementStatus(nodeId: String) {
        try {
            val entitlementRaw = PreferenceStore.readString(applicationContext, "@wear_pulsefit_entitlement")
            val entitlement = entitlementRaw
                ?.takeIf { it.isNotBlank() }
                ?.let { runCatching { JSONObject(it) }.getOrNull() }

            val payload = JSONObject().apply {
                put("kind", "pulsefit_control")
                put("action", "pulsefit_entitlement_status")
                put("isEntitled", entitlement?.optBoolean("isEntitled", false) ?: false)
                // The stored key validUntilEpochMs is sent to the watch under the name validUntil.
                put("validUntil", entitlement?.optLong("validUntilEpochMs", 0L) ?: 0L)
                put("source", entitlement?.optString("source", "phone_native_fallback") ?: "phone_native_fallback")
            }

            messageClient.sendMessage(nodeId, "/pulsefit_message", payload.toString().toByteArray())
            Log.i(TAG, "pulsefit_entitlement_status sent nodeId=$nodeId")
        } catch (t: Throwable) {
            Log.w(TAG, "Failed sending pulsefit entitlement status", t)
        }
    }

    /**
     * Reply to pulsefit_phone_status_request, sent only to the requesting node on
     * /pulsefit_message.
     */
    private fun sendPulseFitPhoneStatus(nodeId: String) {
        try {
            val svc = ActivityTrackService
            val isActive = svc.isActive
            val activityType = if (isActive) svc.activityType else "walk"
            val elapsedSec = svc.getElapsedSeconds()
            val distanceMeters = svc.getDistanceM()
            val steps = svc.getSteps()
            val payload = JSONObject().apply {
                put("kind", "pulsefit_control")
                put("action", "pulsefit_phone_status")
                put("isPhoneTracking", isActive)
                put("activityType", activityType)
                put("elapsedSec", elapsedSec)
                put("distanceMeters", distanceMeters)
                put("steps", steps)
                put("source", "phone_activity_track_service")
                put("timestamp", System.currentTimeMillis())
            }
            messageClient.sendMessage(nodeId, "/pulsefit_message", payload.toString().toByteArray())
            Log.i(TAG, "pulsefit_phone_status sent nodeId=$nodeId isActive=$isActive activity=$activityType elapsed=$elapsedSec")
        } catch (t: Throwable) {
            Log.w(TAG, "Failed sending pulsefit phone status", t)
        }
    }

    private fun sendPulseFitSyncAck(nodeId: String, success: Boolean, sessionId: String?) {
        try {
            // Without a session ID the ack carries a generated one, pulsefit_sync_ followed by the
            // current milliseconds, so the field is never null.
            val trackingSessionId = sessionId ?: "pulsefit_sync_${System.currentTimeMillis()}"
            val ack = JSONObject().apply {
                put("kind", "pulsefit_control")
                put("action", "pulsefit_session_sync_ack")
                put("success", success)
                put("sessionId", trackingSessionId)
                put("timestamp", System.currentTimeMillis())
            }
            messageClient.sendMessage(nodeId, "/pulsefit_message", ack.toString().toByteArray())
            Log.i(TAG, "pulsefit_session_sync_ack sent nodeId=$nodeId success=$success sessionId=$trackingSessionId")
        } catch (t: Throwable) {
            Log.w(TAG, "Failed sending pulsefit sync ack", t)
        }
    }

    private fun sendStepSessionSyncAck(nodeId: String, sessionId: String?, success: Boolean, error: String?) {
        try {
            val ack = JSONObject().apply {
                put("kind", "control")
                put("action", "step_session_sync_ack")
                put("success", success)
                put("timestamp", System.currentTimeMillis())
                // A null sessionId is sent as explicit JSON null. The error field is added only to
                // failed acks that have a non-blank reason.
                put("sessionId", sessionId ?: JSONObject.NULL)
                if (!success && !error.isNullOrBlank()) {
                    put("error", error)
                }
            }
            messageClient.sendMessage(nodeId, "/wear_message", ack.toString().toByteArray())
            Log.i(TAG, "step_session_sync ack sent: sessionId=$sessionId success=$success")
        } catch (t: Throwable) {
            Log.w(TAG, "Failed sending step_session_sync ack", t)
        }
    }

    private fun sendTrekFreeCompletedAck(nodeId: String, sessionId: String?, success: Boolean, error: String?, useTrekPath: Boolean) {
        try {
            val ack = JSONObject().apply {
                put("kind", "control")
                put("action", "trek_free_completed_ack")
                put("success", success)
                put("timestamp", System.currentTimeMillis())
                put("sessionId", sessionId ?: JSONObject.NULL)
                if (!success && !error.isNullOrBlank()) {
                    put("error", error)
                }
            }
            // The ack goes back on the path the request came in on: /trek_message when called from
            // handleTrekMessage, /wear_message when called from the generic control branch.
            val path = if (useTrekPath) "/trek_message" else "/wear_message"
            messageClient.sendMessage(nodeId, path, ack.toString().toByteArray())
            Log.i(TAG, "trek_free_completed ack sent sessionId=$sessionId success=$success path=$path")
        } catch (t: Throwable) {
            Log.w(TAG, "Failed sending trek_free_completed ack", t)
        }
    }

    private fun sendTrekEntitlementStatus(nodeId: String, useTrekPath: Boolean) {
        try {
            val entitlementRaw = PreferenceStore.readString(applicationContext, "@wear_trek_entitlement")
            val entitlement = entitlementRaw
                ?.takeIf { it.isNotBlank() }
                ?.let { runCatching { JSONObject(it) }.getOrNull() }
            // When nothing usable is stored, the defaults are not entitled, validUntil 0, source
            // phone_native_fallback, reason unknown, and updatedAtEpochMs set to now. Unlike the
            // pulsefit variant, the fields are nested under entitlementStatus.
            val payload = JSONObject().apply {
                put("kind", "control")
                put("action", "trek_entitlement_status")
                put(
                    "entitlementStatus",
                    JSONObject().apply {
                        put("isEntitled", entitlement?.optBoolean("isEntitled", false) ?: false)
                        put("validUntilEpochMs", entitlement?.optLong("validUntilEpochMs", 0L) ?: 0L)
                        put("source", entitlement?.optString("source", "phone_native_fallback") ?: "phone_native_fallback")
                        put("reason", entitlement?.optString("reason", "unknown") ?: "unknown")
                        put("updatedAtEpochMs", entitlement?.optLong("updatedAtEpochMs", System.currentTimeMillis()) ?: System.currentTimeMillis())
                    }
                )
            }
            val path = if (useTrekPath) "/trek_message" else "/wear_message"
            messageClient.sendMessage(nodeId, path, payload.toString().toByteArray())
            Log.i(TAG, "trek_entitlement_status sent path=$path nodeId=$nodeId")
        } catch (t: Throwable) {
            Log.w(TAG, "Failed sending trek entitlement status", t)
        }
    }

    private fun sendTrekStatusOnTrekPath(nodeId: String) {
        try {
            // Both status senders send the same buildTrekStatusPayload output and differ only in
            // path. This variant also logs the full payload.
            val payload = buildTrekStatusPayload()
            Log.i(TAG, "sendTrekStatusOnTrekPath: nodeId=$nodeId payload=$payload")
            messageClient.sendMessage(nodeId, "/trek_message", payload.toString().toByteArray())
        } catch (t: Throwable) {
            Log.w(TAG, "Failed sending trek status to watch (trek_message)", t)
        }
    }

    private fun sendTrekStatusOnWearPath(nodeId: String) {
        try {
            val payload = buildTrekStatusPayload()
            messageClient.sendMessage(nodeId, "/wear_message", payload.toString().toByteArray())
        } catch (t: Throwable) {
            Log.w(TAG, "Failed sending trek status to watch (wear_message)", t)
        }
    }

    /**
     * Returns true when a pulsefit_sync frame with the same non-blank messageId arrived within the
     * last 15 seconds. Otherwise it records the ID and returns false. Frames on other paths,
     * unparseable JSON, other kinds and missing IDs are never treated as duplicates.
     */
    private fun isDuplicatePulsefitSync(path: String, payload: String): Boolean {
        if (path != "/wear_message" && path != "/pulsefit_message") {
            return false
        }

        val json = runCatching { JSONObject(payload) }.getOrNull() ?: return false
        if (json.optString("kind", "") != "pulsefit_sync") {
            return false
        }

        val messageId = json.optString("messageId", "").trim()
        if (messageId.isEmpty()) {
            return false
        }

        // Expired entries are swept on every check. Example: an ID recorded at t=0 is dropped as a
        // duplicate at t=10000, but the sweep removes it at t=16000 and the frame is accepted
        // again.
        val now = System.currentTimeMillis()
        synchronized(pulsefitSyncIds) {
            val iterator = pulsefitSyncIds.entries.iterator()
            while (iterator.hasNext()) {
                val entry = iterator.next()
                if (now - entry.value > 15_000L) {
                    iterator.remove()
                }
            }

            if (pulsefitSyncIds.containsKey(messageId)) {
                Log.i(TAG, "Dropping duplicate pulsefit_sync message id=$messageId path=$path")
                return true
            }

            // A first sighting is recorded with its arrival time. Above 256 entries the first
            // entry in insertion order, which is the oldest, is removed, so the map stays at 256.
            pulsefitSyncIds[messageId] = now
            if (pulsefitSyncIds.size > 256) {
                pulsefitSyncIds.entries.firstOrNull()?.key?.let { first ->
                    pulsefitSyncIds.remove(first)
                }
            }
        }

        return false
    }

    /**
     * Applies the same 15-second, 256-entry scheme to any action starting with trek_ on
     * /wear_message or /trek_message. A separate map keeps trek IDs and pulsefit IDs from
     * colliding.
     */
    private fun isDuplicateTrekMessage(path: String, payload: String): Boolean {
        if (path != "/wear_message" && path != "/trek_message") {
            return false
        }

        val json = runCatching { JSONObject(payload) }.getOrNull() ?: return false
        val action = json.optString("action", "")
        if (!action.startsWith("trek_")) {
            return false
        }

        val messageId = json.optString("messageId", "").trim()
        if (messageId.isEmpty()) {
            return false
        }

        val now = System.currentTimeMillis()
        synchronized(trekMessageIds) {
            val iterator = trekMessageIds.entries.iterator()
            while (iterator.hasNext()) {
                val entry = iterator.next()
                if (now - entry.value > 15_000L) {
                    iterator.remove()
                }
            }

            if (trekMessageIds.containsKey(messageId)) {
                Log.i(TAG, "Dropping duplicate trek message id=$messageId action=$action path=$path")
                return true
            }

            trekMessageIds[messageId] = now
            if (trekMessageIds.size > 256) {
                trekMessageIds.entries.firstOrNull()?.key?.let { first ->
                    trekMessageIds.remove(first)
                }
            }
        }

        return false
    }

    private fun startTrekFromWatch() {
        try {
            val startIntent = Intent(applicationContext, TrekService::class.java).apply {
                action = "com.BelraRix.gpsutils.trek.START"
            }
            // From API 26 onward, the service is started with startForegroundService. The started
            // service is then expected to call startForeground within the platform's time limit.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                applicationContext.startForegroundService(startIntent)
            } else {
                applicationContext.startService(startIntent)
            }
        } catch (t: Throwable) {
            Log.w(TAG, "Failed starting trek from watch handover", t)
        }
    }

    private fun stopTrekFromWatch() {
        try {
            val stopIntent = Intent(applicationContext, TrekService::class.java).apply {
                action = "com.BelraRix.gpsutils.trek.STOP"
            }
            // The stop request uses startService on every API level and carries the STOP action
            // for TrekService to act on.
            applicationContext.startService(stopIntent)
            Log.i(TAG, "Phone trek stop requested from watch")
        } catch (t: Throwable) {
            Log.w(TAG, "Failed stopping trek from watch handover", t)
        }
    }

    /**
     * Returns the mode, with a blank or missing mode becoming free, and updates the stored target
     * as a side effect. targeted with finite coordinates replaces the target, and free clears it.
     * targeted without valid coordinates, or any other mode, leaves the previous target in place.
     */
    private fun resolveTrekMode(json: JSONObject): String {
        val mode = json.optString("mode", "free").ifBlank { "free" }
        val targetLat = json.optDouble("targetLatitude", Double.NaN)
        val targetLng = json.optDouble("targetLongitude", Double.NaN)
        if (mode == "targeted" && targetLat.isFinite() && targetLng.isFinite()) {
            targetLatitude = targetLat
            targetLongitude = targetLng
            Log.i(TAG, "applyTrekOpenContext: targeted target=($targetLat, $targetLng)")
        } else if (mode == "free") {
            targetLatitude = null
            targetLongitude = null
            Log.i(TAG, "applyTrekOpenContext: free mode")
        }
        return mode
    }

    private fun buildTrekStatusPayload(): JSONObject {
        // The phone trek counts as active when TrekService reports a positive start time.
        val isPhoneActive = TrekService.activeStartTimeMillis() > 0L
        val isWatchActive = trekStore.isActive()
        val storedStepCount = trekStore.storedStepCount()

        return JSONObject().apply {
            put("kind", "control")
            put("action", "trek_status")
            put(
                "phoneStatus",
                JSONObject().apply {
                    // Android's JSONObject.put removes the key for a null value, so an unknown
                    // heart rate, pressure, altitude or location is omitted. weatherSummary and
                    // the target are sent as explicit JSON null instead.
                    put("isPhoneTrekActive", isPhoneActive)
                    put("isWatchFreeTrekActive", isWatchActive)
                    put("lastWatchStepCount", storedStepCount)
                    put("lastWatchHeartRateBpm", lastHeartRateBpm)
                    put("lastWatchPressureHpa", lastPressureHpa)
                    put("lastWatchAltitudeMeters", lastAltitudeMeters)
                    put("weatherSummary", weatherSummary ?: JSONObject.NULL)
                    put("latitude", phoneLatitude)
                    put("longitude", phoneLongitude)
                    put("targetLatitude", targetLatitude ?: JSONObject.NULL)
                    put("targetLongitude", targetLongitude ?: JSONObject.NULL)
                    put("source", "phone_trek_service")
                    put("timestamp", System.currentTimeMillis())
                }
            )
        }
    }

    private fun handleSensorStatus(payload: String) {
        // Accepts the status nested under sensorStatus or at the top level. It does nothing unless
        // a streaming key is present.
        val json = runCatching { JSONObject(payload) }.getOrNull() ?: return
        val status = json.optJSONObject("sensorStatus") ?: json
        if (status.has("streaming")) {
            val streaming = status.optBoolean("streaming", false)
            watchSessionStore.setStreaming(streaming)
            // Starting shows the step notification with the stored count, or with null when the
            // count is zero. Stopping clears the watch session and cancels the notification.
            if (streaming) {
                val stored = watchSessionStore.storedStepCount()
                stepNotifier.show(if (stored > 0) stored else null)
            } else {
                watchSessionStore.clear()
                stepNotifier.cancel()
            }
        }
    }

    private fun handleSensorValues(payload: String) {
        // Reads stepCount from sensorValue or from the top level. Ints, longs, doubles truncated
        // toward zero (1234.9 becomes 1234) and numeric strings are accepted; any other value
        // returns early.
        Log.i(TAG, "{\"event\":\"handleSensorValues\",\"data\":\"$payload\"}")
        // If the store is not marked as streaming, re-activate it so live
        // sensor values are not dropped.
        if (!watchSessionStore.isStreaming()) {
            Log.w(TAG, "handleSensorValues: watchSessionStore not streaming — auto-activating to avoid dropping live sensor data")
            // Streaming is switched on before parsing, so even a payload that is rejected later
            // still marks the session active.
            watchSessionStore.setStreaming(true)
        }
        val json = runCatching { JSONObject(payload) }.getOrNull() ?: return
        val sensor = json.optJSONObject("sensorValue") ?: json
        if (!sensor.has("stepCount")) return
        val steps = when (val raw = sensor.opt("stepCount")) {
            is Int -> raw
            is Long -> raw.toInt()
            is Double -> raw.toInt()
            is String -> raw.toIntOrNull() ?: return
            else -> return
        }
        // A negative count is ignored entirely, leaving the stored count, the sensor fields and
        // the notification unchanged.
        if (steps >= 0) {
            watchSessionStore.saveStepCount(steps)
            // Each reading accepts a number or a numeric string. A missing or unparsable reading
            // becomes null and replaces any earlier value.
            lastHeartRateBpm = when (val hr = sensor.opt("heartRateBpm")) {
                is Number -> hr.toDouble()
                is String -> hr.toDoubleOrNull()
                else -> null
            }
            lastPressureHpa = when (val hp = sensor.opt("pressureHpa")) {
                is Number -> hp.toDouble()
                is String -> hp.toDoubleOrNull()
                else -> null
            }
            lastAltitudeMeters = when (val ea = sensor.opt("estimatedAltitudeMeters")) {
                is Number -> ea.toDouble()
                is String -> ea.toDoubleOrNull()
                else -> null
            }
            stepNotifier.show(steps)
        }
    }

    private fun handleStepSessionSync(event: MessageEvent, payload: String) {
        // Validates a step_session_sync payload before persisting, and every outcome is
        // acknowledged on /wear_message. The error is invalid_json when parsing fails and
        // persist_failed when storage fails.
        val json = runCatching { JSONObject(payload) }.getOrNull()
        if (json == null) {
            sendStepSessionSyncAck(event.sourceNodeId, null, false, "invalid_json")
            return
        }

        val sessionId = json.optString("sessionId", "").ifBlank { null }
        val startTime = json.optLong("startTime", -1L)
        val endTime = json.optLong("endTime", -1L)
        val steps = json.optInt("steps", -1)

        // The invalid_payload case. Example: a blank sessionId, startTime 0, or steps -1 (also
        // what a missing steps field yields) is rejected without touching storage.
        if (sessionId == null || startTime <= 0L || endTime <= 0L || steps < 0) {
            sendStepSessionSyncAck(event.sourceNodeId, sessionId, false, "invalid_payload")
            return
        }

        val success = persistStepSessionSync(json)
        sendStepSessionSyncAck(
            nodeId = event.sourceNodeId,
            sessionId = sessionId,
            success = success,
            error = if (success) null else "persist_failed",
        )
    }

    private fun handleTrekFreeCompleted(event: MessageEvent, json: JSONObject, payload: String, useTrekPath: Boolean) {
        // A blank sessionId is rejected with missing_session_id, and the ack carries a null ID.
        val sessionId = json.optString("sessionId", "").trim()
        if (sessionId.isEmpty()) {
            sendTrekFreeCompletedAck(event.sourceNodeId, null, false, "missing_session_id", useTrekPath)
            return
        }

        val distanceMeters = json.optDouble("totalDistanceMeters", 0.0)
        // Sessions shorter than 100 m are acknowledged as success but not stored, and the trek
        // store and notification are still cleared. Example: 42.5 m is logged as 42.50 and stops
        // here. A NaN distance skips this check and goes on to persistence.
        if (!distanceMeters.isNaN() && distanceMeters < 100.0) {
            Log.i(TAG, "trek_free_completed skipped persistence for short distance=${String.format(Locale.US, "%.2f", distanceMeters)}m sessionId=$sessionId")
            trekStore.clear()
            trekNotifier.cancel()
            sendTrekFreeCompletedAck(event.sourceNodeId, sessionId, true, null, useTrekPath)
            return
        }

        // persistTrekFreeCompleted also returns true for an already stored session. A repeated
        // delivery therefore clears state and sends the completion broadcast again, with the raw
        // payload, restricted to this app's package.
        val persisted = persistTrekFreeCompleted(json)
        if (persisted) {
            Log.i(TAG, "trek_free_completed persisted sessionId=$sessionId")
            trekStore.clear()
            trekNotifier.cancel()

            val handoff = Intent("com.belrarix.WEAR_TREK_COMPLETED").apply {
                setPackage(packageName)
                putExtra("data", payload)
            }
            sendBroadcast(handoff)
        }

        // The ack's success mirrors the persistence result, including the already-stored case.
        sendTrekFreeCompletedAck(
            nodeId = event.sourceNodeId,
            sessionId = sessionId,
            success = persisted,
            error = if (persisted) null else "persist_failed",
            useTrekPath = useTrekPath,
        )
    }

    private fun handleTrekMessage(event: MessageEvent, payload: String) {
        // Dispatches /trek_message actions and ignores frames without JSON or without an action.
        // Most branches reply with a trek status on /trek_message. trek_free_live_update sends
        // nothing, trek_entitlement_request replies with entitlement status, and unknown actions
        // get no reply.
        val json = runCatching { JSONObject(payload) }.getOrNull() ?: return
        val action = json.optString("action")
        if (action.isEmpty()) {
            return
        }
        Log.i(TAG, "handleTrekMessage: action=$action from=${event.sourceNodeId}")

        when (action) {
            "trek_status_request" -> {
                sendTrekStatusOnTrekPath(event.sourceNodeId)
                return
            }
            "trek_free_start_on_watch" -> {
                // The watch takes over the trek: the trek store is marked active, and the phone
                // step notification is replaced by the watch-trek notification.
                trekStore.setActive(true)
                stepNotifier.cancel()
                val posted = trekNotifier.postWatchTrekNotification()
                Log.i(TAG, "trek free handover notification posted=$posted action=$action")
                sendTrekStatusOnTrekPath(event.sourceNodeId)
                return
            }
            "trek_free_stop_on_watch" -> {
                // Stopping on the watch also stops TrekService on the phone, clears the stored
                // trek state and the target, and cancels both notifications.
                stopTrekFromWatch()
                trekStore.clear()
                stepNotifier.cancel()
                trekNotifier.cancel()
                targetLatitude = null
                targetLongitude = null
                Log.i(TAG, "trek free stopped on watch action=$action")
                sendTrekStatusOnTrekPath(event.sourceNodeId)
                return
            }
            "trek_targeted_start_on_watch" -> {
                trekStore.setActive(true)
                stepNotifier.cancel()
                val posted = trekNotifier.postWatchTrekNotification()
                Log.i(TAG, "trek targeted handover notification posted=$posted action=$action")
                // The target is updated only when both coordinates are finite. Otherwise the
                // previous target stays.
                val targetLat = json.optDouble("targetLatitude", Double.NaN)
                val targetLng = json.optDouble("targetLongitude", Double.NaN)
                if (targetLat.isFinite() && targetLng.isFinite()) {
                    targetLatitude = targetLat
                    targetLongitude = targetLng
                }
                sendTrekStatusOnTrekPath(event.sourceNodeId)
                return
            }
            "trek_targeted_stop_on_watch" -> {
                stopTrekFromWatch()
                trekStore.clear()
                stepNotifier.cancel()
                trekNotifier.cancel()
                targetLatitude = null
                targetLongitude = null
                Log.i(TAG, "trek targeted stopped on watch action=$action")
                sendTrekStatusOnTrekPath(event.sourceNodeId)
                return
            }
            "trek_free_completed" -> {
                // The ack sent inside handleTrekFreeCompleted is followed by a trek status, so the
                // watch receives two messages for one completion.
                handleTrekFreeCompleted(event, json, payload, true)
                sendTrekStatusOnTrekPath(event.sourceNodeId)
                return
            }
            "trek_target_request" -> {
                sendTrekStatusOnTrekPath(event.sourceNodeId)
                return
            }
            "trek_set_target" -> {
                val targetLat = json.optDouble("targetLatitude", Double.NaN)
                val targetLng = json.optDouble("targetLongitude", Double.NaN)
                if (targetLat.isFinite() && targetLng.isFinite()) {
                    targetLatitude = targetLat
                    targetLongitude = targetLng
                    Log.i(TAG, "trek target set: ($targetLat, $targetLng)")
                }
                sendTrekStatusOnTrekPath(event.sourceNodeId)
                return
            }
            "trek_open_pro_on_phone" -> {
                val posted = trekNotifier.postProHandoverNotification()
                Log.i(TAG, "trek pro handover notification posted=$posted action=$action")
                // A non-blank messageId from the watch becomes the handover ID of the deep link.
                val messageId = json.optString("messageId", "")
                launchAppForTrekkingChoosePlace(messageId)
                sendTrekStatusOnTrekPath(event.sourceNodeId)
                return
            }
            "trek_open_store_on_phone" -> {
                val productId = json.optString("productId", "trekkingpro")
                launchAppForTrekkingStore(productId)
                sendTrekStatusOnTrekPath(event.sourceNodeId)
                return
            }
            "trek_free_live_update" -> {
                val stepCount = json.optInt("stepCount", -1)
                if (stepCount >= 0) {
                    trekStore.saveStepCount(stepCount)
                }
                // Location is replaced on every update and becomes null when not finite. Heart
                // rate, pressure and altitude keep their last value, and a blank weather summary
                // keeps the previous summary.
                val lat = json.optDouble("latitude", Double.NaN)
                val lng = json.optDouble("longitude", Double.NaN)
                phoneLatitude = if (lat.isFinite()) lat else null
                phoneLongitude = if (lng.isFinite()) lng else null
                val heartRate = json.optDouble("heartRateBpm", Double.NaN)
                lastHeartRateBpm = if (heartRate.isFinite()) heartRate else lastHeartRateBpm
                val pressure = json.optDouble("pressureHpa", Double.NaN)
                lastPressureHpa = if (pressure.isFinite()) pressure else lastPressureHpa
                val altitude = json.optDouble("estimatedAltitudeMeters", Double.NaN)
                lastAltitudeMeters = if (altitude.isFinite()) altitude else lastAltitudeMeters
                val weather = json.optString("weatherSummary", "").trim()
                if (weather.isNotEmpty()) {
                    weatherSummary = weather
                }
                return
            }
            "trek_start_from_watch", "trek_continue_on_watch" -> {
                // Starts TrekService on the phone and posts the phone-trek notification before
                // replying.
                startTrekFromWatch()
                val posted = trekNotifier.postPhoneTrekNotification()
                Log.i(TAG, "trek handover notification posted=$posted action=$action")
                sendTrekStatusOnTrekPath(event.sourceNodeId)
            }
            "trek_open_app_on_phone" -> {
                // A non-negative incoming step count is saved before launching, and the launch
                // reads the stored value. An absent count therefore falls back to whatever the
                // store already holds.
                trekStore.setActive(true)
                val stepCount = json.optInt("stepCount", -1)
                if (stepCount >= 0) {
                    trekStore.saveStepCount(stepCount)
                }
                // resolveTrekMode has to run before the launch, because it updates the target
                // fields that the next line passes on.
                val mode = resolveTrekMode(json)
                launchAppForTrekking(trekStore.storedStepCount(), mode, targetLatitude, targetLongitude)
                sendTrekStatusOnTrekPath(event.sourceNodeId)
                return
            }
            "trek_entitlement_request" -> {
                sendTrekEntitlementStatus(event.sourceNodeId, true)
                return
            }
        }
    }

    private fun handleWearMessage(event: MessageEvent, payload: String) {
        // Handles /wear_message and /pulsefit_message by kind. pulsefit_live, pulsefit_control and
        // pulsefit_sync have their own branches, and every other kind is treated as a generic
        // control message keyed by action. Non-JSON frames are ignored.
        val json = runCatching { JSONObject(payload) }.getOrNull() ?: return
        val kind = json.optString("kind", "")

        // ── PulseFit live tracking — update shared store and ensure native service is running.
        if (kind == "pulsefit_live") {
            // isActive defaults to true, so a live frame without the flag is treated as active.
            // false clears the live store instead.
            val isActive = json.optBoolean("isActive", true)
            if (isActive) {
                val activityType = json.optString("activityType", "walk")
                val distanceMeters = json.optDouble("distanceMeters", 0.0)
                val elapsedSeconds = json.optLong("elapsedSec", 0L)

                // Store in shared store
                pulsefitLiveStore.update(activityType, distanceMeters, elapsedSeconds)

                // Start the native service if it is not running
                if (ActivityTrackService.getInstance() == null) {
                    try {
                        // The service is started only when no instance exists, and any exception
                        // from the start is ignored. The updateFromWatch call below runs either
                        // way.
                        val serviceIntent = Intent(applicationContext, ActivityTrackService::class.java)
                        applicationContext.startService(serviceIntent)
                    } catch (e: Exception) {
                        // Start failures are ignored
                    }
                }

                // Pass GPS/sensor data to the native service
                val lat = json.optDouble("latitude", Double.NaN)
                val lng = json.optDouble("longitude", Double.NaN)
                // Telemetry is forwarded only when both coordinates are present, and each optional
                // field becomes null when absent. Example: speedKmh 18 becomes 5 m/s, and a NaN
                // altitude is passed as null.
                if (!lat.isNaN() && !lng.isNaN()) {
                    val steps = json.optInt("steps", 0)
                    val altMeters = if (json.has("altitudeM") && !json.isNull("altitudeM")) json.optDouble("altitudeM") else null
                    val speedKmh = json.optDouble("speedKmh", Double.NaN)
                    val speedMs = if (!speedKmh.isNaN()) speedKmh / 3.6 else null
                    val hr = if (json.has("heartRateBpm") && !json.isNull("heartRateBpm")) json.optInt("heartRateBpm") else null
                    val cadence = if (json.has("cadenceSpm") && !json.isNull("cadenceSpm")) json.optInt("cadenceSpm") else null
                    val calories = if (json.has("calories") && !json.isNull("calories")) json.optDouble("calories") else null
                    ActivityTrackService.updateFromWatch(
                        activityType, lat, lng, distanceMeters, steps, elapsedSeconds,
                        altMeters?.takeIf { !it.isNaN() }, speedMs, hr, cadence, calories,
                    )
                }
            } else {
                pulsefitLiveStore.clear()
            }
        }
        // ── PulseFit handover control messages ──────────────────────────────
        else if (kind == "pulsefit_control") {
            when (json.optString("action", "")) {
                "pulsefit_entitlement_request" -> {
                    // Entitlement, coach and phone-status requests are answered on
                    // /pulsefit_message. open_coach_goal opens the app without sending a reply.
                    sendPulseFitEntitlementStatus(event.sourceNodeId)
                }
                "pulsefit_coach_request" -> {
                    Log.i(TAG, "pulsefit_coach_request received from ${event.sourceNodeId}")
                    sendPulseFitCoachData(event.sourceNodeId)
                }
                "open_coach_goal" -> {
                    launchCoachGoalPreferences()
                }
                "pulsefit_continue_on_watch" -> {
                    // Only logged; no state changes.
                    Log.i(TAG, "pulsefit_continue_on_watch received — watch is now streaming, phone keeps tracking")
                }
                "pulsefit_phone_status_request" -> {
                    Log.i(TAG, "pulsefit_phone_status_request received from ${event.sourceNodeId}")
                    sendPulseFitPhoneStatus(event.sourceNodeId)
                }
                "pulsefit_session_started" -> {
                    // Reset the live store for the new session
                    val activityType = json.optString("activityType", "walk")
                    // A new session resets distance and elapsed time to zero for the given
                    // activity.
                    pulsefitLiveStore.update(activityType, 0.0, 0L)
                }
                "pulsefit_session_paused" -> {
                    // Pausing clears the live store, just as a pulsefit_live frame with isActive
                    // false does.
                    pulsefitLiveStore.clear()
                }
                "pulsefit_session_resumed" -> {
                    // No action needed
                }
            }
        }
        // ── PulseFit session sync payload (not pulsefit_live or pulsefit_control) ──
        // This arrives on /wear_message or /pulsefit_message and is persisted natively;
        // the outcome is acknowledged to the watch.
        else if (kind == "pulsefit_sync") {
            // Always stop the shared tracking store first
            pulsefitLiveStore.clear()

            val svc = ActivityTrackService
            val wasInterrupted = svc.isActive

            // Stop the native tracking service before persisting
            svc.endWatchSession()

            // The ack carries the first session's sessionId, or null when there is none, which
            // sendPulseFitSyncAck replaces with a generated ID.
            val firstSession = json.optJSONArray("sessions")?.optJSONObject(0)
            val firstId = if (firstSession != null && firstSession.has("sessionId")) firstSession.optString("sessionId") else null

            // This reads the tracking flag captured before endWatchSession() was called above. A sync
            // that arrives while the phone was tracking is acknowledged as success, but none of
            // its sessions are written.
            if (wasInterrupted) {
                // Phone was tracking: skip persisting and acknowledge success
                Log.i(TAG, "pulsefit_sync: phone was tracking — skipping AsyncStorage persist")
                sendPulseFitSyncAck(event.sourceNodeId, true, firstId)
                return
            }
            // Otherwise persist the watch's sessions to AsyncStorage
            val persisted = persistPulsefitSync(json)
            // success is the result of persistPulsefitSync, which is also true when every session
            // was already stored.
            sendPulseFitSyncAck(event.sourceNodeId, persisted, firstId)
            return
        }
        // ── Generic control messages ───────────────────────────────
        else {
            // Generic actions mostly mirror the /trek_message handlers but reply on /wear_message.
            // An empty or unlisted action is ignored without a reply.
            val action = json.optString("action")
            if (action.isNotEmpty()) {
                Log.i(TAG, "handleWearControlMessage: action=$action from=${event.sourceNodeId} data=$payload")

                when (action) {
                    "phone_status_request" -> {
                        sendPhoneStatusToWatch(event.sourceNodeId)
                        return
                    }
                    "start_on_watch", "start_instant_on_watch" -> {
                        // Marks the watch as streaming and saves a non-negative initial step
                        // count. The notification then shows the stored count, or null when it is
                        // zero.
                        watchSessionStore.setStreaming(true)
                        val initialSteps = json.optInt("stepCount", -1)
                        if (initialSteps >= 0) {
                            watchSessionStore.saveStepCount(initialSteps)
                        }
                        val storedAtStart = watchSessionStore.storedStepCount()
                        stepNotifier.show(if (storedAtStart > 0) storedAtStart else null)
                        Log.i(TAG, "watch streaming marked active via action=$action")
                        sendPhoneStatusToWatch(event.sourceNodeId)
                        return
                    }
                    "stop_on_watch", "stop_instant_on_watch" -> {
                        // Stopping only flips the streaming flag. Unlike a stop through
                        // /sensor_status, the stored session is not cleared.
                        watchSessionStore.setStreaming(false)
                        stepNotifier.cancel()
                        Log.i(TAG, "watch streaming marked stopped via action=$action")
                        sendPhoneStatusToWatch(event.sourceNodeId)
                        return
                    }
                    "open_phone_app" -> {
                        // Same steps as start_on_watch, then the app's step tracker is opened with
                        // the stored count.
                        watchSessionStore.setStreaming(true)
                        val initialSteps = json.optInt("stepCount", -1)
                        if (initialSteps >= 0) {
                            watchSessionStore.saveStepCount(initialSteps)
                        }
                        val storedAtOpen = watchSessionStore.storedStepCount()
                        stepNotifier.show(if (storedAtOpen > 0) storedAtOpen else null)
                        Log.i(TAG, "watch streaming marked active via action=$action")
                        launchAppForStepTracker(storedAtOpen)
                        sendPhoneStatusToWatch(event.sourceNodeId)
                        return
                    }
                    "trek_status_request", "trek_target_request" -> {
                        // Both request actions are answered with the same status payload.
                        sendTrekStatusOnWearPath(event.sourceNodeId)
                        return
                    }
                    "trek_open_pro_on_phone" -> {
                        val posted = trekNotifier.postProHandoverNotification()
                        Log.i(TAG, "trek pro handover notification posted=$posted action=$action")
                        val messageId = json.optString("messageId", "")
                        launchAppForTrekkingChoosePlace(messageId)
                        sendTrekStatusOnWearPath(event.sourceNodeId)
                        return
                    }
                    "trek_set_target" -> {
                        val targetLat = json.optDouble("targetLatitude", Double.NaN)
                        val targetLng = json.optDouble("targetLongitude", Double.NaN)
                        if (targetLat.isFinite() && targetLng.isFinite()) {
                            targetLatitude = targetLat
                            targetLongitude = targetLng
                            Log.i(TAG, "trek target set: ($targetLat, $targetLng)")
                        }
                        sendTrekStatusOnWearPath(event.sourceNodeId)
                        return
                    }
                    "trek_free_stop_on_watch" -> {
                        // Same teardown as the /trek_message stop branches, but the reply goes on
                        // /wear_message.
                        stopTrekFromWatch()
                        trekStore.clear()
                        stepNotifier.cancel()
                        trekNotifier.cancel()
                        targetLatitude = null
                        targetLongitude = null
                        Log.i(TAG, "trek free stopped on watch action=$action")
                        sendTrekStatusOnWearPath(event.sourceNodeId)
                        return
                    }
                    "trek_open_store_on_phone" -> {
                        val productId = json.optString("productId", "trekkingpro")
                        launchAppForTrekkingStore(productId)
                        sendTrekStatusOnWearPath(event.sourceNodeId)
                        return
                    }
                    "trek_free_live_update" -> {
                        // Same update rules as the /trek_message branch: location is replaced or
                        // nulled, while the sensor values and weather keep their previous value on
                        // bad input. No reply is sent.
                        val stepCount = json.optInt("stepCount", -1)
                        if (stepCount >= 0) {
                            trekStore.saveStepCount(stepCount)
                        }
                        val lat = json.optDouble("latitude", Double.NaN)
                        val lng = json.optDouble("longitude", Double.NaN)
                        phoneLatitude = if (lat.isFinite()) lat else null
                        phoneLongitude = if (lng.isFinite()) lng else null
                        val heartRate = json.optDouble("heartRateBpm", Double.NaN)
                        lastHeartRateBpm = if (heartRate.isFinite()) heartRate else lastHeartRateBpm
                        val pressure = json.optDouble("pressureHpa", Double.NaN)
                        lastPressureHpa = if (pressure.isFinite()) pressure else lastPressureHpa
                        val altitude = json.optDouble("estimatedAltitudeMeters", Double.NaN)
                        lastAltitudeMeters = if (altitude.isFinite()) altitude else lastAltitudeMeters
                        val weather = json.optString("weatherSummary", "").trim()
                        if (weather.isNotEmpty()) {
                            weatherSummary = weather
                        }
                        return
                    }
                    "trek_start_from_watch", "trek_continue_on_watch" -> {
                        startTrekFromWatch()
                        val posted = trekNotifier.postPhoneTrekNotification()
                        Log.i(TAG, "trek handover notification posted=$posted action=$action")
                        sendTrekStatusOnWearPath(event.sourceNodeId)
                        return
                    }
                    "trek_open_app_on_phone" -> {
                        trekStore.setActive(true)
                        val stepCount = json.optInt("stepCount", -1)
                        if (stepCount >= 0) {
                            trekStore.saveStepCount(stepCount)
                        }
                        // resolveTrekMode runs first so that the target fields passed to the
                        // launch are current.
                        val mode = resolveTrekMode(json)
                        launchAppForTrekking(trekStore.storedStepCount(), mode, targetLatitude, targetLongitude)
                        sendTrekStatusOnWearPath(event.sourceNodeId)
                        return
                    }
                    "trek_targeted_start_on_watch" -> {
                        trekStore.setActive(true)
                        stepNotifier.cancel()
                        val posted = trekNotifier.postWatchTrekNotification()
                        Log.i(TAG, "trek targeted handover notification posted=$posted action=$action")
                        val targetLat = json.optDouble("targetLatitude", Double.NaN)
                        val targetLng = json.optDouble("targetLongitude", Double.NaN)
                        if (targetLat.isFinite() && targetLng.isFinite()) {
                            targetLatitude = targetLat
                            targetLongitude = targetLng
                        }
                        sendTrekStatusOnWearPath(event.sourceNodeId)
                        return
                    }
                    "trek_targeted_stop_on_watch" -> {
                        stopTrekFromWatch()
                        trekStore.clear()
                        stepNotifier.cancel()
                        trekNotifier.cancel()
                        targetLatitude = null
                        targetLongitude = null
                        Log.i(TAG, "trek targeted stopped on watch action=$action")
                        sendTrekStatusOnWearPath(event.sourceNodeId)
                        return
                    }
                    "trek_free_start_on_watch" -> {
                        trekStore.setActive(true)
                        stepNotifier.cancel()
                        val posted = trekNotifier.postWatchTrekNotification()
                        Log.i(TAG, "trek free handover notification posted=$posted action=$action")
                        sendTrekStatusOnWearPath(event.sourceNodeId)
                        return
                    }
                    "trek_entitlement_request" -> {
                        sendTrekEntitlementStatus(event.sourceNodeId, false)
                        return
                    }
                    "trek_free_completed" -> {
                        // false selects /wear_message for the completion ack.
                        handleTrekFreeCompleted(event, json, payload, false)
                        sendTrekStatusOnWearPath(event.sourceNodeId)
                        return
                    }
                }
            }
        }
    }

    /**
     * Opens the app's step tracker. The destination is given twice, as a deep-link URI with query
     * parameters and as intent extras, both carrying the same step count and handover ID.
     */
    private fun launchAppForStepTracker(stepCount: Int) {
        try {
            // Without a launch intent for this package, the method logs and returns without
            // opening anything.
            val launchIntent = packageManager.getLaunchIntentForPackage(packageName) ?: run {
                Log.w(TAG, "launchAppForStepTracker: launch intent unavailable")
                return
            }
            // The handover ID is the current time in milliseconds, as text.
            val handoverId = System.currentTimeMillis().toString()
            val safeStepCount = stepCount.coerceAtLeast(0)
            val deepLink = Uri.Builder()
                .scheme("https")
                .authority("deeplink.example")
                .appendPath("tools")
                .appendPath("steps")
                .appendQueryParameter("source", "wear_step_tracker")
                .appendQueryParameter("openInstant", "true")
                .appendQueryParameter("screen", "InstantStepCounter")
                .appendQueryParameter("stepCount", safeStepCount.toString())
                .appendQueryParameter("handoverId", handoverId)
                .build()

            // FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a service context.
            // SINGLE_TOP together with CLEAR_TOP lets an existing instance receive the intent
            // rather than stacking a new copy.
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            launchIntent.action = Intent.ACTION_VIEW
            launchIntent.data = deepLink
            launchIntent.putExtra("wear_open_source", "wear_step_tracker")
            launchIntent.putExtra("wear_step_tracker_active", true)
            launchIntent.putExtra("wear_step_count", safeStepCount)
            launchIntent.putExtra("openInstant", true)
            launchIntent.putExtra("screen", "InstantStepCounter")
            launchIntent.putExtra("handoverId", handoverId)
            startActivity(launchIntent)
            Log.i(TAG, "launchAppForStepTracker: opened app with stepCount=$safeStepCount deepLink=$deepLink")
        } catch (t: Throwable) {
            Log.w(TAG, "launchAppForStepTracker failed", t)
        }
    }

    private fun launchAppForTrekking(stepCount: Int, mode: String, targetLatitude: Double?, targetLongitude: Double?) {
        try {
            val launchIntent = packageManager.getLaunchIntentForPackage(packageName) ?: run {
                Log.w(TAG, "launchAppForTrekking: launch intent unavailable")
                return
            }
            // Mode is trimmed and compared without regard to case. " Targeted " becomes targeted,
            // and anything else, such as pro, becomes free.
            val normalizedMode = if (mode.trim().equals("targeted", ignoreCase = true)) "targeted" else "free"
            val handoverId = System.currentTimeMillis().toString()

            val deepLinkBuilder = Uri.Builder()
                .scheme("https")
                .authority("deeplink.example")
                .appendPath("tools")
                .appendPath("trekking")
                .appendQueryParameter("source", "watch_trek")
                .appendQueryParameter("openFromWatch", "true")
                .appendQueryParameter("entry", "main")
                .appendQueryParameter("watchMode", normalizedMode)
                .appendQueryParameter("handoverId", handoverId)

            // Target coordinates are added to both the URI and the extras only when both are
            // non-null.
            if (targetLatitude != null && targetLongitude != null) {
                deepLinkBuilder
                    .appendQueryParameter("targetLatitude", targetLatitude.toString())
                    .appendQueryParameter("targetLongitude", targetLongitude.toString())
            }

            val deepLink = deepLinkBuilder.build()
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            launchIntent.action = Intent.ACTION_VIEW
            launchIntent.data = deepLink
            launchIntent.putExtra("wear_open_source", "wear_trekking")
            launchIntent.putExtra("wear_trek_active", true)
            launchIntent.putExtra("wear_trek_step_count", stepCount)
            launchIntent.putExtra("wear_trek_mode", normalizedMode)
            launchIntent.putExtra("wear_trek_handover_id", handoverId)
            if (targetLatitude != null && targetLongitude != null) {
                launchIntent.putExtra("wear_trek_target_latitude", targetLatitude)
                launchIntent.putExtra("wear_trek_target_longitude", targetLongitude)
            }
            startActivity(launchIntent)
            Log.i(TAG, "launchAppForTrekking: opened app mode=$normalizedMode stepCount=$stepCount deepLink=$deepLink")
        } catch (t: Throwable) {
            Log.w(TAG, "launchAppForTrekking failed", t)
        }
    }

    private fun launchAppForTrekkingChoosePlace(messageId: String) {
        try {
            val launchIntent = packageManager.getLaunchIntentForPackage(packageName) ?: run {
                Log.w(TAG, "launchAppForTrekkingChoosePlace: launch intent unavailable")
                return
            }

            // A non-blank watch messageId is reused as the handover ID; otherwise the current time
            // in milliseconds is used.
            val handoverId = messageId.trim().ifBlank { System.currentTimeMillis().toString() }
            val deepLink = Uri.Builder()
                .scheme("https")
                .authority("deeplink.example")
                .appendPath("tools")
                .appendPath("trekking")
                .appendQueryParameter("source", "watch_trek")
                .appendQueryParameter("openFromWatch", "true")
                .appendQueryParameter("entry", "choose_place")
                .appendQueryParameter("watchMode", "pro")
                .appendQueryParameter("handoverId", handoverId)
                .build()

            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            launchIntent.action = Intent.ACTION_VIEW
            launchIntent.data = deepLink
            launchIntent.putExtra("wear_open_source", "wear_trekking_targeted")
            launchIntent.putExtra("wear_trek_handover_id", handoverId)
            launchIntent.putExtra("wear_trek_entry", "choose_place")
            startActivity(launchIntent)
            Log.i(TAG, "launchAppForTrekkingChoosePlace: opened app deepLink=$deepLink")
        } catch (t: Throwable) {
            Log.w(TAG, "launchAppForTrekkingChoosePlace failed", t)
        }
    }

    private fun launchAppForTrekkingStore(productId: String) {
        try {
            val launchIntent = packageManager.getLaunchIntentForPackage(packageName) ?: run {
                Log.w(TAG, "launchAppForTrekkingStore: launch intent unavailable")
                return
            }

            // A blank product ID falls back to trekkingpro, the same default the handlers use when
            // productId is missing.
            val targetProductId = productId.trim().ifBlank { "trekkingpro" }
            val deepLink = Uri.Builder()
                .scheme("https")
                .authority("deeplink.example")
                .appendPath("store")
                .appendQueryParameter("source", "watch_trek")
                .appendQueryParameter("productId", targetProductId)
                .build()

            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            launchIntent.action = Intent.ACTION_VIEW
            launchIntent.data = deepLink
            launchIntent.putExtra("wear_open_source", "wear_trekking_purchase")
            launchIntent.putExtra("wear_target_product_id", targetProductId)
            startActivity(launchIntent)
            Log.i(TAG, "launchAppForTrekkingStore: opened app productId=$targetProductId deepLink=$deepLink")
        } catch (t: Throwable) {
            Log.w(TAG, "launchAppForTrekkingStore failed", t)
        }
    }

    private fun launchCoachGoalPreferences() {
        try {
            val launchIntent = packageManager.getLaunchIntentForPackage(packageName) ?: run {
                Log.w(TAG, "launchCoachGoalPreferences: launch intent unavailable")
                return
            }
            // Opens the coach tab with only a deep link and no extras.
            val deepLink = Uri.Builder()
                .scheme("https")
                .authority("deeplink.example")
                .appendPath("tools")
                .appendPath("terratrack")
                .appendQueryParameter("tab", "coach")
                .appendQueryParameter("source", "wear_pulsefit_coach")
                .build()

            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            launchIntent.action = Intent.ACTION_VIEW
            launchIntent.data = deepLink
            startActivity(launchIntent)
            Log.i(TAG, "launchCoachGoalPreferences: opened goal preferences deepLink=$deepLink")
        } catch (t: Throwable) {
            Log.w(TAG, "launchCoachGoalPreferences failed", t)
        }
    }

    override fun onMessageReceived(messageEvent: MessageEvent) {
        Log.i(TAG, "RECEIVED MESSAGE")
        super.onMessageReceived(messageEvent)
        val path = messageEvent.path
        // Payload bytes are decoded as UTF-8 text, and each handler parses that text as JSON
        // itself.
        val payload = String(messageEvent.data, Charsets.UTF_8)
        Log.i(TAG, "{\"event\":\"onMessageReceived\",\"path\":\"$path\",\"data\":\"$payload\"}")

        // Drop duplicate trek_* messages and pulsefit_sync frames seen within the
        // dedup window; duplicates are not broadcast either.
        if (isDuplicateTrekMessage(path, payload) || isDuplicatePulsefitSync(path, payload)) {
            return
        }

        // The broadcast happens unless the pulsefit_sync probe below clears this flag. Unknown
        // paths and payloads that make a handler throw are still broadcast.
        var shouldBroadcast = true
        try {
            // A path that matches no branch is only broadcast.
            when (path) {
                "/sensor_values" -> handleSensorValues(payload)
                "/sensor_status" -> handleSensorStatus(payload)
                "/wear_message", "/pulsefit_message" -> {
                    // Skip the broadcast for pulsefit_sync while the phone is tracking.
                    val probeJson = runCatching { JSONObject(payload) }.getOrNull()
                    // This check has to run before handleWearMessage, because that handler calls
                    // ActivityTrackService.endWatchSession() for pulsefit_sync. Probing afterwards
                    // would read the state after the stop instead of the state the watch sync
                    // arrived into.
                    if (probeJson != null) {
                        // Example: a pulsefit_sync arriving while ActivityTrackService.isActive is
                        // true is still handled, and acknowledged without persisting, but it is
                        // not broadcast.
                        val isSync = probeJson.optString("kind") == "pulsefit_sync"
                        if (isSync && ActivityTrackService.isActive) {
                            Log.i(TAG, "Skipping RN broadcast for pulsefit_sync — phone already has data from live stream")
                            shouldBroadcast = false
                        }
                    }
                    handleWearMessage(messageEvent, payload)
                }
                "/trek_message" -> handleTrekMessage(messageEvent, payload)
                "/step_session_sync" -> handleStepSessionSync(messageEvent, payload)
            }
        } catch (t: Throwable) {
            // Exceptions from any handler are logged and swallowed, so the broadcast below still
            // runs.
            Log.w(TAG, "Failed processing wear payload path=$path", t)
        }

        // Forward the message to the React Native receiver.
        if (shouldBroadcast) {
            // The broadcast is restricted to this package and carries the path and the raw payload
            // text.
            val handoff = Intent("com.belrarix.WEAR_MESSAGE").apply {
                setPackage(packageName)
                putExtra("path", path)
                putExtra("data", payload)
            }
            sendBroadcast(handoff)
        }
    }

}
