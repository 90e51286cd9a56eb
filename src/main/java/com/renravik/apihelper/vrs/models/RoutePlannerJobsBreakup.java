/*
 * Immutable triple of job counts, queued, finished and failed, held as jobsBreakup() in
 * RoutePlannerHistoryResponse and read from JSON or built through the builder.
 */
package com.renravik.apihelper.vrs.models;

import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.renravik.apihelper.ToolsJsonObject;

import vms.ads.JsonTools;

@AutoValue
public abstract class RoutePlannerJobsBreakup extends ToolsJsonObject {

	public abstract int queued();

	public abstract int finished();

	public abstract int failed();

	public abstract Builder toBuilder();

	public static RoutePlannerJobsBreakup fromJson(String json) {
		return JsonTools.fromJson(RoutePlannerJobsBreakup.class, json);
	}

	public static Builder builder() {
		return new AutoValue_RoutePlannerJobsBreakup.Builder();
	}

	public static TypeAdapter<RoutePlannerJobsBreakup> typeAdapter(Gson gson) {
		return new AutoValue_RoutePlannerJobsBreakup.GsonTypeAdapter(gson);
	}

	@AutoValue.Builder
	public abstract static class Builder {
		public abstract Builder queued(int val);

		public abstract Builder finished(int val);

		public abstract Builder failed(int val);

		/**
		 * All three counts are int, so build() throws IllegalStateException unless each setter was
		 * called; the values are stored as given, with no range check.
		 */
		public abstract RoutePlannerJobsBreakup build();
	}

}
