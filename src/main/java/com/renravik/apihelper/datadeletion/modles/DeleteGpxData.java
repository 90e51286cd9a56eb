/*
 * Abstract JSON model for the GPX part of a deletion response, carrying status and message text, a
 * data string and a Boolean deleted flag. Objects are parsed through JsonTools, created with the
 * nested Builder or copied into one by toBuilder, and typeAdapter hands Gson the adapter for this
 * type.
 */
package com.renravik.apihelper.datadeletion.modles;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.renravik.apihelper.ToolsJsonObject;

import vms.ads.JsonTools;

public abstract class DeleteGpxData extends ToolsJsonObject {

    public static DeleteGpxData fromJson(String json) {
        return (DeleteGpxData) JsonTools.fromJson(DeleteGpxData.class, json);
    }

    public static Builder builder() {
        return new $AutoValue_DeleteGpxData.Builder();
    }

    public abstract String status();

    public abstract String message();

    public abstract String data();

    public abstract Boolean deleted();

    public abstract Builder toBuilder();

    public static TypeAdapter<DeleteGpxData> typeAdapter(Gson gson) {
        // Each call creates a new adapter object bound to the given Gson.
        return new AutoValue_DeleteGpxData.GsonTypeAdapter(gson);
    }

    public abstract static class Builder {
        public abstract Builder status(String status);

        public abstract Builder message(String message);

        public abstract Builder data(String data);

        public abstract Builder deleted(Boolean deleted);

        public abstract DeleteGpxData build();
    }
}
