/*
 * Keeps the streaming flag and the step count as separate keys in its own SharedPreferences file,
 * apart from the trek store's file. Each setter writes one key with apply: reads in this process
 * see the value at once, and the disk write finishes later.
 */
package wearstate

import android.content.Context

/**
 * The watch's step session as the phone last heard of it: whether the watch streams its steps and
 * the last count it sent. WearMessageListenerService writes it; WearBridge reads it for
 * getLastWatchStepSnapshot.
 */
class WatchSessionStore(context: Context) {

    private val prefs = context.getSharedPreferences("wear_watch_step_session", Context.MODE_PRIVATE)

    /**
     * false until setStreaming(true), and again after clear.
     */
    fun isStreaming(): Boolean = prefs.getBoolean("streaming", false)

    fun setStreaming(streaming: Boolean) {
        prefs.edit().putBoolean("streaming", streaming).apply()
    }

    /** The last count the watch sent, 0 before the first one. */
    fun storedStepCount(): Int = prefs.getInt("step_count", 0)

    fun saveStepCount(steps: Int) {
        prefs.edit().putInt("step_count", steps).apply()
    }

    /** Forgets the session: not streaming, no count. */
    fun clear() {
        prefs.edit().clear().apply()
    }
}
