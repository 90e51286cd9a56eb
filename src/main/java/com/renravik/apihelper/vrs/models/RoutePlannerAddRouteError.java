/*
 * Defines an AutoValue model of the error block in an add-route response. It holds three lists of
 * per-item error details, for vehicles, waypoints and vehicle types, and one list of exception
 * messages. Instances come from the Builder, from fromJson, or from Gson through the adapter
 * returned by typeAdapter().
 */
package com.renravik.apihelper.vrs.models;

import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.renravik.apihelper.ToolsJsonObject;

import java.util.List;

import vms.ads.JsonTools;

@AutoValue
public abstract class RoutePlannerAddRouteError extends ToolsJsonObject {


  public abstract List<RoutePlannerErrorDetails> vehicles();
  public abstract List<RoutePlannerErrorDetails> waypoints();
  public abstract List<String> exception();
  public abstract List<RoutePlannerErrorDetails> vehicleType();

  /**
   * Create AddRouteError object from json string
   * @param json json string
   *
   * @return AddRouteError
   */
  public static RoutePlannerAddRouteError fromJson(String json) {
    return JsonTools.fromJson(RoutePlannerAddRouteError.class, json);
  }

  public abstract Builder toBuilder();
  public static Builder builder() {
    return new $AutoValue_RoutePlannerAddRouteError.Builder();
  }

  public static TypeAdapter<RoutePlannerAddRouteError> typeAdapter(Gson gson) {
    return new AutoValue_RoutePlannerAddRouteError.GsonTypeAdapter(gson);
  }

  @AutoValue.Builder
  public abstract static class Builder {
    public abstract Builder vehicles(List<RoutePlannerErrorDetails> vehicles);
    public abstract Builder waypoints(List<RoutePlannerErrorDetails> waypoints);
    public abstract Builder vehicleType(List<RoutePlannerErrorDetails> vehicleType);
    public abstract Builder exception(List<String> exception);
    public abstract RoutePlannerAddRouteError build();
  }
}
