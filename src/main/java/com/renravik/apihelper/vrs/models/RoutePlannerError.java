/*
 * Immutable wrapper around a list of exception strings, used as errors() in the history reply and
 * in each history entry, and read from JSON through fromJson or the generated Gson adapter.
 */
package com.renravik.apihelper.vrs.models;

import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.renravik.apihelper.ToolsJsonObject;

import java.util.List;

import vms.ads.JsonTools;

@AutoValue
public abstract class RoutePlannerError extends ToolsJsonObject {

	/**
	 * The list is required and non-null, though nothing stops it from being empty.
	 */
	public abstract List<String> exception();

	public abstract Builder toBuilder();

	public static RoutePlannerError fromJson(String json) {
		return JsonTools.fromJson(RoutePlannerError.class, json);
	}

	public static Builder builder() {
		return new AutoValue_RoutePlannerError.Builder();
	}

	public static TypeAdapter<RoutePlannerError> typeAdapter(Gson gson) {
		return new AutoValue_RoutePlannerError.GsonTypeAdapter(gson);
	}

	@AutoValue.Builder
	public abstract static class Builder {
		public abstract Builder exception(List<String> val);

		public abstract RoutePlannerError build();
	}

}
