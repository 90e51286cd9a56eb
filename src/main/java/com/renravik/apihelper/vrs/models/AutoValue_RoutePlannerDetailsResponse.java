/*
 * Converts RoutePlannerDetailsResponse to and from a JSON object with the members success, data
 * and errors. The constructor forwards its three values to the superclass. The nested
 * GsonTypeAdapter writes the members in that fixed order and reads them into a
 * RoutePlannerDetailsResponse.Builder. It hands the data member to whatever adapter the Gson
 * returns for RoutePlannerDetailsData, so the nested object follows that type's registered
 * adapter. Adapters come from the Gson given at construction and are cached in volatile fields
 * after their first lookup.
 */
package com.renravik.apihelper.vrs.models;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

final class AutoValue_RoutePlannerDetailsResponse extends $AutoValue_RoutePlannerDetailsResponse {
    /**
     * success is a primitive boolean here, so unlike data and errors it cannot arrive as null.
     */
    public AutoValue_RoutePlannerDetailsResponse(
            final boolean success,
            final RoutePlannerDetailsData data,
            final RoutePlannerAddRouteError errors) {
        super(
                success,
                data,
                errors);
    }

    public static final class GsonTypeAdapter extends TypeAdapter<RoutePlannerDetailsResponse> {

        private final Gson gson;
        /**
         * Fetched once and reused; a first-use race between threads only repeats the lookup.
         */
        private volatile TypeAdapter<Boolean> booleanAdapter;
        private volatile TypeAdapter<RoutePlannerDetailsData> routePlannerDetailsDataAdapter;
        private volatile TypeAdapter<RoutePlannerAddRouteError> routePlannerAddRouteErrorAdapter;

        public GsonTypeAdapter(final Gson gson) {
            this.gson = gson;
        }

        @Override
        public void write(final JsonWriter jsonWriter, final RoutePlannerDetailsResponse object) throws IOException {
            if (object == null) {
                jsonWriter.nullValue();
                return;
            }
            jsonWriter.beginObject();
            // success gets no null check, unlike the other two members, so it is written on every
            // call, false included.
            jsonWriter.name("success");
            TypeAdapter<Boolean> booleanAdapter = this.booleanAdapter;
            if (booleanAdapter == null) {
                this.booleanAdapter = booleanAdapter = this.gson.getAdapter(Boolean.class);
            }
            booleanAdapter.write(jsonWriter, object.success());
            jsonWriter.name("data");
            // With null data the name is followed by JSON null; otherwise the nested object is
            // written entirely by the RoutePlannerDetailsData adapter.
            if (object.data() == null) {
                jsonWriter.nullValue();
            } else {
                TypeAdapter<RoutePlannerDetailsData> routePlannerDetailsDataAdapter = this.routePlannerDetailsDataAdapter;
                if (routePlannerDetailsDataAdapter == null) {
                    this.routePlannerDetailsDataAdapter = routePlannerDetailsDataAdapter = this.gson.getAdapter(RoutePlannerDetailsData.class);
                }
                routePlannerDetailsDataAdapter.write(jsonWriter, object.data());
            }
            jsonWriter.name("errors");
            if (object.errors() == null) {
                jsonWriter.nullValue();
            } else {
                TypeAdapter<RoutePlannerAddRouteError> routePlannerAddRouteErrorAdapter = this.routePlannerAddRouteErrorAdapter;
                if (routePlannerAddRouteErrorAdapter == null) {
                    this.routePlannerAddRouteErrorAdapter = routePlannerAddRouteErrorAdapter = this.gson.getAdapter(RoutePlannerAddRouteError.class);
                }
                routePlannerAddRouteErrorAdapter.write(jsonWriter, object.errors());
            }
            jsonWriter.endObject();
        }

        @Override
        public RoutePlannerDetailsResponse read(final JsonReader jsonReader) throws IOException {
            // A JSON null root returns null without building anything.
            if (jsonReader.peek() == JsonToken.NULL) {
                jsonReader.nextNull();
                return null;
            }
            jsonReader.beginObject();
            final RoutePlannerDetailsResponse.Builder builder = RoutePlannerDetailsResponse.builder();
            while (jsonReader.hasNext()) {
                final String _name = jsonReader.nextName();
                // Null members are skipped before the switch, so {"success": null} never passes a
                // null Boolean to builder.success; the builder simply receives no value for it.
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.nextNull();
                    continue;
                }
                switch (_name) {
                    case "success": {
                        TypeAdapter<Boolean> booleanAdapter = this.booleanAdapter;
                        if (booleanAdapter == null) {
                            this.booleanAdapter = booleanAdapter = this.gson.getAdapter(Boolean.class);
                        }
                        builder.success((Boolean) booleanAdapter.read(jsonReader));
                        break;
                    }
                    case "data": {
                        TypeAdapter<RoutePlannerDetailsData> routePlannerDetailsDataAdapter = this.routePlannerDetailsDataAdapter;
                        if (routePlannerDetailsDataAdapter == null) {
                            this.routePlannerDetailsDataAdapter = routePlannerDetailsDataAdapter = this.gson.getAdapter(RoutePlannerDetailsData.class);
                        }
                        builder.data((RoutePlannerDetailsData) routePlannerDetailsDataAdapter.read(jsonReader));
                        break;
                    }
                    case "errors": {
                        TypeAdapter<RoutePlannerAddRouteError> routePlannerAddRouteErrorAdapter = this.routePlannerAddRouteErrorAdapter;
                        if (routePlannerAddRouteErrorAdapter == null) {
                            this.routePlannerAddRouteErrorAdapter = routePlannerAddRouteErrorAdapter = this.gson.getAdapter(RoutePlannerAddRouteError.class);
                        }
                        builder.errors((RoutePlannerAddRouteError) routePlannerAddRouteErrorAdapter.read(jsonReader));
                        break;
                    }
                    // Unknown members are skipped whole, including any nested content.
                    default: {
                        jsonReader.skipValue();
                        break;
                    }
                }
            }
            // build is called even when no member was recognized, for example for {}.
            jsonReader.endObject();
            return builder.build();
        }

        @Override
        public String toString() {
            return "TypeAdapter(RoutePlannerDetailsResponse)";
        }
    }
}
