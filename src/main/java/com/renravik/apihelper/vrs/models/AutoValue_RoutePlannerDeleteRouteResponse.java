/*
 * Reads and writes RoutePlannerDeleteRouteResponse, a success flag plus a string data field, as a
 * JSON object through a Gson TypeAdapter. Boolean and String adapters are taken from the supplied
 * Gson on first use and cached. Read builds the object through its builder, taking keys in any
 * order and ignoring nulls and unknown keys.
 */
package com.renravik.apihelper.vrs.models;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

final class AutoValue_RoutePlannerDeleteRouteResponse extends $AutoValue_RoutePlannerDeleteRouteResponse {

    /**
     * success is primitive and so always has a value, while data may be null.
     */
    public AutoValue_RoutePlannerDeleteRouteResponse(
            final boolean success,
            final String data) {
        super(success, data);
    }

    public static final class GsonTypeAdapter extends TypeAdapter<RoutePlannerDeleteRouteResponse> {

        private final Gson gson;
        private volatile TypeAdapter<Boolean> booleanAdapter;
        /**
         * Cached String adapter, filled the first time data is written or read.
         */
        private volatile TypeAdapter<String> stringAdapter;

        public GsonTypeAdapter(Gson gson) {
            this.gson = gson;
        }

        @Override
        @SuppressWarnings("unchecked")
        public void write(JsonWriter out, RoutePlannerDeleteRouteResponse model) throws IOException {
            if (model == null) {
                out.nullValue();
                return;
            }
            out.beginObject();
            // success is always written as true or false. A null data is written as an explicit
            // null, so both keys always appear.
            out.name("success");
            TypeAdapter<Boolean> booleanAdapter = this.booleanAdapter;
            if (booleanAdapter == null) {
                this.booleanAdapter = booleanAdapter = gson.getAdapter(Boolean.class);
            }
            booleanAdapter.write(out, model.success());
            out.name("data");
            if (model.data() == null) {
                out.nullValue();
            } else {
                TypeAdapter<String> stringAdapter = this.stringAdapter;
                if (stringAdapter == null) {
                    this.stringAdapter = stringAdapter = (TypeAdapter<String>) gson.getAdapter(String.class);
                }
                stringAdapter.write(out, model.data());
            }
            out.endObject();
        }

        @SuppressWarnings("unchecked")
        @Override
        public RoutePlannerDeleteRouteResponse read(JsonReader in) throws IOException {
            // A top-level JSON null yields a null response rather than one built from an empty
            // builder.
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return null;
            }
            in.beginObject();
            RoutePlannerDeleteRouteResponse.Builder builder = RoutePlannerDeleteRouteResponse.builder();
            while (in.hasNext()) {
                final String name = in.nextName();
                // A null value is dropped before the switch. For example,
                // {"success":true,"data":null} passes only success to the builder.
                if (in.peek() == JsonToken.NULL) {
                    in.nextNull();
                    continue;
                }
                switch (name) {
                    case "success": {
                        TypeAdapter<Boolean> booleanAdapter = this.booleanAdapter;
                        if (booleanAdapter == null) {
                            this.booleanAdapter = booleanAdapter = gson.getAdapter(Boolean.class);
                        }
                        builder.success(booleanAdapter.read(in));
                        break;
                    }
                    case "data": {
                        TypeAdapter<String> stringAdapter = (TypeAdapter<String>) this.stringAdapter;
                        if (stringAdapter == null) {
                            this.stringAdapter = stringAdapter = (TypeAdapter<String>) gson.getAdapter(String.class);
                        }
                        // Gson's String adapter turns a JSON number or boolean into its text, but
                        // an object or array here makes it throw.
                        builder.data(stringAdapter.read(in));
                        break;
                    }
                    // Unknown keys are skipped together with their whole value.
                    default: {
                        in.skipValue();
                    }
                }
            }
            in.endObject();
            // Built only after the closing brace has been consumed.
            return builder.build();
        }

        @Override
        public String toString() {
            // Names the handled type when the adapter is printed.
            return "TypeAdapter(" + "RoutePlannerDeleteRouteResponse" + ")";
        }
    }
}
