/*
 * Converts DeleteGpxData to and from JSON using Gson's streaming API. GsonTypeAdapter serialises
 * the four properties as one JSON object and deserialises such an object through
 * DeleteGpxData.builder(). It resolves the Boolean and String adapters from the supplied Gson only
 * when they are first needed, then reuses them through volatile fields shared by write() and
 * read(). The constructor hands status, message, data and deleted to the superclass in that order.
 */
package com.renravik.apihelper.datadeletion.modles;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

final class AutoValue_DeleteGpxData extends $AutoValue_DeleteGpxData {

    public AutoValue_DeleteGpxData(
            String status,
            String message,
            String data,
            Boolean deleted) {
        super(status, message, data, deleted);
    }

    public static final class GsonTypeAdapter extends TypeAdapter<DeleteGpxData> {

        /**
         * Supplies the Boolean and String adapters on first use.
         */
        private final Gson gson;
        private volatile TypeAdapter<Boolean> booleanAdapter;
        /**
         * One cache serves all three String properties; volatile so that a value set on one thread
         * is visible on another.
         */
        private volatile TypeAdapter<String> stringAdapter;

        public GsonTypeAdapter(Gson gson) {
            this.gson = gson;
        }

        @SuppressWarnings("unchecked")
        @Override
        public void write(JsonWriter jsonWriter, DeleteGpxData object) throws IOException {
            // null in gives JSON null out, not an empty object.
            if (object == null) {
                jsonWriter.nullValue();
                return;
            }
            // Keys go out in the order deleted, data, message, status; a null property is still
            // written, as JSON null.
            jsonWriter.beginObject();
            jsonWriter.name("deleted");
            if (object.deleted() == null) {
                jsonWriter.nullValue();
            } else {
                // Local copy, so the check and the use see the same adapter even if another thread
                // fills the field at the same moment.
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
        public DeleteGpxData read(JsonReader jsonReader) throws IOException {
            // A literal null in place of the object returns null.
            if (jsonReader.peek() == JsonToken.NULL) {
                jsonReader.nextNull();
                return null;
            }
            jsonReader.beginObject();
            // The builder lets keys arrive in any order; if a key appears twice, its last value is
            // kept.
            DeleteGpxData.Builder builder = DeleteGpxData.builder();
            while (jsonReader.hasNext()) {
                String _name = jsonReader.nextName();
                // A null value is skipped before the switch, so for example {"message":null}
                // leaves message unset.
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
                        // Reads the JSON boolean into the deleted property.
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
                        // Any other key has its value skipped, however deeply it is nested, so the
                        // reader stays on the next name.
                        jsonReader.skipValue();
                    }
                }
            }
            jsonReader.endObject();
            // Properties that never received a non-null value remain unset when build() runs.
            return builder.build();
        }

        @Override
        public String toString() {
            return "TypeAdapter(DeleteGpxData)";
        }
    }
}
