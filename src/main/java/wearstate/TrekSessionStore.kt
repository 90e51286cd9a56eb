/*
 * Keeps two independent values in its own SharedPreferences file. setActive and saveStepCount each
 * write one key with apply, so the write reaches disk later but reads in this process see it at
 * once.
 */
package wearstate

import android.content.Context

/**
 * The trek the watch runs, as the phone last heard of it: whether it is active and the last step
 * count the watch sent. WearMessageListenerService writes it; WearBridge reads it for
 * getLastWatchTrekSnapshot.
 */
class TrekSessionStore(context: Context) {

    private val prefs = context.getSharedPreferences("wear_watch_trek_session", Context.MODE_PRIVATE)

    /**
     * false until the first setActive(true), and again after clear.
     */
    fun isActive(): Boolean = prefs.getBoolean("active", false)

    fun setActive(active: Boolean) {
        prefs.edit().putBoolean("active", active).apply()
    }

    /** The last count the watch sent, 0 before the first one. */
    fun storedStepCount(): Int = prefs.getInt("step_count", 0)

    fun saveStepCount(steps: Int) {
        prefs.edit().putInt("step_count", steps).apply()
    }

    /** Forgets the trek: not active, no count. */
    fun clear() {
        prefs.edit().clear().apply()
    }
}
