/*
 * Looks up the UV index for a coordinate on the IO dispatcher. It answers from the cache while
 * fresh, and otherwise asks the API and stores the answer.
 */
package com.BelraRix.gpsutils.beldedex.environment

import android.util.Log

import java.io.IOException
import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The UV index for a place, from [cache] while fresh, else from [api]. Places share a grid cell of
 * 0.1° (about 11 km).
 */
class SunEnvironmentRepository(
    private val api: OpenWeatherUvApi,
    private val cache: EnvironmentCache,
) {
    /** The UV index, or null when the server gives none or can't be reached. */
    suspend fun getUvIndex(lat: Double, lon: Double): Double? = withContext(Dispatchers.IO) {
        // Locale.US keeps the decimal point: 48.14, 11.58 gives the key "48.1,11.6".
        val cell = String.format(Locale.US, "%.1f,%.1f", lat, lon)
        cache.get(cell) ?: try {
            // Only a non-null index is cached, so an empty or failed answer is asked for again on
            // the next call.
            api.currentUvIndex(lat, lon)?.also { cache.put(cell, it) }
        } catch (e: IOException) {
            Log.w("SunEnvironmentRepo", "UV index not available: ${e.message}")
            null
        }
    }
}
