/*
 * Abstract JSON model for the accounts part of a deletion response, holding status and message
 * text, a data string and a Boolean deleted flag. Instances come from fromJson, from builder() or
 * from toBuilder() on an existing object, and typeAdapter gives Gson the adapter for this type.
 */
package com.renravik.apihelper.datadeletion.modles;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.renravik.apihelper.ToolsJsonObject;

import vms.ads.JsonTools;

public abstract class DeleteAccountsData extends ToolsJsonObject {

    public static DeleteAccountsData fromJson(String json) {
        // The cast succeeds only if JsonTools.fromJson returns an instance of the class it is
        // given.
        return (DeleteAccountsData) JsonTools.fromJson(DeleteAccountsData.class, json);
    }

    public static Builder builder() {
        return new $AutoValue_DeleteAccountsData.Builder();
    }

    public abstract String status();

    public abstract String message();

    public abstract String data();

    public abstract Boolean deleted();

    public abstract Builder toBuilder();

    public static TypeAdapter<DeleteAccountsData> typeAdapter(Gson gson) {
        return new AutoValue_DeleteAccountsData.GsonTypeAdapter(gson);
    }

    public abstract static class Builder {
        public abstract Builder status(String status);

        public abstract Builder message(String message);

        public abstract Builder data(String data);

        public abstract Builder deleted(Boolean deleted);

        public abstract DeleteAccountsData build();
    }
}
