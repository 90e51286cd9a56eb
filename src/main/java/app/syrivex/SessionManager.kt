/*
 * Times one outdoor session at a time and counts only unpaused time: each pause banks the
 * milliseconds since the last resume, and the live stretch is added on top when reading. Every
 * state change runs under one mutex and is written to the session table. That saved row lets
 * restoreSession rebuild the timer after a restart. Finishing saves the final row and clears the
 * state; sessions of at least a minute are then added to the daily record for the UTC date of the
 * finish time.
 */
package app.syrivex

import android.util.Log
import app.beldedex.DailyBeldeDex
import app.beldedex.dao.ActiveSession
import storage.DailySunExposureDao
import storage.DailySunExposureEntity
import storage.SessionDao
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Central session lifecycle manager.
 *
 * Session state changes are guarded by [mutex] and mirrored to Room through
 * [SessionDao]. Finished sessions are added to the daily totals in
 * [DailySunExposureDao].
 */
class SessionManager(
    private val sessionDao: SessionDao,
    private val dailyDao: DailySunExposureDao
) {
    companion object {
        private const val TAG = "SunSessionManager"
        /**
         * Sessions shorter than this many seconds still get their final row saved but are not
         * added to the daily totals.
         */
        private const val MIN_DURATION_SEC = 60L
    }

    private val mutex = Mutex()

    @Volatile private var sessionId: Long? = null
    @Volatile private var startedAt: Long = 0L
    @Volatile private var activeMillis: Long = 0L
    @Volatile private var resumedAt: Long = 0L
    @Volatile private var paused: Boolean = false

    /**
     * Example: activeMillis 90000 with the session resumed 30500 ms ago and running gives (90000 +
     * 30500) / 1000 = 120; partial seconds are truncated.
     */
    fun elapsedSeconds(): Long {
        val running = if (!paused) System.currentTimeMillis() - resumedAt else 0L
        return (activeMillis + running) / 1000
    }

    private fun formatDate(millis: Long): String {
        val sdf = java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US)
        sdf.timeZone = java.util.TimeZone.getTimeZone("UTC")
        return sdf.format(java.util.Date(millis))
    }

    private suspend fun saveDaily(dayMillis: Long, seconds: Long): DailyBeldeDex {
        val date = formatDate(dayMillis)
        val existing = dailyDao.getByDate(date)
        val record = DailySunExposureEntity(
            date = date,
            outdoorMinutes = (existing?.outdoorMinutes ?: 0) + (((existing?.outdoorSeconds ?: 0L) % 60 + seconds) / 60).toInt(),
            outdoorSeconds = (existing?.outdoorSeconds ?: 0L) + seconds,
            uvWeightedExposure = existing?.uvWeightedExposure ?: 0.0,
            sessionCount = (existing?.sessionCount ?: 0) + 1,
            lastUpdated = System.currentTimeMillis()
        )
        dailyDao.upsert(record)
        return DailyBeldeDex(
            record.date, record.outdoorMinutes, record.outdoorSeconds,
            record.uvWeightedExposure, record.sessionCount, record.lastUpdated
        )
    }

    // ── Public actions ─────────────────────

    suspend fun startSession(): Boolean = mutex.withLock {
        // Only one session can be open at a time, so a second start is refused.
        if (sessionId != null) return@withLock false

        val now = System.currentTimeMillis()
        startedAt = now
        resumedAt = now
        activeMillis = 0L
        paused = false

        sessionId = sessionDao.insert(ActiveSession(startedAt = startedAt))
        Log.i(TAG, "Session started id=$sessionId")
        true
    }

    suspend fun saveSession() = mutex.withLock {
        if (sessionId != null) {
            // The row keeps endedAt null, which is the state restoreSession later reads back.
            sessionDao.save(ActiveSession(id = sessionId!!, startedAt = startedAt, endedAt = null, elapsedSeconds = elapsedSeconds()))
        }
    }

    suspend fun finishSession(): DailyBeldeDex? = mutex.withLock {
        val id = sessionId ?: return@withLock null
        // The last running stretch is banked here; a paused session already banked it when it was
        // paused.
        if (!paused) activeMillis += (System.currentTimeMillis() - resumedAt)
        val now = System.currentTimeMillis()
        val seconds = activeMillis / 1000
        sessionDao.save(ActiveSession(id = id, startedAt = startedAt, endedAt = now, elapsedSeconds = seconds))
        sessionId = null
        startedAt = 0L
        activeMillis = 0L
        resumedAt = 0L
        paused = false
        if (seconds < MIN_DURATION_SEC) {
            Log.i(TAG, "Session discarded (too short: ${seconds}s)")
            return@withLock null
        }
        saveDaily(now, seconds)
    }

    fun hasSession(): Boolean = sessionId != null

    suspend fun pauseSession(): Boolean = mutex.withLock {
        val id = sessionId
        if (id != null && !paused) {
            activeMillis += (System.currentTimeMillis() - resumedAt)
            paused = true
            Log.i(TAG, "Session paused id=$id")
            true
        } else false
    }

    suspend fun restoreSession(): Boolean = mutex.withLock {
        if (sessionId != null) return@withLock true

        val active = sessionDao.getActive() ?: return@withLock false
        sessionId = active.id
        startedAt = active.startedAt
        // Restoring always resumes running from now, so time between the last save and the restore
        // is not counted.
        activeMillis = active.elapsedSeconds * 1000
        resumedAt = System.currentTimeMillis()
        paused = false
        Log.i(TAG, "Session restored id=$sessionId elapsed=${active.elapsedSeconds}s")
        true
    }

    suspend fun resumeSession(): Boolean = mutex.withLock {
        val id = sessionId
        if (id != null && paused) {
            resumedAt = System.currentTimeMillis()
            paused = false
            Log.i(TAG, "Session resumed id=$id")
            true
        } else false
    }
}
