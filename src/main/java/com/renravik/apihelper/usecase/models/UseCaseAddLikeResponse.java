/*
 * Immutable response to an add-like request, carrying a status string and a message string.
 * Instances come from the nested builder, whose build returns autoBuild's result. typeAdapter
 * supplies the Gson adapter that maps the "status" and "message" keys, and fromJson parses a JSON
 * string through JsonTools.
 */
package com.renravik.apihelper.usecase.models;

import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.renravik.apihelper.ToolsJsonObject;

import vms.ads.JsonTools;

@SuppressWarnings("AutoValueImmutableFields")
@AutoValue
public abstract class UseCaseAddLikeResponse extends ToolsJsonObject{
    public abstract String status();
    public abstract String message();

    /**
     * Copies the current status and message into a new builder so that a modified copy can be
     * made.
     */
    public abstract Builder toBuilder();

    public static Builder builder() {
        return new $AutoValue_UseCaseAddLikeResponse.Builder();
    }

    @AutoValue.Builder
    public abstract static class Builder {
        public abstract Builder status(String status);

        public abstract Builder message(String message);

        public abstract UseCaseAddLikeResponse autoBuild();

        /**
         * Returns exactly what autoBuild produces; the JSON read path ends by calling this method.
         */
        public UseCaseAddLikeResponse build() {
            return autoBuild();
        }
    }

    /**
     * Returns a new adapter bound to the given Gson, from which its String delegate is fetched.
     */
    public static TypeAdapter<UseCaseAddLikeResponse> typeAdapter(Gson gson) {
        return new AutoValue_UseCaseAddLikeResponse.GsonTypeAdapter(gson);
    }

    /**
     * Hands the string and this class to JsonTools.fromJson and casts the result to
     * UseCaseAddLikeResponse.
     */
    public static UseCaseAddLikeResponse fromJson(String json) {
        return (UseCaseAddLikeResponse) JsonTools.fromJson(UseCaseAddLikeResponse.class, json);
    }
}
