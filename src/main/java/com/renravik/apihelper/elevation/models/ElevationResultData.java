/*
 * Declares one elevation sample, with latitude and longitude as doubles and elevation as an int,
 * read through abstract accessors and assembled through a nested builder. Static factories return
 * the concrete builder, the Gson adapter, and a fromJson that parses through JsonTools.
 */
package com.renravik.apihelper.elevation.models;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.renravik.apihelper.ToolsJsonObject;

import vms.ads.JsonTools;

public abstract class ElevationResultData extends ToolsJsonObject {

  public abstract Builder toBuilder();

  public abstract double latitude();

  public abstract double longitude();

  public abstract int elevation();

  public abstract static class Builder {
    public abstract Builder latitude(double latitude);

    public abstract Builder longitude(double longitude);

    /**
     * Because elevation is an int, the Gson adapter reads it through the Integer adapter.
     */
    public abstract Builder elevation(int elevation);

    public abstract ElevationResultData build();
  }

  /**
   * The cast assumes JsonTools returns an instance of the class it is given.
   */
  public static ElevationResultData fromJson(String json) {
    return (ElevationResultData) JsonTools.fromJson(ElevationResultData.class, json);
  }

  public static Builder builder() {
    return new $AutoValue_ElevationResultData.Builder();
  }

  public static TypeAdapter<ElevationResultData> typeAdapter(Gson gson) {
    return new AutoValue_ElevationResultData.GsonTypeAdapter(gson);
  }
}
