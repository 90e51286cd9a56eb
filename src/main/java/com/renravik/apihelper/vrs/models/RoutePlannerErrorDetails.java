/*
 * Immutable pairing of an id with an error string, parsed from JSON through fromJson or the
 * AutoValue-generated Gson adapter and assembled in code through the builder.
 */
package com.renravik.apihelper.vrs.models;

import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.renravik.apihelper.ToolsJsonObject;

import vms.ads.JsonTools;

@AutoValue
public abstract class RoutePlannerErrorDetails extends ToolsJsonObject {

	public abstract String id();

	public abstract String error();

	public abstract Builder toBuilder();

	public static RoutePlannerErrorDetails fromJson(String json) {
		return JsonTools.fromJson(RoutePlannerErrorDetails.class, json);
	}

	public static Builder builder() {
		return new AutoValue_RoutePlannerErrorDetails.Builder();
	}

	public static TypeAdapter<RoutePlannerErrorDetails> typeAdapter(Gson gson) {
		return new AutoValue_RoutePlannerErrorDetails.GsonTypeAdapter(gson);
	}

	@AutoValue.Builder
	public abstract static class Builder {
		public abstract Builder id(String val);

		public abstract Builder error(String val);

		/**
		 * Both id and error are non-null Strings, so their setters refuse null and build() throws
		 * IllegalStateException unless each was set.
		 */
		public abstract RoutePlannerErrorDetails build();
	}
}
