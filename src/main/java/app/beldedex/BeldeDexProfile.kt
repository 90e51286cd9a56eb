/*
 * Immutable record of a user's sun-related traits and health flags; every field has a default, so
 * calling the constructor with no arguments yields a complete profile.
 */
package app.beldedex

data class BeldeDexProfile(
    val age: Int = 30,
    val skinType: SkinType = SkinType.TYPE_III,
    val exposedArea: BodySite = BodySite.FACE_ARMS,
    val photosensitivity: Boolean = false,
    val photosensitizingMedication: Boolean = false,
    val skinCancerHistory: Boolean = false,
    val diagnosedVitaminDDeficiency: Boolean = false,
    val notificationPreference: ReminderPreference = ReminderPreference.OFF,
)
