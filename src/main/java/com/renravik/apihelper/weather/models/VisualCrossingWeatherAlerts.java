package com.renravik.apihelper.weather.models;

import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.renravik.apihelper.ToolsJsonObject;

import vms.ads.JsonTools;

/**
 * JSON data about the alerts that are in effect from Visual Crossing
 * <a href=https://www.visualcrossing.com><b>Visual Crossing </b></a>
 */
@AutoValue
public abstract class VisualCrossingWeatherAlerts extends ToolsJsonObject {

  /** The alert language.*/
  public abstract String language();

  /** The alert event type.*/
  public abstract String event();

  /** The alert heading which typically is a more detail description of the event type
   *  (including locations).*/
  public abstract String headline();

  /** The full details of the alert. This field may contain line breaks.*/
  public abstract String description();

  /** The time when the alert goes into effect.*/
  public abstract String onset();

  /**num
   * The time, as UNIX time, when the alert goes into effect.
   * UNIX time measures the number of seconds that have elapsed since January 1, 1970
   * (midnight UTC/GMT), not counting leap seconds.
   * */
  public abstract Long onsetEpoch();

  /** The time when the alert ends.*/
  public abstract String ends();

  /**num
   * The time, as UNIX time, when the alert ends.
   * UNIX time measures the number of seconds that have elapsed since January 1, 1970
   * (midnight UTC/GMT), not counting leap seconds.
   * */
  public abstract Long endsEpoch();

  /** A link to additional content/information for the alert. This value may an empty string if a link isn't available.*/
  public abstract String link();

  /** An alert id defined by Visual Crossing, not the alert provider. This field may be a
   * lengthy hexadecimal string so it is not very readable.*/
  public abstract String id();

  /** Builder for {@link VisualCrossingWeatherAlerts}*/
  @AutoValue.Builder
  public abstract static class Builder {

    /** The alert language.*/
    public abstract Builder language(String language);

    /** The alert event type.*/
    public abstract Builder event(String event);

    /** The alert heading which typically is a more detail description of the event type
     *  (including locations).*/
    public abstract Builder headline(String headline);

    /** The full details of the alert. This field may contain line breaks.*/
    public abstract Builder description(String description);

    /** The time when the alert goes into effect.*/
    public abstract Builder onset(String onset);

    /**num
     * The time, as UNIX time, when the alert goes into effect.
     * UNIX time measures the number of seconds that have elapsed since January 1, 1970
     * (midnight UTC/GMT), not counting leap seconds.
     * */
    public abstract Builder onsetEpoch(Long onsetEpoch);

    /** The time when the alert ends.*/
    public abstract Builder ends(String ends);

    /**num
     * The time, as UNIX time, when the alert ends.
     * UNIX time measures the number of seconds that have elapsed since January 1, 1970
     * (midnight UTC/GMT), not counting leap seconds.
     * */
    public abstract Builder endsEpoch(Long endsEpoch);

    /** A link to additional content/information for the alert. This value may an empty string if a link isn't available.*/
    public abstract Builder link(String link);

    /** An alert id defined by Visual Crossing, not the alert provider. This field may be a
     * lengthy hexadecimal string so it is not very readable.*/
    public abstract Builder id(String id);

    /** Create an {@link VisualCrossingWeatherAlerts} which contains the alert data
     *
     * @return The {@link VisualCrossingWeatherAlerts} data object
     */
    public abstract VisualCrossingWeatherAlerts build();
  }

  /** builder */
  public static Builder builder() {
    // Every call returns a new, empty builder.
    return new $AutoValue_VisualCrossingWeatherAlerts.Builder();
  }

  /**
   * Parses one alert object from a JSON string. onsetEpoch and endsEpoch are whole seconds, not
   * milliseconds; for example, 3600 is one hour after the epoch, and Instant.ofEpochSecond takes
   * the value directly.
   */
  public static VisualCrossingWeatherAlerts fromJson(String json) {
    // If the returned object is of another type, this cast throws ClassCastException. A null
    // result passes through as null.
    return (VisualCrossingWeatherAlerts)
        JsonTools.fromJson(VisualCrossingWeatherAlerts.class, json);
  }

  /**
   * Returns a new adapter bound to the given Gson on every call, so that Gson's settings govern
   * the conversion.
   */
  public static TypeAdapter<VisualCrossingWeatherAlerts> typeAdapter(
      final Gson gson) {
    return new AutoValue_VisualCrossingWeatherAlerts.GsonTypeAdapter(gson);
  }

  /**
   * Returns a builder preset with this alert's values. Building after changes produces a new
   * instance and leaves this one unchanged.
   */
  public abstract Builder toBuilder();
}
