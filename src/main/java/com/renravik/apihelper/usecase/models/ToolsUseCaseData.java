/*
 * Immutable value type for one use-case entry: six string properties (ID, user name, details,
 * device model, tool name, app version) and two int properties, liked and toolID. Instances are
 * created through the nested builder or parsed from JSON. typeAdapter hands out the matching Gson
 * TypeAdapter, and fromJson delegates parsing of a JSON string to JsonTools.
 */
package com.renravik.apihelper.usecase.models;

import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.renravik.apihelper.ToolsJsonObject;

import vms.ads.JsonTools;

@SuppressWarnings("AutoValueImmutableFields")
@AutoValue
public abstract class ToolsUseCaseData extends ToolsJsonObject {
    public abstract String useCaseID();

    public abstract String userName();

    public abstract String useCaseDetails();

    /**
     * A primitive int, so it cannot be null; the JSON adapter writes it without a null check.
     */
    public abstract int liked();

    public abstract String deviceModel();

    public abstract int toolID();

    public abstract String toolName();

    public abstract String appVersion();

    /**
     * Returns a builder pre-filled with this instance's values, so one property can be changed and
     * the result rebuilt without mutating this object.
     */
    public abstract Builder toBuilder();

    public static Builder builder() {
        return new $AutoValue_ToolsUseCaseData.Builder();
    }

    @AutoValue.Builder
    public abstract static class Builder {
        public abstract Builder useCaseID(String useCaseID);

        public abstract Builder userName(String userName);

        public abstract Builder useCaseDetails(String useCaseDetails);

        public abstract Builder liked(int liked);

        public abstract Builder deviceModel(String deviceModel);

        public abstract Builder toolID(int toolID);

        public abstract Builder toolName(String toolName);

        public abstract Builder appVersion(String appVersion);

        public abstract ToolsUseCaseData build();
    }

    /**
     * Gives Gson the adapter that controls the JSON key names and null handling for this type; a
     * new adapter is created on each call.
     */
    public static TypeAdapter<ToolsUseCaseData> typeAdapter(Gson gson) {
        return new AutoValue_ToolsUseCaseData.GsonTypeAdapter(gson);
    }

    /**
     * Delegates parsing to JsonTools.fromJson with this class and casts the result back to
     * ToolsUseCaseData.
     */
    public static ToolsUseCaseData fromJson(String json) {
        return (ToolsUseCaseData) JsonTools.fromJson(ToolsUseCaseData.class, json);
    }
}
