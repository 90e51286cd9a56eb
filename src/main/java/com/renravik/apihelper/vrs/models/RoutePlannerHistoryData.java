/*
 * Immutable element of RoutePlannerHistoryResponse.data() describing one job: status, request and
 * completion times as strings, duration, distance and position as Integer, trip name, vehicle
 * type, job id, the submitted points and an error list. It is read from JSON through fromJson or
 * the generated Gson adapter, or built through the builder.
 */
package com.renravik.apihelper.vrs.models;

import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.renravik.apihelper.ToolsJsonObject;

import vms.ads.JsonTools;

@AutoValue
public abstract class RoutePlannerHistoryData extends ToolsJsonObject {

	public abstract String status();

	public abstract String requestTime();

	public abstract Integer duration();

	public abstract Integer distance();

	public abstract Integer position();

	public abstract String completionTime();

	public abstract String tripName();

	public abstract String vehicleType();

	public abstract String jobId();

	public abstract RoutePlannerPoint requestPoints();

	/**
	 * Holds RoutePlannerError, a list of exception strings, and is required like every other
	 * property here.
	 */
	public abstract RoutePlannerError errors();

	public abstract Builder toBuilder();

	public static RoutePlannerHistoryData fromJson(String json) {
		return JsonTools.fromJson(RoutePlannerHistoryData.class, json);
	}

	public static Builder builder() {
		return new AutoValue_RoutePlannerHistoryData.Builder();
	}

	public static TypeAdapter<RoutePlannerHistoryData> typeAdapter(Gson gson) {
		return new AutoValue_RoutePlannerHistoryData.GsonTypeAdapter(gson);
	}

	@AutoValue.Builder
	public abstract static class Builder {
		public abstract Builder status(String val);

		public abstract Builder requestTime(String val);

		public abstract Builder duration(Integer val);

		public abstract Builder distance(Integer val);

		public abstract Builder position(Integer val);

		public abstract Builder completionTime(String val);

		public abstract Builder tripName(String val);

		public abstract Builder vehicleType(String val);

		public abstract Builder jobId(String val);

		public abstract Builder requestPoints(RoutePlannerPoint val);

		public abstract Builder errors(RoutePlannerError val);

		public abstract RoutePlannerHistoryData build();
	}

}
