/*
 * Defines an AutoValue model holding two timing values, the solver calculation time and the
 * distance-matrix calculation time. It can be built by hand, parsed from JSON with fromJson, or
 * handled by the Gson adapter from typeAdapter().
 */
package com.renravik.apihelper.vrs.models;

import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.renravik.apihelper.ToolsJsonObject;

import vms.ads.JsonTools;

@AutoValue
public abstract class RoutePlannerDebug extends ToolsJsonObject {


  /**
   * Both values are primitive doubles with no null state, so both must be set on the Builder
   * before build() succeeds.
   */
  public abstract double solverCalcTime();

  public abstract double distanceMatrixCalcTime();

  /**
   * Create RoutePlannerDebug object from json string
   * @param json json string
   *
   * @return RoutePlannerDebug
   */
  public static RoutePlannerDebug fromJson(String json) {
    return JsonTools.fromJson(RoutePlannerDebug.class, json);
  }

  public abstract Builder toBuilder();
  public static Builder builder() {
    return new $AutoValue_RoutePlannerDebug.Builder();
  }

  public static TypeAdapter<RoutePlannerDebug> typeAdapter(Gson gson) {
    return new AutoValue_RoutePlannerDebug.GsonTypeAdapter(gson);
  }

  @AutoValue.Builder
  public abstract static class Builder {
    public abstract Builder solverCalcTime(double solverCalcTime);
    public abstract Builder distanceMatrixCalcTime(double distanceMatrixCalcTime);
    public abstract RoutePlannerDebug build();
  }
}
