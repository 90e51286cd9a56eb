/*
 * Immutable value describing one planning job: a job id, a status string, the requestPoints
 * vehicles and waypoints, and the computed result. It is what RoutePlannerDetailsResponse.data()
 * holds, filled from JSON by the generated Gson adapter or by the builder.
 */
package com.renravik.apihelper.vrs.models;

import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.renravik.apihelper.ToolsJsonObject;

import vms.ads.JsonTools;

@AutoValue
public abstract class RoutePlannerDetailsData extends ToolsJsonObject {

	public abstract String jobId();

	public abstract String status();

	public abstract RoutePlannerPoint requestPoints();

	public abstract RoutePlannerResult result();

	public abstract Builder toBuilder();

	public static RoutePlannerDetailsData fromJson(String json) {
		return JsonTools.fromJson(RoutePlannerDetailsData.class, json);
	}

	public static Builder builder() {
		return new AutoValue_RoutePlannerDetailsData.Builder();
	}

	public static TypeAdapter<RoutePlannerDetailsData> typeAdapter(Gson gson) {
		return new AutoValue_RoutePlannerDetailsData.GsonTypeAdapter(gson);
	}

	@AutoValue.Builder
	public abstract static class Builder {
		public abstract Builder jobId(String val);

		public abstract Builder status(String val);

		public abstract Builder requestPoints(RoutePlannerPoint val);

		public abstract Builder result(RoutePlannerResult val);

		public abstract RoutePlannerDetailsData build();
	}
}
