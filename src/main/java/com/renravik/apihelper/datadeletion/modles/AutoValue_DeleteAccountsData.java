/*
 * Converts DeleteAccountsData to and from JSON using Gson's streaming API. GsonTypeAdapter writes
 * a fixed four-key object and reads one back through a DeleteAccountsData builder. It fetches the
 * Boolean and String adapters from the supplied Gson only when they are first needed, and write()
 * and read() share the cached copies in volatile fields. The constructor passes its four values to
 * the superclass in the order status, message, data, deleted.
 */
package com.renravik.apihelper.datadeletion.modles;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

final class AutoValue_DeleteAccountsData extends $AutoValue_DeleteAccountsData {

    public AutoValue_DeleteAccountsData(
            String status,
            String message,
            String data,
            Boolean deleted) {
        super(status, message, data, deleted);
    }

    public static final class GsonTypeAdapter extends TypeAdapter<DeleteAccountsData> {

        /**
         * Source of the delegate adapters; apart from the two caches, the adapter keeps no other
         * state.
         */
        private final Gson gson;
        /**
         * Lazily filled cache; volatile so a value set on one thread is seen by others, and if two
         * threads race, both simply fetch the same adapter from Gson.
         */
        private volatile TypeAdapter<Boolean> booleanAdapter;
        private volatile TypeAdapter<String> stringAdapter;

        public GsonTypeAdapter(Gson gson) {
            this.gson = gson;
        }

        @SuppressWarnings("unchecked")
        @Override
        public void write(JsonWriter jsonWriter, DeleteAccountsData object) throws IOException {
            // A null object is written as JSON null rather than as an empty object.
            if (object == null) {
                jsonWriter.nullValue();
                return;
            }
            // Keys are written in the order deleted, data, message, status, and a null field is
            // written as an explicit null; for example deleted=true and data=null gives
            // {"deleted":true,"data":null,...}.
            jsonWriter.beginObject();
            jsonWriter.name("deleted");
            if (object.deleted() == null) {
                jsonWriter.nullValue();
            } else {
                // Reads the field into a local so the null check and the write use one reference
                // even if another thread assigns the field in between.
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
                // data, message and status all share the one cached String adapter.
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
        public DeleteAccountsData read(JsonReader jsonReader) throws IOException {
            // A top-level JSON null yields a null result instead of an error about the missing
            // object start.
            if (jsonReader.peek() == JsonToken.NULL) {
                jsonReader.nextNull();
                return null;
            }
            jsonReader.beginObject();
            // Values are gathered in a builder, so keys may arrive in any order; if a key appears
            // twice, the later value wins.
            DeleteAccountsData.Builder builder = DeleteAccountsData.builder();
            while (jsonReader.hasNext()) {
                String _name = jsonReader.nextName();
                // A null value is consumed and skipped, so {"deleted":null} leaves deleted unset,
                // just as an absent key would.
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
                        // The Boolean adapter reads the JSON true or false into the builder.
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
                        // An unknown key has its whole value skipped, nested arrays and objects
                        // included, so extra fields from the server do not stop parsing.
                        jsonReader.skipValue();
                    }
                }
            }
            jsonReader.endObject();
            // Any property with no matching non-null key is still unset when build() runs.
            return builder.build();
        }

        @Override
        public String toString() {
            return "TypeAdapter(DeleteAccountsData)";
        }
    }
}
