/*
 * Declared in order, so ordinal 0 is TYPE_I and 5 is TYPE_VI.
 */
package app.beldedex

/**
 * Fitzpatrick skin types, from I (always burns) to VI (never burns).
 */
enum class SkinType {
    TYPE_I,
    TYPE_II,
    TYPE_III,
    TYPE_IV,
    TYPE_V,
    TYPE_VI,
}
