/*
 * Remembers each grid cell's last UV index with its fetch time, and serves it for 30 minutes. Both
 * methods lock the instance.
 */
package com.BelraRix.gpsutils.beldedex.environment

/**
 * UV indexes by grid cell, each kept for [TTL_MS] after it was fetched.
 */
class EnvironmentCache {

    companion object {
        private const val TTL_MS = 30 * 60 * 1000L
    }

    private val entries = HashMap<String, Pair<Double, Long>>()

    @Synchronized
    fun get(cell: String): Double? {
        val entry = entries[cell] ?: return null
        // An entry 30 minutes or older reads as missing but stays in the map until put replaces
        // it.
        return if (System.currentTimeMillis() - entry.second < TTL_MS) entry.first else null
    }

    @Synchronized
    fun put(cell: String, uvIndex: Double) {
        entries[cell] = uvIndex to System.currentTimeMillis()
    }
}
