/*
 * Turns a UV index into a recommended range of sun-exposure minutes. calculate walks BANDS in
 * order and takes the first band whose maxUv is at or above the index. A restricted call returns a
 * zero-minute SAFETY_RESTRICTED result. Otherwise calculateLimits shifts that band's minutes by
 * skin type, age and vitamin D status, then clamps them. The safetyLevel argument is copied into
 * the result unchanged.
 */
package app.syrivex

import app.beldedex.ExposureStatus
import app.beldedex.SafetyLevel
import app.beldedex.SkinType
import app.beldedex.BeldeDexProfile
import app.beldedex.BeldeDexRecommendation

class BeldeDexCalculator {

    private data class Band(
        val maxUv: Double,
        val minMin: Int,
        val maxMin: Int,
        val level: SafetyLevel
    )

    companion object {

        /**
         * Ordered by ascending maxUv so the first match is the tightest band; the Double.MAX_VALUE
         * ceiling catches every finite index above 10.
         */
        private val BANDS = listOf(
            Band(2.0, 30, 60, SafetyLevel.LOW),
            Band(5.0, 20, 40, SafetyLevel.MODERATE),
            Band(7.0, 15, 30, SafetyLevel.HIGH),
            Band(10.0, 10, 20, SafetyLevel.VERY_HIGH),
            Band(Double.MAX_VALUE, 5, 10, SafetyLevel.EXTREME)
        )
    }

    @Suppress("KotlinConstantConditions")
    private fun calculateLimits(
        minUv: Int,
        maxUv: Int,
        profile: BeldeDexProfile?
    ): Pair<Int, Int> {

        // With no profile the band's minutes come back unadjusted.
        if (profile == null) return minUv to maxUv

        var min = minUv
        var max = maxUv

        // Skin type
        when (profile.skinType) {
            // Worked example: TYPE_I, age 70, UV 1.0 starts from the 30..60 band, becomes 20..40
            // here and 15..30 after the age cut.
            SkinType.TYPE_I -> {
                min -= 10
                max -= 20
            }

            SkinType.TYPE_II -> {
                min -= 5
                max -= 10
            }

            SkinType.TYPE_III -> { /* baseline */
            }

            SkinType.TYPE_IV -> {
                min += 5
                max += 10
            }

            SkinType.TYPE_V -> {
                min += 10
                max += 20
            }

            SkinType.TYPE_VI -> {
                min += 15
                max += 30
            }
        }

        // Age adjustments
        val age = profile.age

        // Under 18 and over 65 get the same cut; ages 18 to 65 inclusive are left alone.
        if (age < 18) {
            min -= 5
            max -= 10
        } else if (age > 65) {
            min -= 5
            max -= 10
        }

        // Vitamin D deficiency
        if (profile.diagnosedVitaminDDeficiency) {
            min += 5
            max += 10
        }

        // Safety clamp
        min = min.coerceAtLeast(5)
        // Keeps at least 5 minutes and a window at least 5 minutes wide. For example, the EXTREME
        // band 5..10 with TYPE_I and age 15 gives -10 and -20, so min becomes 5 and max becomes
        // 10.
        max = max.coerceAtLeast(min + 5)

        return min to max
    }


    fun calculate(
        uvIndex: Double,
        restricted: Boolean,
        safetyLevel: SafetyLevel,
        profile: BeldeDexProfile?
    ): BeldeDexRecommendation {

        for (band in BANDS) {
            if (uvIndex <= band.maxUv) {

                // Checked before any adjustment, so the profile is ignored and both minute bounds
                // are 0.
                if (restricted) {
                    return BeldeDexRecommendation(
                        recommendedMinutesMin = 0,
                        recommendedMinutesMax = 0,
                        currentUvIndex = uvIndex,
                        exposureStatus = ExposureStatus.SAFETY_RESTRICTED,
                        safetyLevel = safetyLevel,
                        explanation = "Please consult a healthcare professional for personalized sun exposure guidance.",
                        isRecommendationRestricted = true
                    )
                }

                // The adjusted min becomes recommendedMinutesMin and the max recommendedMinutesMax.
                val (weekday, weekend) =
                    calculateLimits(band.minMin, band.maxMin, profile)

                return BeldeDexRecommendation(
                    recommendedMinutesMin = weekday,
                    recommendedMinutesMax = weekend,
                    currentUvIndex = uvIndex,
                    exposureStatus = ExposureStatus.ON_TRACK,
                    safetyLevel = safetyLevel,
                    explanation = "Approximate wellness guidance based on current UV index and your profile.",
                    isRecommendationRestricted = false
                )
            }
        }

        // Reached only when no band matches. A NaN index fails every <= comparison, and positive
        // infinity exceeds Double.MAX_VALUE.
        throw NoSuchElementException("Collection contains no element matching the predicate.")
    }
}
