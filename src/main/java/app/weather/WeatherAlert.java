package app.weather;

import java.util.Objects;

import org.json.JSONObject;

/**
 * Represents a weather alert/warning from the weather API
 * API returns Unix timestamps in SECONDS, not milliseconds
 */
public class WeatherAlert {
    private String id;           // Unique identifier
    private String event;        // Event name
    private String severity;     // Severity level
    private String headline;     // Short summary
    private String description;  // Detailed description
    private long onset;          // Unix timestamp (seconds) when alert becomes active
    private long ends;           // Unix timestamp (seconds) when alert expires

    public WeatherAlert(String id, String event, String severity, String headline,
                       String description, long onset, long ends) {
        this.id = id;
        this.event = event;
        this.severity = severity;
        this.headline = headline;
        this.description = description;
        this.onset = onset;
        this.ends = ends;
    }

    public String getId() { return id; }
    public String getEvent() { return event; }
    public String getSeverity() { return severity; }
    public String getHeadline() { return headline; }
    public String getDescription() { return description; }

    /**
     * Check if this alert is currently active
     * Compares the current Unix time in seconds with onset and ends
     */
    public boolean isActive() {
        long currentTimeSeconds = System.currentTimeMillis() / 1000L;
        // Active from onset inclusive until ends exclusive.
        return currentTimeSeconds >= onset && currentTimeSeconds < ends;
    }

    /**
     * Create WeatherAlert from JSON object
     */
    public static WeatherAlert fromJson(JSONObject json) {
        try {
            // The opt getters fill in defaults for missing fields, so a sparse object still yields
            // an alert.
            String event = json.optString("event", "Weather Alert");
            String severity = json.optString("severity", "Unknown");
            String headline = json.optString("headline", "");
            String description = json.optString("description", "");
            
            // Use current Unix time as fallback if no timestamp provided
            long currentTimeSeconds = System.currentTimeMillis() / 1000L;
            // A missing onset means the alert counts as starting now.
            long onset = json.optLong("onset", currentTimeSeconds);
            long ends = json.optLong("ends", onset + 3600); // Default 1 hour duration
            
            // Create ID from event type and start time
            String id = event.replaceAll("\\s+", "_") + "_" + onset;
            
            return new WeatherAlert(id, event, severity, headline, description, onset, ends);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        WeatherAlert that = (WeatherAlert) o;
        return Objects.equals(id, that.id);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id);
    }

    @Override
    public String toString() {
        return "WeatherAlert{" +
                "id='" + id + '\'' +
                ", event='" + event + '\'' +
                ", severity='" + severity + '\'' +
                ", headline='" + headline + '\'' +
                '}';
    }

    /**
     * Get severity as a numeric level for sorting (higher = more severe)
     */
    public int getSeverityLevel() {
        switch (severity.toLowerCase()) {
            case "extreme":
                return 5;
            case "severe":
                return 4;
            case "minor":
                return 2;
            default:
                return 3;
        }
    }
}
