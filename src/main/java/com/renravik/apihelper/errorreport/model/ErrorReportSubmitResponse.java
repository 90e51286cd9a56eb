/*
 * Immutable reply to a submitted error report, holding a status and a message that may each be
 * null. It is built through Builder and read from JSON through the nested Gson adapter that
 * typeAdapter returns, or through fromJson.
 */
package com.renravik.apihelper.errorreport.model;

import androidx.annotation.Nullable;

import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.renravik.apihelper.ToolsJsonObject;

import vms.ads.JsonTools;

@AutoValue
public abstract class ErrorReportSubmitResponse extends ToolsJsonObject {

    @Nullable
    public abstract String status();

    @Nullable
    public abstract String message();

    public abstract Builder toBuilder();

    public static Builder builder() {
        return new $AutoValue_ErrorReportSubmitResponse.Builder();
    }

    @AutoValue.Builder
    public abstract static class Builder {
        public abstract Builder status(String input);

        public abstract Builder message(String input);

        public abstract ErrorReportSubmitResponse autoBuild();

        public ErrorReportSubmitResponse build() {
            // build() adds no check of its own and only wraps autoBuild, so any validation added
            // here would cover every way a response is built.
            return autoBuild();
        }
    }

    public static TypeAdapter<ErrorReportSubmitResponse> typeAdapter(Gson gson) {
        return new AutoValue_ErrorReportSubmitResponse.GsonTypeAdapter(gson);
    }

    public static ErrorReportSubmitResponse fromJson(String jsonString) {
        // Parses through JsonTools and casts its result to this type.
        return (ErrorReportSubmitResponse) JsonTools.fromJson(ErrorReportSubmitResponse.class, jsonString);
    }
}
