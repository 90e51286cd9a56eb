/*
 * Immutable reply holding a success flag and two int limits, one for waypoints and one for
 * vehicles. It is parsed from JSON through fromJson or the generated Gson adapter, or assembled
 * through the builder.
 */
package com.renravik.apihelper.vrs.models;

import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.renravik.apihelper.ToolsJsonObject;

import vms.ads.JsonTools;

@AutoValue
public abstract class RoutePlannerLimitationsResponse extends ToolsJsonObject {

	public abstract boolean success();

	/**
	 * wayPoints and vehicles are plain int, so neither can be null, and the builder requires both
	 * to be set just like success.
	 */
	public abstract int wayPoints();

	public abstract int vehicles();

	public abstract Builder toBuilder();

	public static RoutePlannerLimitationsResponse fromJson(String json) {
		return JsonTools.fromJson(RoutePlannerLimitationsResponse.class, json);
	}

	public static Builder builder() {
		return new AutoValue_RoutePlannerLimitationsResponse.Builder();
	}

	public static TypeAdapter<RoutePlannerLimitationsResponse> typeAdapter(Gson gson) {
		return new AutoValue_RoutePlannerLimitationsResponse.GsonTypeAdapter(gson);
	}

	@AutoValue.Builder
	public abstract static class Builder {
		public abstract Builder success(boolean val);

		public abstract Builder wayPoints(int val);

		public abstract Builder vehicles(int val);

		public abstract RoutePlannerLimitationsResponse autoBuild();

		public RoutePlannerLimitationsResponse build() {
			return autoBuild();
		}
	}

}
