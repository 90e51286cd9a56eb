/*
 * Immutable envelope for a job-details reply: a success flag plus the job data and an error
 * object, both @Nullable so either may be absent. Parsing goes through fromJson or the generated
 * Gson adapter, and construction in code goes through the builder.
 */
package com.renravik.apihelper.vrs.models;

import androidx.annotation.Nullable;

import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.renravik.apihelper.ToolsJsonObject;

import vms.ads.JsonTools;

@AutoValue
public abstract class RoutePlannerDetailsResponse extends ToolsJsonObject {

	public abstract boolean success();

	/**
	 * Null when the reply has no job data, so callers must check it before reading jobId(),
	 * status() or result().
	 */
	@Nullable
	public abstract RoutePlannerDetailsData data();

	/**
	 * Typed as RoutePlannerAddRouteError, not RoutePlannerError, so the error JSON is read with
	 * that class's adapter; null when the reply has no errors.
	 */
	@Nullable
	public abstract RoutePlannerAddRouteError errors();

	public abstract Builder toBuilder();

	public static RoutePlannerDetailsResponse fromJson(String json) {
		return JsonTools.fromJson(RoutePlannerDetailsResponse.class, json);
	}

	public static Builder builder() {
		return new AutoValue_RoutePlannerDetailsResponse.Builder();
	}

	public static TypeAdapter<RoutePlannerDetailsResponse> typeAdapter(Gson gson) {
		return new AutoValue_RoutePlannerDetailsResponse.GsonTypeAdapter(gson);
	}

	@AutoValue.Builder
	public abstract static class Builder {
		public abstract Builder success(boolean val);

		public abstract Builder data(RoutePlannerDetailsData val);

		public abstract Builder errors(RoutePlannerAddRouteError val);

		public abstract RoutePlannerDetailsResponse autoBuild();

		/**
		 * Wraps autoBuild(), which throws IllegalStateException if success was left unset. data
		 * and errors may be left unset, as a reply may carry only one of them.
		 */
		public RoutePlannerDetailsResponse build() {
			return autoBuild();
		}
	}
}
