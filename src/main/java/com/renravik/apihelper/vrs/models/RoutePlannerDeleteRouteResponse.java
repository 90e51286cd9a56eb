/*
 * Immutable reply carrying a success flag and a string payload. It is read from JSON through
 * fromJson or the Gson adapter that typeAdapter returns, or built in code through the builder;
 * AutoValue generates the concrete class and the adapter.
 */
package com.renravik.apihelper.vrs.models;

import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.renravik.apihelper.ToolsJsonObject;

import vms.ads.JsonTools;

@AutoValue
public abstract class RoutePlannerDeleteRouteResponse extends ToolsJsonObject {

	public abstract boolean success();

	public abstract String data();

	public abstract Builder toBuilder();

	public static RoutePlannerDeleteRouteResponse fromJson(String json) {
		return JsonTools.fromJson(RoutePlannerDeleteRouteResponse.class, json);
	}

	public static Builder builder() {
		return new AutoValue_RoutePlannerDeleteRouteResponse.Builder();
	}

	public static TypeAdapter<RoutePlannerDeleteRouteResponse> typeAdapter(Gson gson) {
		return new AutoValue_RoutePlannerDeleteRouteResponse.GsonTypeAdapter(gson);
	}

	@AutoValue.Builder
	public abstract static class Builder {
		public abstract Builder success(boolean val);

		public abstract Builder data(String val);

		public abstract RoutePlannerDeleteRouteResponse autoBuild();

		public RoutePlannerDeleteRouteResponse build() {
			return autoBuild();
		}
	}
}
