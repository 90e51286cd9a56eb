/*
 * Returns false at the first check that fails, so outdoor minutes are compared only for a
 * behind-goal reminder that is not tracking, not restricted and before sunset.
 */
package notification

import android.content.Context

import app.beldedex.BeldeDexRecommendation
import app.beldedex.DailyBeldeDex
import app.beldedex.ReminderPreference

/**
 * Decides whether the sun-exposure reminder is due.
 */
class SunReminderEvaluator(context: Context) {

    /**
     * True only for BEHIND_GOAL, while no session is being tracked, before sunset, when the
     * guidance is not restricted, and while today's outdoor minutes are below the recommended
     * minimum.
     */
    fun evaluate(
        preference: ReminderPreference,
        daily: DailyBeldeDex,
        recommendation: BeldeDexRecommendation,
        sunsetTimestamp: Long,
        isTrackingActive: Boolean,
    ): Boolean {
        if (preference != ReminderPreference.BEHIND_GOAL) return false
        if (isTrackingActive || recommendation.isRecommendationRestricted) return false
        // sunsetTimestamp is compared with the wall clock in epoch milliseconds; at the exact
        // moment of sunset the reminder is already off.
        if (System.currentTimeMillis() >= sunsetTimestamp) return false
        // The test is strictly below: 14 minutes of a 15-minute minimum is due, 15 is not.
        return daily.outdoorMinutes < recommendation.recommendedMinutesMin
    }
}
