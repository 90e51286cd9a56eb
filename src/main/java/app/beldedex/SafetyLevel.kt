/*
 * Declared in rising risk, so ordinal and compareTo order the bands.
 */
package app.beldedex

/**
 * UV risk bands, from LOW (UV up to 2) to EXTREME (above 10).
 */
enum class SafetyLevel {
    LOW,
    MODERATE,
    HIGH,
    VERY_HIGH,
    EXTREME,
}
