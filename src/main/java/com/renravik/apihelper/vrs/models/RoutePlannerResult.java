/*
 * Immutable outcome of a planning job as held by RoutePlannerDetailsData.result(): total duration
 * and distance, a debug object, and lists of dropped waypoints, routes and unhandled demands. Each
 * nested type has its own Gson adapter, and typeAdapter passes the Gson instance on so the
 * generated adapter here can read them.
 */
package com.renravik.apihelper.vrs.models;

import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.renravik.apihelper.ToolsJsonObject;

import java.util.List;

import vms.ads.JsonTools;

@AutoValue
public abstract class RoutePlannerResult extends ToolsJsonObject {

	public abstract int duration();

	public abstract int distance();

	/**
	 * RoutePlannerDebug is required and non-null, like the three lists below it.
	 */
	public abstract RoutePlannerDebug debug();

	public abstract List<RoutePlannerDroppedWayPoint> droppedWaypoints();

	public abstract List<RoutePlannerRoute> routes();

	public abstract List<RoutePlannerUnHandledDemands> unHandledDemands();

	public abstract Builder toBuilder();

	public static RoutePlannerResult fromJson(String json) {
		return JsonTools.fromJson(RoutePlannerResult.class, json);
	}

	public static Builder builder() {
		return new AutoValue_RoutePlannerResult.Builder();
	}

	public static TypeAdapter<RoutePlannerResult> typeAdapter(Gson gson) {
		return new AutoValue_RoutePlannerResult.GsonTypeAdapter(gson);
	}

	@AutoValue.Builder
	public abstract static class Builder {
		public abstract Builder duration(int val);

		public abstract Builder distance(int val);

		public abstract Builder debug(RoutePlannerDebug val);

		public abstract Builder droppedWaypoints(List<RoutePlannerDroppedWayPoint> val);

		public abstract Builder routes(List<RoutePlannerRoute> val);

		public abstract Builder unHandledDemands(List<RoutePlannerUnHandledDemands> val);

		public abstract RoutePlannerResult build();
	}

}
