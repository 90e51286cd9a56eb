/*
 * Both arguments are free strings; the implementer decides how they are recorded.
 */
package app.core.common.listener;

/**
 * A tool screen that logs its pages' analytics events.
 */
public interface AnalyticsEventListener {
    void logEvent(String category, String action);
}
