package storage

/**
 * One row of daily_sun_exposure: the totals of the sessions that finished on a date ("yyyy-MM-dd").
 */
data class DailySunExposureEntity(
    val date: String,
    val outdoorMinutes: Int,
    val outdoorSeconds: Long,
    val uvWeightedExposure: Double,
    val sessionCount: Int,
    val lastUpdated: Long,
)
