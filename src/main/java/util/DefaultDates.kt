/*
 * Uses a new SimpleDateFormat on each call, so calls from different threads share no formatter.
 * Because the zone is UTC, the key changes at UTC midnight, not at local midnight.
 */
package util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Date keys of the sun-exposure store.
 */
object DefaultDates {

    /**
     * Today as "yyyy-MM-dd" in UTC, the same day key SessionManager files daily totals under.
     */
    fun todayString(): String {
        val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        sdf.timeZone = TimeZone.getTimeZone("UTC")
        return sdf.format(Date())
    }
}
