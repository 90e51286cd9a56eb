/*
 * Holds one alert produced by the app, with expected start and end times and a time to notify, and
 * tracks whether the notification went out. toJson and fromJson round-trip every field, including
 * the notified flag, for storage. Identity rests on id alone, which generateId builds from type
 * and start time, so the same condition regenerated for the same start counts as the same alert.
 */
package app.weather;

import java.util.Objects;

import org.json.JSONObject;

/**
 * Generated weather alert with a scheduled notification time
 */
public class GeneratedWeatherAlert {
    private String id;              // Unique ID based on condition type and start time
    private String type;            // Weather type
    private String severity;        // Severity level
    private String message;         // User-friendly message
    private long expectedStartTime; // When conditions are expected to begin
    private long expectedEndTime;   // When conditions are expected to end
    private long scheduledNotifyTime; // When to send notification
    private boolean notified;       // Whether notification was sent

    /**
     * Every new alert starts as not notified; fromJson then restores the stored flag.
     */
    public GeneratedWeatherAlert(String id, String type, String severity, String message,
                                 long expectedStartTime, long expectedEndTime, long scheduledNotifyTime) {
        this.id = id;
        this.type = type;
        this.severity = severity;
        this.message = message;
        this.expectedStartTime = expectedStartTime;
        this.expectedEndTime = expectedEndTime;
        this.scheduledNotifyTime = scheduledNotifyTime;
        this.notified = false;
    }

    /**
     * Generate a unique ID from condition type and start time
     */
    public static String generateId(String type, long startTime) {
        // Type "RAIN" with start 1700000000 gives "GEN_RAIN_1700000000".
        return "GEN_" + type + "_" + startTime;
    }

    public String getId() { return id; }
    public String getType() { return type; }
    public String getSeverity() { return severity; }
    public String getMessage() { return message; }
    public long getExpectedStartTime() { return expectedStartTime; }
    public long getExpectedEndTime() { return expectedEndTime; }
    public long getScheduledNotifyTime() { return scheduledNotifyTime; }
    public boolean isNotified() { return notified; }

    public void setNotified(boolean notified) { this.notified = notified; }

    /**
     * Check if the expected end time (Unix seconds) has already passed
     */
    public boolean isExpired() {
        // Milliseconds are divided down to seconds to match expectedEndTime. The alert stays
        // unexpired through the very second it ends.
        long currentTime = System.currentTimeMillis() / 1000;
        return currentTime > expectedEndTime;
    }

    /**
     * Convert to JSON object for storage
     */
    public JSONObject toJson() {
        // Only strings, longs and a boolean are stored. On any exception this prints the trace and
        // returns null, so callers must check the result.
        try {
            JSONObject json = new JSONObject();
            json.put("id", id);
            json.put("type", type);
            json.put("severity", severity);
            json.put("message", message);
            json.put("expectedStartTime", expectedStartTime);
            json.put("expectedEndTime", expectedEndTime);
            json.put("scheduledNotifyTime", scheduledNotifyTime);
            json.put("notified", notified);
            return json;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Create from JSON object
     */
    public static GeneratedWeatherAlert fromJson(JSONObject json) {
        // A missing or mistyped required key throws inside getString or getLong, which is caught
        // and turned into null.
        try {
            GeneratedWeatherAlert alert = new GeneratedWeatherAlert(
                json.getString("id"),
                json.getString("type"),
                json.getString("severity"),
                json.getString("message"),
                json.getLong("expectedStartTime"),
                json.getLong("expectedEndTime"),
                json.getLong("scheduledNotifyTime")
            );
            // optBoolean defaults to false, so stored JSON without the flag still loads.
            alert.notified = json.optBoolean("notified", false);
            return alert;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public boolean equals(Object o) {
        // Equality and hash use only id, so two alerts that differ in message or notified still
        // count as duplicates in sets and maps.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        GeneratedWeatherAlert that = (GeneratedWeatherAlert) o;
        return Objects.equals(id, that.id);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id);
    }

    @Override
    public String toString() {
        // Leaves out id and end time.
        return "GeneratedWeatherAlert{" +
                "type='" + type + '\'' +
                ", severity='" + severity + '\'' +
                ", message='" + message + '\'' +
                ", expectedStart=" + expectedStartTime +
                ", notifyAt=" + scheduledNotifyTime +
                ", notified=" + notified +
                '}';
    }

    /**
     * Get severity as a numeric level for sorting (higher = more severe)
     */
    public int getSeverityLevel() {
        // Matching ignores case. Any other value, such as "moderate" or an unknown one, maps to 3,
        // and a null severity throws NullPointerException.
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
