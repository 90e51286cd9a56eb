/*
 * Immutable entry of RoutePlannerResult.droppedWaypoints(), with an id, name, demand, coordinates
 * and a message. Instances come from JSON through fromJson or the generated Gson adapter, or from
 * the builder.
 */
package com.renravik.apihelper.vrs.models;

import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.renravik.apihelper.ToolsJsonObject;

import vms.ads.JsonTools;

@AutoValue
public abstract class RoutePlannerDroppedWayPoint extends ToolsJsonObject {

	public abstract String id();

	public abstract String name();

	/**
	 * demand, lat and lng are primitives, so they are never null, but the builder still requires
	 * each one to be set; id, name and message are non-null Strings.
	 */
	public abstract int demand();

	public abstract double lat();

	public abstract double lng();

	public abstract String message();

	public abstract Builder toBuilder();

	public static RoutePlannerDroppedWayPoint fromJson(String json) {
		return JsonTools.fromJson(RoutePlannerDroppedWayPoint.class, json);
	}

	public static Builder builder() {
		return new AutoValue_RoutePlannerDroppedWayPoint.Builder();
	}

	public static TypeAdapter<RoutePlannerDroppedWayPoint> typeAdapter(Gson gson) {
		return new AutoValue_RoutePlannerDroppedWayPoint.GsonTypeAdapter(gson);
	}

	@AutoValue.Builder
	public abstract static class Builder {
		public abstract Builder id(String val);

		public abstract Builder name(String val);

		public abstract Builder demand(int val);

		public abstract Builder lat(double val);

		public abstract Builder lng(double val);

		public abstract Builder message(String val);

		public abstract RoutePlannerDroppedWayPoint build();
	}

}
