/*
 * Immutable response holding a status and a list of ErrorReportData entries, both of which may be
 * null. It is built through Builder and read from JSON with the nested Gson adapter that
 * typeAdapter returns, or through fromJson.
 */
package com.renravik.apihelper.errorreport.model;

import androidx.annotation.Nullable;

import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.renravik.apihelper.ToolsJsonObject;

import java.util.List;

import vms.ads.JsonTools;

@AutoValue
public abstract class ToolsErrorReportResponse extends ToolsJsonObject {

    @Nullable
    public abstract String status();

    /**
     * Null when the key is missing or JSON null, and empty only for an empty array, so callers
     * need to handle both cases.
     */
    @Nullable
    public abstract List<ErrorReportData> feedbackDataList();

    public abstract Builder toBuilder();

    public static Builder builder() {
        return new $AutoValue_ToolsErrorReportResponse.Builder();
    }

    @AutoValue.Builder
    public abstract static class Builder {
        public abstract Builder status(String input);

        public abstract Builder feedbackDataList(List<ErrorReportData> input);

        public abstract ToolsErrorReportResponse autoBuild();

        public ToolsErrorReportResponse build() {
            return autoBuild();
        }
    }

    public static TypeAdapter<ToolsErrorReportResponse> typeAdapter(Gson gson) {
        return new AutoValue_ToolsErrorReportResponse.GsonTypeAdapter(gson);
    }

    public static ToolsErrorReportResponse fromJson(String jsonString) {
        // Parses through JsonTools and casts its result to this type.
        return (ToolsErrorReportResponse) JsonTools.fromJson(ToolsErrorReportResponse.class, jsonString);
    }
}
