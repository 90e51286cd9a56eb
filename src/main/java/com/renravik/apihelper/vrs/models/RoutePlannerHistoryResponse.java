/*
 * Immutable envelope for the job history reply: a success flag, a list of RoutePlannerHistoryData
 * entries, a RoutePlannerJobsBreakup of queued, finished and failed counts, and a
 * RoutePlannerError. None of the object properties is @Nullable, so all four must be present for
 * an instance to exist.
 */
package com.renravik.apihelper.vrs.models;

import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.renravik.apihelper.ToolsJsonObject;

import java.util.List;

import vms.ads.JsonTools;

@AutoValue
public abstract class RoutePlannerHistoryResponse extends ToolsJsonObject {

	public abstract boolean success();

	public abstract List<RoutePlannerHistoryData> data();

	public abstract RoutePlannerJobsBreakup jobsBreakup();

	public abstract RoutePlannerError errors();

	public abstract Builder toBuilder();

	public static RoutePlannerHistoryResponse fromJson(String json) {
		return JsonTools.fromJson(RoutePlannerHistoryResponse.class, json);
	}

	public static Builder builder() {
		return new AutoValue_RoutePlannerHistoryResponse.Builder();
	}

	public static TypeAdapter<RoutePlannerHistoryResponse> typeAdapter(Gson gson) {
		return new AutoValue_RoutePlannerHistoryResponse.GsonTypeAdapter(gson);
	}

	@AutoValue.Builder
	public abstract static class Builder {
		public abstract Builder success(boolean val);

		public abstract Builder data(List<RoutePlannerHistoryData> val);

		public abstract Builder jobsBreakup(RoutePlannerJobsBreakup val);

		public abstract Builder errors(RoutePlannerError val);

		public abstract RoutePlannerHistoryResponse autoBuild();

		/**
		 * Only delegates to autoBuild(), which throws IllegalStateException if any of the four
		 * properties was never set.
		 */
		public RoutePlannerHistoryResponse build() {
			return autoBuild();
		}
	}

}
