/*
 * Immutable response holding a status string and a list of ToolsUseCaseData entries. Values are
 * built through the nested builder, whose build method returns autoBuild's result. JSON conversion
 * goes through the adapter returned by typeAdapter, and fromJson delegates string parsing to
 * JsonTools.
 */
package com.renravik.apihelper.usecase.models;

import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.renravik.apihelper.ToolsJsonObject;

import java.util.List;

import vms.ads.JsonTools;

@SuppressWarnings("AutoValueImmutableFields")
@AutoValue
public abstract class ToolsUseCaseResponse extends ToolsJsonObject{
    public abstract String status();
    /**
     * The list is stored as given; a value parsed from JSON holds whatever list the Gson list
     * adapter produced.
     */
    public abstract List<ToolsUseCaseData> useCases();

    public abstract Builder toBuilder();

    public static Builder builder() {
        return new $AutoValue_ToolsUseCaseResponse.Builder();
    }

    @AutoValue.Builder
    public abstract static class Builder {
        public abstract Builder status(String status);

        public abstract Builder useCases(List<ToolsUseCaseData> useCases);

        public abstract ToolsUseCaseResponse autoBuild();

        /**
         * Callers and the JSON read path use build, which simply returns autoBuild's result.
         */
        public ToolsUseCaseResponse build() {
            return autoBuild();
        }
    }

    /**
     * Supplies the nested Gson adapter, which handles the useCases list through a separately
     * resolved list adapter.
     */
    public static TypeAdapter<ToolsUseCaseResponse> typeAdapter(Gson gson) {
        return new AutoValue_ToolsUseCaseResponse.GsonTypeAdapter(gson);
    }

    /**
     * Parses a JSON string through JsonTools.fromJson using this class, then casts the result to
     * ToolsUseCaseResponse.
     */
    public static ToolsUseCaseResponse fromJson(String json) {
        return (ToolsUseCaseResponse) JsonTools.fromJson(ToolsUseCaseResponse.class, json);
    }
}
