/*
 * Ordered as declared, so ordinal 0 is OFF and 1 is BEHIND_GOAL.
 */
package app.beldedex

/**
 * When the user wants a nudge to go outside: never, or while behind the day's recommended minutes.
 */
enum class ReminderPreference {
    OFF,
    BEHIND_GOAL,
}
