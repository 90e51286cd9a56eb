/*
 * Immutable single entry of RoutePlannerResult.routes(): its duration, distance and utilized
 * capacity, a nested track, its waypoints and its vehicle. It is read from JSON or built through
 * the builder.
 */
package com.renravik.apihelper.vrs.models;

import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.renravik.apihelper.ToolsJsonObject;

import java.util.List;

import vms.ads.JsonTools;

@AutoValue
public abstract class RoutePlannerRoute extends ToolsJsonObject {

	public abstract int duration();

	public abstract int distance();

	public abstract int utilizedCapacity();

	/**
	 * Three levels of Double lists, so the JSON must be an array of arrays of number arrays, such
	 * as [[[1.5,2.5],[3.5,4.5]]]; inner lengths are not checked.
	 */
	public abstract List<List<List<Double>>> track();

	/**
	 * Uses RoutePlannerWayPoint, the same type as the waypoint list in RoutePlannerPoint.
	 */
	public abstract List<RoutePlannerWayPoint> wayPoints();

	public abstract RoutePlannerVehicle vehicle();

	public abstract Builder toBuilder();

	public static RoutePlannerRoute fromJson(String json) {
		return JsonTools.fromJson(RoutePlannerRoute.class, json);
	}

	public static Builder builder() {
		return new AutoValue_RoutePlannerRoute.Builder();
	}

	public static TypeAdapter<RoutePlannerRoute> typeAdapter(Gson gson) {
		return new AutoValue_RoutePlannerRoute.GsonTypeAdapter(gson);
	}

	@AutoValue.Builder
	public abstract static class Builder {
		public abstract Builder duration(int val);

		public abstract Builder distance(int val);

		public abstract Builder utilizedCapacity(int val);

		public abstract Builder track(List<List<List<Double>>> val);

		public abstract Builder wayPoints(List<RoutePlannerWayPoint> val);

		public abstract Builder vehicle(RoutePlannerVehicle val);

		public abstract RoutePlannerRoute build();
	}
}
