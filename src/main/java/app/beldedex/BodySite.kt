/*
 * Has a single value, so a when over it needs one branch.
 */
package app.beldedex

/**
 * The skin area left uncovered outdoors.
 */
enum class BodySite {
    FACE_ARMS,
}
