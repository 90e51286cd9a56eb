/*
 * Abstract JSON model for the saved-locations part of a deletion response, with status and message
 * text, a data string and a Boolean deleted flag. Values enter through fromJson, which delegates
 * parsing to JsonTools, or through the nested Builder reached by builder() or toBuilder(), and
 * typeAdapter registers the Gson adapter.
 */
package com.renravik.apihelper.datadeletion.modles;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.renravik.apihelper.ToolsJsonObject;

import vms.ads.JsonTools;

public abstract class DeleteSavedLocationsData extends ToolsJsonObject {

    public static DeleteSavedLocationsData fromJson(String json) {
        // Parsing is left entirely to JsonTools. The cast only narrows the type of the object it
        // returns.
        return (DeleteSavedLocationsData) JsonTools.fromJson(DeleteSavedLocationsData.class, json);
    }

    public static Builder builder() {
        return new $AutoValue_DeleteSavedLocationsData.Builder();
    }

    public abstract String status();

    public abstract String message();

    public abstract String data();

    public abstract Boolean deleted();

    public abstract Builder toBuilder();

    public static TypeAdapter<DeleteSavedLocationsData> typeAdapter(Gson gson) {
        return new AutoValue_DeleteSavedLocationsData.GsonTypeAdapter(gson);
    }

    public abstract static class Builder {
        public abstract Builder status(String status);

        public abstract Builder message(String message);

        public abstract Builder data(String data);

        public abstract Builder deleted(Boolean deleted);

        public abstract DeleteSavedLocationsData build();
    }
}
