/*
 * Defines an AutoValue model of the reply to an add-route request. It carries user and job ids and
 * a success flag, and optionally an error block and the resulting route data. It can be built
 * through the Builder, parsed with fromJson, or read and written by Gson via typeAdapter().
 */
package com.renravik.apihelper.vrs.models;

import androidx.annotation.Nullable;

import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.renravik.apihelper.ToolsJsonObject;

import vms.ads.JsonTools;

@AutoValue
public abstract class RoutePlannerAddRouteResponse extends ToolsJsonObject {


  public abstract String userId ();
  public abstract String jobId ();
  /**
   * errors and data are the only nullable properties; userId, jobId and success must all be set on
   * the Builder before building.
   */
  @Nullable
  public abstract RoutePlannerAddRouteError errors();
  public abstract boolean success();
  @Nullable
  public abstract RoutePlannerDetailsData data();

  /**
   * Create AddRouteResponse object from json string
   * @param json json string
   *
   * @return AddRouteResponse
   */
  public static RoutePlannerAddRouteResponse fromJson(String json) {
    return JsonTools.fromJson(RoutePlannerAddRouteResponse.class, json);
  }

  public abstract Builder toBuilder();
  public static Builder builder() {
    return new $AutoValue_RoutePlannerAddRouteResponse.Builder();
  }

  public static TypeAdapter<RoutePlannerAddRouteResponse> typeAdapter(Gson gson) {
    return new AutoValue_RoutePlannerAddRouteResponse.GsonTypeAdapter(gson);
  }

  @AutoValue.Builder
  public abstract static class Builder {
    public abstract Builder userId(String userId);
    public abstract Builder jobId(String jobId);
    public abstract Builder errors(RoutePlannerAddRouteError errors);
    public abstract Builder success(boolean success);
    public abstract Builder data(RoutePlannerDetailsData data);
    /**
     * build() simply returns autoBuild(). Because autoBuild() is also public, callers can reach
     * the generated construction directly and skip anything placed here.
     */
    public RoutePlannerAddRouteResponse build() {
      return autoBuild();
    }
    public abstract RoutePlannerAddRouteResponse autoBuild();
  }
}
