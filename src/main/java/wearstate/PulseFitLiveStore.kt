/*
 * Writes and erases one SharedPreferences file. Each update overwrites all three values together
 * in one edit, applied asynchronously.
 */
package wearstate

import android.content.Context

/**
 * The PulseFit session the watch streams live: its activity type, distance and elapsed time, as
 * the last pulsefit_live message or session start gave them. Cleared when the session pauses,
 * stops or is synced.
 */
class PulseFitLiveStore(context: Context) {

    private val prefs = context.getSharedPreferences("wear_pulsefit_live", Context.MODE_PRIVATE)

    /**
     * distanceMeters is stored as a Float with about seven significant digits, so the value read
     * back can differ slightly from the Double passed in.
     */
    fun update(activityType: String, distanceMeters: Double, elapsedSeconds: Long) {
        prefs.edit()
            .putString("activityType", activityType)
            .putFloat("distanceMeters", distanceMeters.toFloat())
            .putLong("elapsedSeconds", elapsedSeconds)
            .apply()
    }

    fun clear() {
        prefs.edit().clear().apply()
    }
}
