/*
 * Abstract top-level model of a user-data deletion response: an overall status and message, plus
 * one nested result each for GPX data, devices, saved locations and accounts. It can be parsed
 * from a string via JsonTools, built through its Builder, or read and written by the adapter from
 * typeAdapter, which fills the same Builder and finishes with build().
 */
package com.renravik.apihelper.datadeletion.modles;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.renravik.apihelper.ToolsJsonObject;

import vms.ads.JsonTools;

public abstract class UserDataDeletionResponse extends ToolsJsonObject {

    public static UserDataDeletionResponse fromJson(String json) {
        return (UserDataDeletionResponse) JsonTools.fromJson(UserDataDeletionResponse.class, json);
    }

    public static Builder builder() {
        return new $AutoValue_UserDataDeletionResponse.Builder();
    }

    public abstract String status();

    public abstract String message();

    public abstract DeleteGpxData gpx();

    public abstract DeleteDevicesData devices();

    public abstract DeleteSavedLocationsData savedLocations();

    public abstract DeleteAccountsData accounts();

    public abstract Builder toBuilder();

    public static TypeAdapter<UserDataDeletionResponse> typeAdapter(Gson gson) {
        return new AutoValue_UserDataDeletionResponse.GsonTypeAdapter(gson);
    }

    public abstract static class Builder {
        public abstract Builder status(String status);

        public abstract Builder message(String message);

        public abstract Builder gpx(DeleteGpxData gpx);

        public abstract Builder devices(DeleteDevicesData devices);

        public abstract Builder savedLocations(DeleteSavedLocationsData savedLocations);

        public abstract Builder accounts(DeleteAccountsData accounts);

        public abstract UserDataDeletionResponse autoBuild();

        /**
         * build delegates to autoBuild, so any check added here also applies to objects read from
         * JSON, because the adapter's read ends with build().
         */
        public UserDataDeletionResponse build() {
            return autoBuild();
        }
    }
}
