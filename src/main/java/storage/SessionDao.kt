package storage

import app.beldedex.dao.ActiveSession

/**
 * Sun-exposure sessions (table sun_exposure_sessions of SunDatabase).
 */
interface SessionDao {

    /** Stores a new session and returns its row id. */
    suspend fun insert(session: ActiveSession): Long

    /** Writes the start, end and elapsed time of the session with this id. */
    suspend fun save(session: ActiveSession)

    /** The newest session that has not ended, or null when there is none. */
    suspend fun getActive(): ActiveSession?
}
