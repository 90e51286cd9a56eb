package com.renravik.apihelper.weather.models;

import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.renravik.apihelper.ToolsJsonObject;

import java.util.List;

import vms.ads.JsonTools;

/**
 * The root JSON response returned from the weather provider
 * <a href=https://www.visualcrossing.com><b>Visual Crossing</b></a>. This contains all weather data
 * for each day which is included in {@link #days()}, and also it contains the description about
 * current weather condition {@link #currentConditions()}
 */
@AutoValue
public abstract class VisualCrossingWeatherAPIResponse extends ToolsJsonObject {

  /** The latitude (-90 to 90 in decimal degrees). */
  public abstract Float latitude();

  /** The longitude (-180 to 180 in decimal degrees). */
  public abstract Float longitude();

  /** The requested location address.*/
  public abstract String address();

  /** The resolved address for the location.*/
  public abstract String resolvedAddress();

  /** The resolved time zone  as described by the tz database. */
  public abstract String timezone();

  /**
   * num The time zone offset in hours. Note that as the offset varies based on the time of year (daylight
   * savings time), the offset provided is the current offset based on the current date.*/
  public abstract Float tzoffset();

  /** a description of the weather conditions for the data within the whole time period using
   * the summary icon set.*/
  public abstract String description();

  /** The list of daily data values*/
  public abstract List<VisualCrossingWeatherDays> days();

  /** Any weather alerts that are in effect for the selected location. */
  public abstract List<VisualCrossingWeatherAlerts> alerts();

  /** The most recent current weather conditions.  The current conditions
   * include the temperature can be from a nearby weather station or from a forecast model*/
  public abstract VisualCrossingWeatherCurrent currentConditions();

  /**
   * Builder for {@link VisualCrossingWeatherAPIResponse}
   */
  @AutoValue.Builder
  public abstract static class Builder {

    /** The latitude (-90 to 90 in decimal degrees). */
    public abstract Builder latitude(Float latitude);

    /** The longitude (-180 to 180 in decimal degrees). */
    public abstract Builder longitude(Float longitude);

    /** The requested location address.*/
    public abstract Builder address(String address);

    /** The resolved address for the location.*/
    public abstract Builder resolvedAddress(String resolvedAddress);

    /** The resolved time zone  as described by the tz database. */
    public abstract Builder timezone(String timezone);

    /**
     * num The time zone offset in hours. Note that as the offset varies based on the time of year (daylight
     * savings time), the offset provided is the current offset based on the current date.*/
    public abstract Builder tzoffset(Float tzoffset);

    /** a description of the weather conditions for the data within the whole time period using
     * the summary icon set.*/
    public abstract Builder description(String description);

    /** Any weather alerts that are in effect for the selected location. */
    public abstract Builder alerts(List<VisualCrossingWeatherAlerts> alerts);

    /** The list of daily data values*/
    public abstract Builder days(List<VisualCrossingWeatherDays> days);

    /** The most recent current weather conditions.  The current conditions
     * include the temperature can be from a nearby weather station or from a forecast model*/
    public abstract Builder currentConditions(
        VisualCrossingWeatherCurrent visualCrossingWeatherCurrent);

    /**
     * build() delegates here. Any validation or defaults should go in build() before this call, so
     * that every caller passes through them.
     */
    public abstract VisualCrossingWeatherAPIResponse autoBuild();

    /**
     * Create an {@link VisualCrossingWeatherAPIResponse} which contains all weather data
     *
     * @return The {@link VisualCrossingWeatherAPIResponse} data object
     */
    public VisualCrossingWeatherAPIResponse build() {
      return autoBuild();
    }
  }

  /** builder */
  public static Builder builder() {
    // Every call returns a new, empty builder, so builders are never shared between callers.
    return new $AutoValue_VisualCrossingWeatherAPIResponse.Builder();
  }

  /** Creates an instance from a JSON string. */
  public static VisualCrossingWeatherAPIResponse fromJson(String json) {
    // If the returned object is of another type, this cast throws ClassCastException. A null
    // result passes through the cast as null.
    return (VisualCrossingWeatherAPIResponse)
        JsonTools.fromJson(VisualCrossingWeatherAPIResponse.class, json);
  }

  /** Type Adapter */
  public static TypeAdapter<VisualCrossingWeatherAPIResponse> typeAdapter(
      final Gson gson) {
    // Returns a new adapter bound to the given Gson on every call. Nested fields are resolved
    // through that Gson's settings.
    return new AutoValue_VisualCrossingWeatherAPIResponse.GsonTypeAdapter(gson);
  }

  /**
   * Returns a builder preset with this object's values. Changing it and building yields a new
   * instance and leaves this one unchanged.
   */
  public abstract Builder toBuilder();
}
