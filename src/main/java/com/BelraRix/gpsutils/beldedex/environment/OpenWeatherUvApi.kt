/*
 * Fetches current conditions at a coordinate from OpenWeather and returns the UV index from them.
 * One OkHttpClient serves all calls, and each call blocks its thread until the body is read.
 */
package com.BelraRix.gpsutils.beldedex.environment

import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONException
import org.json.JSONObject

/**
 * OpenWeather's One Call API, current UV index only. [baseUrl] is the server, without a trailing
 * slash.
 */
class OpenWeatherUvApi(
    private val apiKey: String,
    private val baseUrl: String,
) {
    private val client = OkHttpClient()

    /**
     * The current UV index at a point, or null when the server answers with an error or without
     * one. Network failures throw IOException.
     */
    fun currentUvIndex(lat: Double, lon: Double): Double? {
        // Every other section is excluded, so the reply carries only "current".
        val request = Request.Builder()
            .url("$baseUrl/data/3.0/onecall?lat=$lat&lon=$lon&exclude=minutely,hourly,daily,alerts&appid=$apiKey")
            .build()
        // use closes the response on every return path, including the early ones.
        client.newCall(request).execute().use { response ->
            if (!response.isSuccessful) return null
            val current = try {
                // A missing body or text that is not valid JSON gives null rather than an
                // exception.
                JSONObject(response.body?.string() ?: return null).optJSONObject("current")
            } catch (e: JSONException) {
                return null
            }
            // A reply lacking "current" or its "uvi" gives null, not zero.
            return if (current != null && current.has("uvi")) current.getDouble("uvi") else null
        }
    }
}
