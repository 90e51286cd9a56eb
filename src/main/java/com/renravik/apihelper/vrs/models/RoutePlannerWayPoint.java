/*
 * Immutable waypoint shared by RoutePlannerPoint.waypoints(), RoutePlannerRoute.wayPoints(): id,
 * name, demand, arrival and departure times as strings, coordinates, waiting time, ready and due
 * times, and a priority. It is parsed via fromJson or the generated Gson adapter, or assembled via
 * the builder.
 */
package com.renravik.apihelper.vrs.models;

import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.renravik.apihelper.ToolsJsonObject;

import vms.ads.JsonTools;

@AutoValue
public abstract class RoutePlannerWayPoint extends ToolsJsonObject {

	public abstract String id();

	public abstract String name();

	public abstract int demand();

	/**
	 * arrivalTime and departureTime are Strings while waitingTime, readytime and duetime are
	 * numbers, so the two groups cannot be compared without first parsing the strings.
	 */
	public abstract String arrivalTime();

	public abstract String departureTime();

	public abstract double lat();

	public abstract double lng();

	public abstract long waitingTime();

	public abstract Long readytime();

	public abstract Long duetime();

	public abstract int priority();

	public abstract Builder toBuilder();

	public static RoutePlannerWayPoint fromJson(String json) {
		return JsonTools.fromJson(RoutePlannerWayPoint.class, json);
	}

	public static Builder builder() {
		return new AutoValue_RoutePlannerWayPoint.Builder();
	}

	public static TypeAdapter<RoutePlannerWayPoint> typeAdapter(Gson gson) {
		return new AutoValue_RoutePlannerWayPoint.GsonTypeAdapter(gson);
	}

	@AutoValue.Builder
	public abstract static class Builder {
		public abstract Builder id(String val);

		public abstract Builder name(String val);

		public abstract Builder demand(int val);

		public abstract Builder arrivalTime(String val);

		public abstract Builder departureTime(String val);

		public abstract Builder lat(double val);

		public abstract Builder lng(double val);

		public abstract Builder waitingTime(long val);

		public abstract Builder readytime(Long val);

		public abstract Builder duetime(Long val);

		public abstract Builder priority(int val);

		public abstract RoutePlannerWayPoint build();
	}

}
