/*
 * Converts DeleteSavedLocationsData to and from JSON with Gson's streaming reader and writer.
 * GsonTypeAdapter writes the four properties as a fixed-key object and reads one back through
 * DeleteSavedLocationsData.builder(). It looks up the Boolean and String adapters from the given
 * Gson the first time they are needed and caches them in volatile fields that write() and read()
 * share. The constructor passes status, message, data and deleted to the superclass in that order.
 */
package com.renravik.apihelper.datadeletion.modles;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

final class AutoValue_DeleteSavedLocationsData extends $AutoValue_DeleteSavedLocationsData {

    public AutoValue_DeleteSavedLocationsData(
            String status,
            String message,
            String data,
            Boolean deleted) {
        super(status, message, data, deleted);
    }

    public static final class GsonTypeAdapter extends TypeAdapter<DeleteSavedLocationsData> {

        /**
         * Gson instance from which the delegate adapters are obtained on demand.
         */
        private final Gson gson;
        /**
         * Empty until a deleted value is first written or read; volatile so the stored adapter is
         * visible across threads.
         */
        private volatile TypeAdapter<Boolean> booleanAdapter;
        private volatile TypeAdapter<String> stringAdapter;

        public GsonTypeAdapter(Gson gson) {
            this.gson = gson;
        }

        @SuppressWarnings("unchecked")
        @Override
        public void write(JsonWriter jsonWriter, DeleteSavedLocationsData object) throws IOException {
            // A null object is written as JSON null.
            if (object == null) {
                jsonWriter.nullValue();
                return;
            }
            // All four keys are always emitted, in the order deleted, data, message, status; for
            // example deleted=false with the rest null gives
            // {"deleted":false,"data":null,"message":null,"status":null}.
            jsonWriter.beginObject();
            jsonWriter.name("deleted");
            if (object.deleted() == null) {
                jsonWriter.nullValue();
            } else {
                // Reads the field once into a local so a concurrent assignment cannot swap the
                // adapter between the check and the call.
                TypeAdapter<Boolean> tmpAdapter = this.booleanAdapter;
                if (tmpAdapter == null) {
                    this.booleanAdapter = tmpAdapter = this.gson.getAdapter(Boolean.class);
                }
                tmpAdapter.write(jsonWriter, object.deleted());
            }
            jsonWriter.name("data");
            if (object.data() == null) {
                jsonWriter.nullValue();
            } else {
                // The same cached String adapter is reused for message and status below.
                TypeAdapter<String> tmpAdapter = this.stringAdapter;
                if (tmpAdapter == null) {
                    this.stringAdapter = tmpAdapter = this.gson.getAdapter(String.class);
                }
                tmpAdapter.write(jsonWriter, object.data());
            }
            jsonWriter.name("message");
            if (object.message() == null) {
                jsonWriter.nullValue();
            } else {
                TypeAdapter<String> tmpAdapter = this.stringAdapter;
                if (tmpAdapter == null) {
                    this.stringAdapter = tmpAdapter = this.gson.getAdapter(String.class);
                }
                tmpAdapter.write(jsonWriter, object.message());
            }
            jsonWriter.name("status");
            if (object.status() == null) {
                jsonWriter.nullValue();
            } else {
                TypeAdapter<String> tmpAdapter = this.stringAdapter;
                if (tmpAdapter == null) {
                    this.stringAdapter = tmpAdapter = this.gson.getAdapter(String.class);
                }
                tmpAdapter.write(jsonWriter, object.status());
            }
            jsonWriter.endObject();
        }

        @SuppressWarnings("unchecked")
        @Override
        public DeleteSavedLocationsData read(JsonReader jsonReader) throws IOException {
            // A JSON null in place of the whole object returns null.
            if (jsonReader.peek() == JsonToken.NULL) {
                jsonReader.nextNull();
                return null;
            }
            jsonReader.beginObject();
            // Collecting values in the builder lets keys appear in any order; a key given twice
            // keeps its later value.
            DeleteSavedLocationsData.Builder builder = DeleteSavedLocationsData.builder();
            while (jsonReader.hasNext()) {
                String _name = jsonReader.nextName();
                // A null value is consumed and ignored, so the property stays unset exactly as if
                // its key were absent.
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.nextNull();
                    continue;
                }
                switch (_name) {
                    case "deleted": {
                        TypeAdapter<Boolean> tmpAdapter = this.booleanAdapter;
                        if (tmpAdapter == null) {
                            this.booleanAdapter = tmpAdapter = this.gson.getAdapter(Boolean.class);
                        }
                        // Stores the parsed JSON boolean as deleted.
                        builder.deleted(tmpAdapter.read(jsonReader));
                        break;
                    }
                    case "data": {
                        TypeAdapter<String> tmpAdapter = this.stringAdapter;
                        if (tmpAdapter == null) {
                            this.stringAdapter = tmpAdapter = this.gson.getAdapter(String.class);
                        }
                        builder.data(tmpAdapter.read(jsonReader));
                        break;
                    }
                    case "message": {
                        TypeAdapter<String> tmpAdapter = this.stringAdapter;
                        if (tmpAdapter == null) {
                            this.stringAdapter = tmpAdapter = this.gson.getAdapter(String.class);
                        }
                        builder.message(tmpAdapter.read(jsonReader));
                        break;
                    }
                    case "status": {
                        TypeAdapter<String> tmpAdapter = this.stringAdapter;
                        if (tmpAdapter == null) {
                            this.stringAdapter = tmpAdapter = this.gson.getAdapter(String.class);
                        }
                        builder.status(tmpAdapter.read(jsonReader));
                        break;
                    }
                    default: {
                        // Values under unknown keys are skipped in full, including nested
                        // structures, so new server fields do not break reading.
                        jsonReader.skipValue();
                    }
                }
            }
            jsonReader.endObject();
            // Keys that were missing or null leave their properties unset when build() runs.
            return builder.build();
        }

        @Override
        public String toString() {
            return "TypeAdapter(DeleteSavedLocationsData)";
        }
    }
}
