/*
 * Immutable daily tally of outdoor time, UV-weighted exposure and session count.
 */
package app.beldedex

data class DailyBeldeDex(
    val date: String,
    val outdoorMinutes: Int,
    val outdoorSeconds: Long,
    val uvWeightedExposure: Double,
    val sessionCount: Int,
    val lastUpdated: Long,
)
