/*
 * Converts RoutePlannerError, whose only member is a list of strings named exception, to and from
 * a JSON object. The nested GsonTypeAdapter writes {"exception": [...]} and reads that shape back
 * into a RoutePlannerError.Builder. It hands the array to the adapter the Gson provides for
 * List<String> and caches that adapter after the first lookup.
 */
package com.renravik.apihelper.vrs.models;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.List;

final class AutoValue_RoutePlannerError extends $AutoValue_RoutePlannerError {
    public AutoValue_RoutePlannerError(
            final List<String> exception) {
        super(
                exception);
    }

    public static final class GsonTypeAdapter extends TypeAdapter<RoutePlannerError> {

        private final Gson gson;
        /**
         * A parameterized type needs a TypeToken for its lookup, because List.class alone would
         * lose the String element type.
         */
        private volatile TypeAdapter<List<String>> listStringAdapter;

        public GsonTypeAdapter(final Gson gson) {
            this.gson = gson;
        }

        @Override
        @SuppressWarnings("unchecked")
        public void write(final JsonWriter jsonWriter, final RoutePlannerError object) throws IOException {
            if (object == null) {
                jsonWriter.nullValue();
                return;
            }
            jsonWriter.beginObject();
            jsonWriter.name("exception");
            if (object.exception() == null) {
                jsonWriter.nullValue();
            } else {
                TypeAdapter<List<String>> listStringAdapter = this.listStringAdapter;
                if (listStringAdapter == null) {
                    // getAdapter on the token from getParameterized is typed with a wildcard,
                    // which is why this cast is unchecked and the method suppresses the warning.
                    this.listStringAdapter = listStringAdapter = (TypeAdapter<List<String>>) this.gson.getAdapter(TypeToken.getParameterized(List.class, String.class));
                }
                listStringAdapter.write(jsonWriter, object.exception());
            }
            jsonWriter.endObject();
        }

        @Override
        @SuppressWarnings("unchecked")
        public RoutePlannerError read(final JsonReader jsonReader) throws IOException {
            if (jsonReader.peek() == JsonToken.NULL) {
                jsonReader.nextNull();
                return null;
            }
            jsonReader.beginObject();
            final RoutePlannerError.Builder builder = RoutePlannerError.builder();
            while (jsonReader.hasNext()) {
                final String _name = jsonReader.nextName();
                // A null exception member is skipped, so the builder gets no list at all;
                // {"exception": []} instead passes an empty list.
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.nextNull();
                    continue;
                }
                switch (_name) {
                    case "exception": {
                        TypeAdapter<List<String>> listStringAdapter = this.listStringAdapter;
                        if (listStringAdapter == null) {
                            this.listStringAdapter = listStringAdapter = (TypeAdapter<List<String>>) this.gson.getAdapter(TypeToken.getParameterized(List.class, String.class));
                        }
                        // Gson's List adapter reads the array into a new list with one element per
                        // array entry.
                        builder.exception((List<String>) listStringAdapter.read(jsonReader));
                        break;
                    }
                    // Other members are consumed and ignored, so only exception can reach the
                    // builder.
                    default: {
                        jsonReader.skipValue();
                        break;
                    }
                }
            }
            jsonReader.endObject();
            return builder.build();
        }

        @Override
        public String toString() {
            return "TypeAdapter(RoutePlannerError)";
        }
    }
}
