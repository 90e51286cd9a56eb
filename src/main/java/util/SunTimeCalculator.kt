/*
 * Turns a date and a place into Julian day numbers, solves the sunrise equation for that day, and
 * converts the two results back to epoch milliseconds.
 */
package util

import java.util.Date
import kotlin.math.PI
import kotlin.math.acos
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.round
import kotlin.math.sin

/**
 * Sunrise and sunset from the sunrise equation (NOAA's simplified form, about a minute's accuracy).
 */
object SunTimeCalculator {

    private const val J2000 = 2451545.0
    private const val UNIX_EPOCH_JD = 2440587.5
    private const val DAY_MS = 86_400_000.0

    /**
     * Sunrise and sunset, in epoch milliseconds, of the local solar day that holds [date] at this
     * place (longitude east positive). The hour angle is clamped for polar night and day: sunrise
     * and sunset then meet at solar noon, or lie half a day either side of it.
     */
    fun sunTimes(lat: Double, lon: Double, date: Date): Pair<Double, Double> {
        // Converts epoch milliseconds to a Julian date: time 0 gives 2440587.5, and each
        // 86,400,000 ms adds one day.
        val julianDate = date.time / DAY_MS + UNIX_EPOCH_JD
        // the day whose local solar noon is nearest to the date
        val n = round(julianDate - J2000 + lon / 360.0)
        val meanSolarTime = n - lon / 360.0
        val meanAnomaly = (357.5291 + 0.98560028 * meanSolarTime) % 360.0
        val m = Math.toRadians(meanAnomaly)
        val center = 1.9148 * sin(m) + 0.02 * sin(2 * m) + 0.0003 * sin(3 * m)
        val eclipticLongitude = Math.toRadians((meanAnomaly + center + 180.0 + 102.9372) % 360.0)
        // The Julian date of solar noon, corrected by the equation-of-time terms.
        val transit = J2000 + meanSolarTime + 0.0053 * sin(m) - 0.0069 * sin(2 * eclipticLongitude)
        val declination = asin(sin(eclipticLongitude) * sin(Math.toRadians(23.4397)))
        val phi = Math.toRadians(lat)
        // -0.833° places the sun's centre at apparent sunrise, allowing for refraction and the
        // solar disc. The ratio falls outside [-1, 1] on days when the sun never rises or never
        // sets.
        val cosHourAngle = (sin(Math.toRadians(-0.833)) - sin(phi) * sin(declination)) / (cos(phi) * cos(declination))
        // Gives the hour angle as a fraction of a day. For example, a ratio of 0 gives acos 0 =
        // π/2, which is 0.25 day, so sunrise falls six hours before transit.
        val hourAngle = acos(cosHourAngle.coerceIn(-1.0, 1.0)) / (2 * PI)
        val sunrise = (transit - hourAngle - UNIX_EPOCH_JD) * DAY_MS
        val sunset = (transit + hourAngle - UNIX_EPOCH_JD) * DAY_MS
        return sunrise to sunset
    }
}
