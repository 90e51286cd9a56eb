/*
 * Decides whether a profile needs restricted guidance and maps a UV index to a safety level. Any
 * one of the three profile flags triggers restriction.
 */
package app.syrivex

import app.beldedex.SafetyLevel
import app.beldedex.BeldeDexProfile

class SafetyClassifier {

    fun requiresRestriction(profile: BeldeDexProfile): Boolean {
        return profile.photosensitivity ||
                profile.photosensitizingMedication ||
                profile.skinCancerHistory
    }

    fun levelForUvIndex(uvIndex: Double): SafetyLevel {
        return when {
            // Bounds are inclusive, so 2.0 is LOW and 2.01 is MODERATE.
            uvIndex <= 2 -> SafetyLevel.LOW
            uvIndex <= 5 -> SafetyLevel.MODERATE
            uvIndex <= 7 -> SafetyLevel.HIGH
            uvIndex <= 10 -> SafetyLevel.VERY_HIGH
            else -> SafetyLevel.EXTREME
        }
    }
}
