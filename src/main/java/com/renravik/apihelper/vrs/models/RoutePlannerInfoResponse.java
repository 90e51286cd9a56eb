/*
 * Immutable value type with no properties at all. It is read from JSON through fromJson or the
 * generated Gson adapter.
 */
package com.renravik.apihelper.vrs.models;

import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.renravik.apihelper.ToolsJsonObject;

import vms.ads.JsonTools;

@AutoValue
public abstract class RoutePlannerInfoResponse extends ToolsJsonObject {

	public abstract Builder toBuilder();

	public static RoutePlannerInfoResponse fromJson(String json) {
		return JsonTools.fromJson(RoutePlannerInfoResponse.class, json);
	}

	public static Builder builder() {
		return new AutoValue_RoutePlannerInfoResponse.Builder();
	}

	public static TypeAdapter<RoutePlannerInfoResponse> typeAdapter(Gson gson) {
		return new AutoValue_RoutePlannerInfoResponse.GsonTypeAdapter(gson);
	}

	@AutoValue.Builder
	public abstract static class Builder {


		public abstract RoutePlannerInfoResponse autoBuild();

		/**
		 * Delegates to autoBuild(); with nothing to set, builder().build() can be called at once
		 * and never fails for a missing property.
		 */
		public RoutePlannerInfoResponse build() {
			return autoBuild();
		}
	}

}
