/*
 * Declares the elevation response model: a status string and a list of per-point results, exposed
 * through abstract accessors and assembled through a nested builder whose build simply delegates
 * to autoBuild. Static factories supply the concrete builder, the Gson adapter for the type, and a
 * fromJson entry point that parses through JsonTools.
 */
package com.renravik.apihelper.elevation.models;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.renravik.apihelper.ToolsJsonObject;

import java.util.List;

import vms.ads.JsonTools;

public abstract class ElevationResponse extends ToolsJsonObject {

  public abstract Builder toBuilder();
  public abstract String status();
  public abstract List<ElevationResultData> results();

    public abstract static class Builder {
        public abstract Builder status(String status);
        public abstract Builder results(List<ElevationResultData> elevationResultDataList);
        public abstract ElevationResponse autoBuild();
        public ElevationResponse build() {
            return autoBuild();
        }
    }
    /**
     * The cast assumes JsonTools returns an instance of the class it is given.
     */
    public static  ElevationResponse fromJson(String json) {
        return (ElevationResponse) JsonTools.fromJson(ElevationResponse.class, json);
    }
    public static Builder builder() {
        return new $AutoValue_ElevationResponse.Builder();
    }
    /**
     * The adapter keeps the passed Gson and uses it to fetch the String and list adapters on first
     * use.
     */
    public static TypeAdapter<ElevationResponse> typeAdapter(Gson gson) {
        return new AutoValue_ElevationResponse.GsonTypeAdapter(gson);
    }
}
