/*
 * Converts DeleteDevicesData to and from JSON with Gson's streaming reader and writer.
 * GsonTypeAdapter emits an object with the keys deleted, data, message and status, and parses such
 * an object back through DeleteDevicesData.builder(). The Boolean and String delegate adapters are
 * fetched from the given Gson on first use and cached in volatile fields shared by write() and
 * read(). The constructor forwards status, message, data and deleted to the superclass in that
 * order.
 */
package com.renravik.apihelper.datadeletion.modles;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

final class AutoValue_DeleteDevicesData extends $AutoValue_DeleteDevicesData {

    public AutoValue_DeleteDevicesData(
            String status,
            String message,
            String data,
            Boolean deleted) {
        super(status, message, data, deleted);
    }

    public static final class GsonTypeAdapter extends TypeAdapter<DeleteDevicesData> {

        /**
         * Gson instance that supplies the delegate adapters; these are requested lazily rather
         * than in the constructor.
         */
        private final Gson gson;
        /**
         * Null until a Boolean is first written or read; volatile so the cached adapter is visible
         * to other threads.
         */
        private volatile TypeAdapter<Boolean> booleanAdapter;
        private volatile TypeAdapter<String> stringAdapter;

        public GsonTypeAdapter(Gson gson) {
            this.gson = gson;
        }

        @SuppressWarnings("unchecked")
        @Override
        public void write(JsonWriter jsonWriter, DeleteDevicesData object) throws IOException {
            // A null object is written as a bare JSON null.
            if (object == null) {
                jsonWriter.nullValue();
                return;
            }
            // Every key is always written, with null fields as explicit JSON null; for example
            // status "ok" with the other fields null gives
            // {"deleted":null,"data":null,"message":null,"status":"ok"}.
            jsonWriter.beginObject();
            jsonWriter.name("deleted");
            if (object.deleted() == null) {
                jsonWriter.nullValue();
            } else {
                // Uses a local copy so that a concurrent assignment of the field cannot change the
                // adapter between the check and the write.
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
                // data, message and status share the one String adapter once it is cached.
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
        public DeleteDevicesData read(JsonReader jsonReader) throws IOException {
            // A JSON null in place of the object yields a null result.
            if (jsonReader.peek() == JsonToken.NULL) {
                jsonReader.nextNull();
                return null;
            }
            jsonReader.beginObject();
            // The builder collects values in whatever key order the JSON uses; a repeated key
            // overwrites the earlier value.
            DeleteDevicesData.Builder builder = DeleteDevicesData.builder();
            while (jsonReader.hasNext()) {
                String _name = jsonReader.nextName();
                // A null value is consumed and the key is skipped, which leaves that property
                // unset, the same as a missing key.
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
                        builder.deleted(tmpAdapter.read(jsonReader));
                        break;
                    }
                    case "data": {
                        TypeAdapter<String> tmpAdapter = this.stringAdapter;
                        if (tmpAdapter == null) {
                            this.stringAdapter = tmpAdapter = this.gson.getAdapter(String.class);
                        }
                        // The String adapter reads the data value into the builder.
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
                        // Unrecognised keys have their values skipped in full, so extra server
                        // fields are tolerated.
                        jsonReader.skipValue();
                    }
                }
            }
            jsonReader.endObject();
            // Properties whose keys were missing or null are still unset when build() is called.
            return builder.build();
        }

        @Override
        public String toString() {
            return "TypeAdapter(DeleteDevicesData)";
        }
    }
}
