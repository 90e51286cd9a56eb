package app.activitytrack

/**
 * Route point recorded for an activity track session
 */
data class RoutePoint(
    val latitude: Double,
    val longitude: Double,
    val altitude: Double?,
    val timestamp: Long
)
