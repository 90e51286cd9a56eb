/*
 * Immutable vehicle used both in RoutePlannerPoint.vehicles() and as RoutePlannerRoute.vehicle():
 * id, name, start and end times as long, coordinates, capacity and a returnToDepot flag. It is
 * parsed via fromJson or the generated Gson adapter, or built via the builder.
 */
package com.renravik.apihelper.vrs.models;

import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.renravik.apihelper.ToolsJsonObject;

import vms.ads.JsonTools;

@AutoValue
public abstract class RoutePlannerVehicle extends ToolsJsonObject {

	public abstract String id();

	public abstract String name();

	/**
	 * startTime and endTime are long with no unit fixed by this code, and the builder requires
	 * both.
	 */
	public abstract long startTime();

	public abstract long endTime();

	public abstract Double lat();

	public abstract Double lng();

	public abstract int capacity();

	public abstract Boolean returnToDepot();

	public abstract Builder toBuilder();

	public static RoutePlannerVehicle fromJson(String json) {
		return JsonTools.fromJson(RoutePlannerVehicle.class, json);
	}

	public static Builder builder() {
		return new AutoValue_RoutePlannerVehicle.Builder();
	}

	public static TypeAdapter<RoutePlannerVehicle> typeAdapter(Gson gson) {
		return new AutoValue_RoutePlannerVehicle.GsonTypeAdapter(gson);
	}

	@AutoValue.Builder
	public abstract static class Builder {
		public abstract Builder id(String val);

		public abstract Builder name(String val);

		public abstract Builder startTime(long val);

		public abstract Builder endTime(long val);

		public abstract Builder lat(Double val);

		public abstract Builder lng(Double val);

		public abstract Builder capacity(int val);

		public abstract Builder returnToDepot(Boolean val);

		public abstract RoutePlannerVehicle build();
	}

}
