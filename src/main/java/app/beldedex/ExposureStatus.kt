/*
 * Callers branch on it to decide whether a minute range is displayed.
 */
package app.beldedex

/**
 * ON_TRACK carries a minute range; SAFETY_RESTRICTED withholds it in favour of professional advice.
 */
enum class ExposureStatus {
    ON_TRACK,
    SAFETY_RESTRICTED,
}
