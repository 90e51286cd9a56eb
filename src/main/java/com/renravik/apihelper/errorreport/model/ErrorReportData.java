/*
 * Immutable value for one error report entry: a user name, feedback details, a device model and an
 * app version, each of which may be null. Instances come from builder(), from toBuilder() copies,
 * or from fromJson. typeAdapter exposes the nested Gson adapter that reads and writes the fields
 * under the same names.
 */
package com.renravik.apihelper.errorreport.model;

import androidx.annotation.Nullable;

import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.renravik.apihelper.ToolsJsonObject;

import vms.ads.JsonTools;

@AutoValue
public abstract class ErrorReportData extends ToolsJsonObject {

    @Nullable
    public abstract String userName();

    @Nullable
    public abstract String feedbackDetails();

    @Nullable
    public abstract String deviceModel();

    @Nullable
    public abstract String appVersion();

    /**
     * Returns a builder preloaded with this entry's values, for copies with a few fields changed.
     */
    public abstract Builder toBuilder();

    public static Builder builder() {
        return new $AutoValue_ErrorReportData.Builder();
    }

    @AutoValue.Builder
    public abstract static class Builder {
        public abstract Builder userName(String input);

        public abstract Builder feedbackDetails(String input);

        public abstract Builder deviceModel(String input);

        public abstract Builder appVersion(String input);

        public abstract ErrorReportData build();
    }

    public static TypeAdapter<ErrorReportData> typeAdapter(Gson gson) {
        return new AutoValue_ErrorReportData.GsonTypeAdapter(gson);
    }

    public static ErrorReportData fromJson(String jsonString) {
        // Parses through JsonTools and casts its result to this type.
        return (ErrorReportData) JsonTools.fromJson(ErrorReportData.class, jsonString);
    }
}
