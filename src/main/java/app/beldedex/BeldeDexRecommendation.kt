/*
 * Immutable result holding a recommended minute range, the UV index it used, status labels and a
 * restriction flag.
 */
package app.beldedex

data class BeldeDexRecommendation(
    val recommendedMinutesMin: Int,
    val recommendedMinutesMax: Int,
    val currentUvIndex: Double,
    val exposureStatus: ExposureStatus,
    val safetyLevel: SafetyLevel,
    val explanation: String,
    val isRecommendationRestricted: Boolean,
)
