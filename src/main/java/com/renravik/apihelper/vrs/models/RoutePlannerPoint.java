/*
 * Immutable holder of a vehicle list and a waypoint list, exposed as requestPoints() by both
 * RoutePlannerDetailsData and RoutePlannerHistoryData, and read from JSON through fromJson or the
 * generated Gson adapter.
 */
package com.renravik.apihelper.vrs.models;

import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.renravik.apihelper.ToolsJsonObject;

import java.util.List;

import vms.ads.JsonTools;

@AutoValue
public abstract class RoutePlannerPoint extends ToolsJsonObject {

	public abstract List<RoutePlannerVehicle> vehicles();

	/**
	 * Spelled waypoints here but wayPoints in RoutePlannerRoute, though both hold
	 * RoutePlannerWayPoint; neither list may be null.
	 */
	public abstract List<RoutePlannerWayPoint> waypoints();

	public abstract Builder toBuilder();

	public static RoutePlannerPoint fromJson(String json) {
		return JsonTools.fromJson(RoutePlannerPoint.class, json);
	}

	public static Builder builder() {
		return new AutoValue_RoutePlannerPoint.Builder();
	}

	public static TypeAdapter<RoutePlannerPoint> typeAdapter(Gson gson) {
		return new AutoValue_RoutePlannerPoint.GsonTypeAdapter(gson);
	}

	@AutoValue.Builder
	public abstract static class Builder {
		public abstract Builder vehicles(List<RoutePlannerVehicle> val);

		public abstract Builder waypoints(List<RoutePlannerWayPoint> val);

		public abstract RoutePlannerPoint build();
	}

}
