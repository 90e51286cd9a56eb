package com.renravik.apihelper.datadeletion.modles;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.renravik.apihelper.ToolsJsonObject;

import vms.ads.JsonTools;

public abstract class DeleteDevicesData extends ToolsJsonObject {

    public static DeleteDevicesData fromJson(String json) {
        return (DeleteDevicesData) JsonTools.fromJson(DeleteDevicesData.class, json);
    }

    public static Builder builder() {
        return new $AutoValue_DeleteDevicesData.Builder();
    }

    public abstract String status();

    public abstract String message();

    public abstract String data();

    /**
     * deleted is a Boolean object rather than a primitive, so it can also hold null as well as
     * true and false.
     */
    public abstract Boolean deleted();

    public abstract Builder toBuilder();

    public static TypeAdapter<DeleteDevicesData> typeAdapter(Gson gson) {
        return new AutoValue_DeleteDevicesData.GsonTypeAdapter(gson);
    }

    public abstract static class Builder {
        public abstract Builder status(String status);

        public abstract Builder message(String message);

        public abstract Builder data(String data);

        public abstract Builder deleted(Boolean deleted);

        public abstract DeleteDevicesData build();
    }
}
