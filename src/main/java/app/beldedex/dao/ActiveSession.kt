package app.beldedex.dao

/**
 * One sun-exposure session as stored in sun_exposure_sessions. endedAt stays null while the
 * session is open; elapsedSeconds is its time outdoors without the pauses.
 */
data class ActiveSession(
    val id: Long = 0L,
    val startedAt: Long,
    val endedAt: Long? = null,
    val elapsedSeconds: Long = 0L,
)
