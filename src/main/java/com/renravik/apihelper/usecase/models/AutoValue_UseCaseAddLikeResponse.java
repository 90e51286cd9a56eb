/*
 * Converts UseCaseAddLikeResponse values to and from a JSON object with a "status" key and a
 * "message" key, both strings. write always emits both keys in that order and writes null for a
 * missing value. read matches the keys in any order, leaves a property unset when its value is
 * null, ignores other keys, and returns the builder's result. A single String adapter taken from
 * the supplied Gson on first use serves both keys in both directions.
 */
package com.renravik.apihelper.usecase.models;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

@SuppressWarnings("deprecation")
final class AutoValue_UseCaseAddLikeResponse extends $AutoValue_UseCaseAddLikeResponse {

    public static final class GsonTypeAdapter extends TypeAdapter<UseCaseAddLikeResponse> {

        private final Gson gson;
        /**
         * Fetched from Gson on first use by either write or read, then reused; volatile makes the
         * stored adapter visible to other threads without a lock.
         */
        private volatile TypeAdapter<String> stringAdapter;

        public GsonTypeAdapter(Gson gson) {
            this.gson = gson;
        }

        @Override
        public void write(JsonWriter jsonWriter, UseCaseAddLikeResponse object) throws IOException {
            // A null response is written as the JSON literal null, not as an empty object.
            if (object == null) {
                jsonWriter.nullValue();
                return;
            }
            jsonWriter.beginObject();
            jsonWriter.name("status");
            if (object.status() == null) {
                jsonWriter.nullValue();
            } else {
                TypeAdapter<String> adapter = this.stringAdapter;
                if (adapter == null) {
                    adapter = this.gson.getAdapter(String.class);
                    this.stringAdapter = adapter;
                }
                adapter.write(jsonWriter, object.status());
            }
            jsonWriter.name("message");
            // The message key is still written when the value is null, so the output always has
            // exactly two keys.
            if (object.message() == null) {
                jsonWriter.nullValue();
            } else {
                TypeAdapter<String> adapter1 = this.stringAdapter;
                if (adapter1 == null) {
                    adapter1 = this.gson.getAdapter(String.class);
                    this.stringAdapter = adapter1;
                }
                adapter1.write(jsonWriter, object.message());
            }
            jsonWriter.endObject();
        }

        @Override
        @SuppressWarnings({"unchecked", "rawtypes"})
        public UseCaseAddLikeResponse read(JsonReader jsonReader) throws IOException {
            // Returns null for a JSON null instead of building an object with nothing set.
            if (jsonReader.peek() == JsonToken.NULL) {
                jsonReader.nextNull();
                return null;
            }
            jsonReader.beginObject();
            UseCaseAddLikeResponse.Builder builder = UseCaseAddLikeResponse.builder();
            while (jsonReader.hasNext()) {
                String _name = jsonReader.nextName();
                // Skips a null value without calling the builder; for
                // {"status":"ok","message":null} only status is set.
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.nextNull();
                    continue;
                }
                switch (_name) {
                    case "status": {
                        TypeAdapter<String> adapter = this.stringAdapter;
                        if (adapter == null) {
                            adapter = this.gson.getAdapter(String.class);
                            this.stringAdapter = adapter;
                        }
                        builder.status(adapter.read(jsonReader));
                        break;
                    }
                    case "message": {
                        TypeAdapter<String> adapter1 = this.stringAdapter;
                        if (adapter1 == null) {
                            adapter1 = this.gson.getAdapter(String.class);
                            this.stringAdapter = adapter1;
                        }
                        builder.message(adapter1.read(jsonReader));
                        break;
                    }
                    // Unrecognised keys are consumed with skipValue so that the reader stays
                    // aligned on the next name.
                    default: {
                        jsonReader.skipValue();
                    }
                }
            }
            jsonReader.endObject();
            return builder.build();
        }

        @Override
        public String toString() {
            return "TypeAdapter(" + "UseCaseAddLikeResponse" + ")";
        }
    }

    /**
     * Passes status and message to the superclass in that order.
     */
    public AutoValue_UseCaseAddLikeResponse(String status, String message) {
        super(status, message);
    }
}
