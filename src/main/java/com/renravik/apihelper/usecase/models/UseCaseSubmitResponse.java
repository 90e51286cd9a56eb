/*
 * Immutable response to a submit request, holding a status string and a message string. Values are
 * made with the nested builder; build returns autoBuild's result. typeAdapter gives Gson the
 * adapter that reads and writes the two keys, and fromJson turns a JSON string into an instance
 * through JsonTools.
 */
package com.renravik.apihelper.usecase.models;

import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.renravik.apihelper.ToolsJsonObject;

import vms.ads.JsonTools;

@SuppressWarnings("AutoValueImmutableFields")
@AutoValue
public abstract class UseCaseSubmitResponse extends ToolsJsonObject{
    public abstract String status();
    public abstract String message();

    /**
     * Starts a builder from this instance's status and message, leaving this instance unchanged.
     */
    public abstract Builder toBuilder();

    public static Builder builder() {
        return new $AutoValue_UseCaseSubmitResponse.Builder();
    }

    @AutoValue.Builder
    public abstract static class Builder {
        public abstract Builder status(String status);

        public abstract Builder message(String message);

        public abstract UseCaseSubmitResponse autoBuild();

        /**
         * Just returns autoBuild's result; the JSON read path reaches the built value through this
         * method.
         */
        public UseCaseSubmitResponse build() {
            return autoBuild();
        }
    }

    /**
     * Creates a new adapter bound to the given Gson for each call.
     */
    public static TypeAdapter<UseCaseSubmitResponse> typeAdapter(Gson gson) {
        return new AutoValue_UseCaseSubmitResponse.GsonTypeAdapter(gson);
    }

    /**
     * Parses through JsonTools.fromJson with this class, then casts the result to
     * UseCaseSubmitResponse.
     */
    public static UseCaseSubmitResponse fromJson(String json) {
        return (UseCaseSubmitResponse) JsonTools.fromJson(UseCaseSubmitResponse.class, json);
    }

}
