/*
 * Converts RoutePlannerErrorDetails, a pair of string members id and error, to and from a JSON
 * object. The constructor forwards both values to the superclass. The nested GsonTypeAdapter
 * writes the two members in that order. It reads them, in any order, into a
 * RoutePlannerErrorDetails.Builder, using one String adapter fetched lazily from the supplied
 * Gson.
 */
package com.renravik.apihelper.vrs.models;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

final class AutoValue_RoutePlannerErrorDetails extends $AutoValue_RoutePlannerErrorDetails {
    public AutoValue_RoutePlannerErrorDetails(
            final String id,
            final String error) {
        // id and error are both String, so swapping the arguments would compile and exchange them
        // silently.
        super(
                id,
                error);
    }

    public static final class GsonTypeAdapter extends TypeAdapter<RoutePlannerErrorDetails> {

        private final Gson gson;
        /**
         * One cached String adapter serves both members; volatile makes a stored adapter visible
         * to other threads, and a race on first use only repeats the lookup.
         */
        private volatile TypeAdapter<String> stringAdapter;

        public GsonTypeAdapter(final Gson gson) {
            this.gson = gson;
        }

        @Override
        public void write(final JsonWriter jsonWriter, final RoutePlannerErrorDetails object) throws IOException {
            if (object == null) {
                jsonWriter.nullValue();
                return;
            }
            jsonWriter.beginObject();
            jsonWriter.name("id");
            // A null id still writes its name followed by null, so while nulls are serialized the
            // output keeps the same shape as a filled object.
            if (object.id() == null) {
                jsonWriter.nullValue();
            } else {
                TypeAdapter<String> stringAdapter = this.stringAdapter;
                if (stringAdapter == null) {
                    this.stringAdapter = stringAdapter = this.gson.getAdapter(String.class);
                }
                stringAdapter.write(jsonWriter, object.id());
            }
            jsonWriter.name("error");
            if (object.error() == null) {
                jsonWriter.nullValue();
            } else {
                TypeAdapter<String> stringAdapter = this.stringAdapter;
                if (stringAdapter == null) {
                    this.stringAdapter = stringAdapter = this.gson.getAdapter(String.class);
                }
                stringAdapter.write(jsonWriter, object.error());
            }
            jsonWriter.endObject();
        }

        @Override
        public RoutePlannerErrorDetails read(final JsonReader jsonReader) throws IOException {
            // A JSON null root returns null before any builder is created.
            if (jsonReader.peek() == JsonToken.NULL) {
                jsonReader.nextNull();
                return null;
            }
            jsonReader.beginObject();
            final RoutePlannerErrorDetails.Builder builder = RoutePlannerErrorDetails.builder();
            while (jsonReader.hasNext()) {
                final String _name = jsonReader.nextName();
                // Null members are skipped, so {"id": null, "error": "x"} calls only builder.error
                // and leaves id unset.
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.nextNull();
                    continue;
                }
                switch (_name) {
                    case "id": {
                        TypeAdapter<String> stringAdapter = this.stringAdapter;
                        if (stringAdapter == null) {
                            this.stringAdapter = stringAdapter = this.gson.getAdapter(String.class);
                        }
                        builder.id((String) stringAdapter.read(jsonReader));
                        break;
                    }
                    case "error": {
                        TypeAdapter<String> stringAdapter = this.stringAdapter;
                        if (stringAdapter == null) {
                            this.stringAdapter = stringAdapter = this.gson.getAdapter(String.class);
                        }
                        builder.error((String) stringAdapter.read(jsonReader));
                        break;
                    }
                    default: {
                        // Unknown members, objects and arrays included, are consumed whole and
                        // ignored.
                        jsonReader.skipValue();
                        break;
                    }
                }
            }
            jsonReader.endObject();
            // build runs even when neither member was seen, for example for {}.
            return builder.build();
        }

        @Override
        public String toString() {
            return "TypeAdapter(RoutePlannerErrorDetails)";
        }
    }
}
