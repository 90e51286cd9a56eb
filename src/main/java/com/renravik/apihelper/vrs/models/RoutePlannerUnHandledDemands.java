/*
 * Immutable entry of RoutePlannerResult.unHandledDemands(), pairing an id with an int
 * demandNotHandled and a message. It is built from JSON through fromJson or the generated Gson
 * adapter, or through the builder.
 */
package com.renravik.apihelper.vrs.models;

import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.renravik.apihelper.ToolsJsonObject;

import vms.ads.JsonTools;

@AutoValue
public abstract class RoutePlannerUnHandledDemands extends ToolsJsonObject {

	public abstract String id();

	public abstract int demandNotHandled();

	public abstract String message();

	public abstract Builder toBuilder();

	public static RoutePlannerUnHandledDemands fromJson(String json) {
		return JsonTools.fromJson(RoutePlannerUnHandledDemands.class, json);
	}

	public static Builder builder() {
		return new AutoValue_RoutePlannerUnHandledDemands.Builder();
	}

	public static TypeAdapter<RoutePlannerUnHandledDemands> typeAdapter(Gson gson) {
		return new AutoValue_RoutePlannerUnHandledDemands.GsonTypeAdapter(gson);
	}

	@AutoValue.Builder
	public abstract static class Builder {
		public abstract Builder id(String val);

		public abstract Builder demandNotHandled(int val);

		public abstract Builder message(String val);

		/**
		 * id and message must be non-null, and all three properties must be set, or build() throws
		 * IllegalStateException.
		 */
		public abstract RoutePlannerUnHandledDemands build();
	}

}
