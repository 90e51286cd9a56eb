/*
 * Turns a forecast timeline JSON into at most one locally generated alert. analyzeTimeline
 * flattens the hourly entries of every day into parsed points, findNearestAlert looks for the
 * earliest hour in the next 48 hours that crosses a heat, cold or rain threshold, and createAlert
 * adds an id and the time at which to notify. All state is local to each call, and the time comes
 * from the system clock in epoch seconds. A malformed day or hour entry leaves an empty result.
 */
package app.weather;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class WeatherAnalyzer {

    // Simple class to hold processed hourly data
    private static class HourlyPoint {
        /**
         * Epoch seconds; a missing value reads as 0, which findNearestAlert discards as past.
         */
        long timestamp;
        double temperature;
        double feelsLike;
        double precipitation;
        double precipChance;

        String conditions;

        /**
         * Missing fields fall back to defaults: a temperature of 20 lies between the cold and heat
         * thresholds, so an hour without one raises no temperature alert, and feels-like copies
         * the temperature.
         */
        HourlyPoint(JSONObject data) {
            try {
                this.timestamp = data.optLong("datetimeEpoch", 0);
                this.temperature = data.optDouble("temp", 20.0);
                this.feelsLike = data.optDouble("feelslike", temperature);
                this.precipitation = data.optDouble("precip", 0);
                this.precipChance = data.optDouble("precipprob", 0);
                this.conditions = data.optString("conditions", "");
            } catch (Exception e) {
                Log.e("WeatherForecastAnalyzer", "Error parsing hourly data point", e);
            }
        }
    }

    /**
     * Returns a list of size 0 or 1; null input, a missing days array or no hourly entries all
     * give an empty list, and any day without an hours array is skipped.
     */
    public static List<GeneratedWeatherAlert> analyzeTimeline(JSONObject timelineData) {
        List<GeneratedWeatherAlert> alerts = new ArrayList<>();
        if (timelineData == null) {
            Log.w("WeatherForecastAnalyzer", "No timeline data to analyze");
            return alerts;
        }

        try {
            JSONArray days = timelineData.optJSONArray("days");
            if (days == null || days.length() == 0) {
                Log.w("WeatherForecastAnalyzer", "No days data in timeline");
                return alerts;
            }

            List<HourlyPoint> allHours = new ArrayList<>();
            for (int d = 0; d < days.length(); d++) {
                JSONObject day = days.getJSONObject(d);
                JSONArray hours = day.optJSONArray("hours");
                if (hours == null) continue;
                for (int h = 0; h < hours.length(); h++) {
                    allHours.add(new HourlyPoint(hours.getJSONObject(h)));
                }
            }

            if (allHours.isEmpty()) {
                Log.w("WeatherForecastAnalyzer", "No hourly data available for analysis");
                return alerts;
            }

            Log.d("WeatherForecastAnalyzer", "Analyzing " + allHours.size() + " hourly data points");

            GeneratedWeatherAlert nearest = findNearestAlert(allHours);
            if (nearest != null) {
                alerts.add(nearest);
                Log.d("WeatherForecastAnalyzer", "Nearest upcoming alert: " +
                        nearest.getType() + " at " + nearest.getExpectedStartTime() + " — " + nearest.getMessage());
            } else {
                Log.d("WeatherForecastAnalyzer", "No alert conditions found in forecast");
            }

        } catch (Exception e) {
            Log.e("WeatherForecastAnalyzer", "Error analyzing weather timeline", e);
        }

        return alerts;
    }

    /**
     * Times are epoch seconds. An event 1 hour away notifies now, one 10 hours away notifies 90
     * minutes before its start, which is 8.5 hours from now, and one 30 hours away notifies 2
     * hours before its start. Exactly 2 hours away still notifies now, exactly 24 hours uses the
     * 90-minute rule, and a start already past also returns now.
     */
    private static long computeNotifyTime(long expectedStart) {
        final long TWO_HOURS   = 7200L;
        final long ONE_DAY     = 86400L;
        final long NINETY_MIN  = 5400L;

        long now = System.currentTimeMillis() / 1000L;
        long timeUntilEvent = expectedStart - now;

        if (timeUntilEvent <= TWO_HOURS) {
            // Under 2 hours away — notify right now
            return now;
        } else if (timeUntilEvent <= ONE_DAY) {
            // Between 2h and 24h away — notify 90 minutes before
            return expectedStart - NINETY_MIN;
        } else {
            // Over 24 hours away — notify 2 hours before
            return expectedStart - TWO_HOURS;
        }
    }

    private static GeneratedWeatherAlert createAlert(String type, String severity, String message,
                                                      long expectedStart, long expectedEnd) {
        long notifyTime = computeNotifyTime(expectedStart);
        String id = GeneratedWeatherAlert.generateId(type, expectedStart);
        return new GeneratedWeatherAlert(id, type, severity, message, expectedStart, expectedEnd, notifyTime);
    }

    /**
     * Considers hours strictly after now and up to 48 hours ahead. Within one hour, heat (above
     * 38) wins over cold (below 16), which wins over rain (chance of 60 or more), so each hour
     * yields at most one type. The earliest qualifying hour wins whatever the list order, and an
     * hour that ties the current best is skipped, so the first one seen stays.
     */
    private static GeneratedWeatherAlert findNearestAlert(List<HourlyPoint> hours) {
        long now = System.currentTimeMillis() / 1000L;
        long windowEnd = now + 48 * 3600L;
        GeneratedWeatherAlert best = null;
        long bestTime = Long.MAX_VALUE;

        for (HourlyPoint h : hours) {
            if (h.timestamp <= now || h.timestamp > windowEnd) continue;

            GeneratedWeatherAlert candidate;
            if (h.temperature > 38) {
                // Checking before createAlert avoids building alerts that cannot win; for example,
                // after a cold hour at now plus 3 hours, a 40-degree hour at now plus 5 hours is
                // skipped.
                if (h.timestamp >= bestTime) continue;
                // The cast truncates, so 38.7 shows as 38°C, while exactly 38.0 raises no heat
                // alert; each alert spans one hour from the matched timestamp.
                candidate = createAlert("HEAT", "moderate",
                        "High temperature: " + (int) h.temperature + "°C expected",
                        h.timestamp, h.timestamp + 3600);
            } else if (h.temperature < 16) {
                if (h.timestamp >= bestTime) continue;
                candidate = createAlert("COLD", "moderate",
                        "Low temperature: " + (int) h.temperature + "°C expected",
                        h.timestamp, h.timestamp + 3600);
            } else if (h.precipChance >= 60) {
                if (h.timestamp >= bestTime) continue;
                // A chance of 59.9 falls through to the skip, while 60 qualifies, and the message
                // shows the truncated percentage.
                candidate = createAlert("RAIN", "moderate",
                        "Rain expected: " + (int) h.precipChance + "% probability",
                        h.timestamp, h.timestamp + 3600);
            } else {
                continue;
            }

            best = candidate;
            bestTime = h.timestamp;
        }

        return best;
    }
}
