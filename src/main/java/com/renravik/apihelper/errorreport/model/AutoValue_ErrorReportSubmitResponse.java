/*
 * Converts ErrorReportSubmitResponse, the reply parsed after a report is submitted, to and from
 * JSON with two string properties, status and message. write emits both keys in that order. read
 * fills the model's builder from whichever keys are present. One String adapter, fetched from Gson
 * on first use, is cached for both fields.
 */
package com.renravik.apihelper.errorreport.model;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

final class AutoValue_ErrorReportSubmitResponse extends $AutoValue_ErrorReportSubmitResponse {
    @SuppressWarnings("unchecked")
    public static final class GsonTypeAdapter extends TypeAdapter<ErrorReportSubmitResponse> {
        private final Gson gson;
        /**
         * Fetched lazily; volatile publishes it to other threads, and a race only repeats the
         * lookup.
         */
        private volatile TypeAdapter<String> stringAdapter;

        public GsonTypeAdapter(Gson gson) {
            this.gson = gson;
        }

        @Override
        public void write(JsonWriter jsonWriter, ErrorReportSubmitResponse object) throws IOException {
            // A null response is written as JSON null rather than an object.
            if (object == null) {
                jsonWriter.nullValue();
                return;
            }
            jsonWriter.beginObject();
            jsonWriter.name("status");
            if (object.status() == null) {
                jsonWriter.nullValue();
            } else {
                TypeAdapter<String> stringAdapter = this.stringAdapter;
                if (stringAdapter == null) {
                    stringAdapter = this.gson.getAdapter(String.class);
                    this.stringAdapter = stringAdapter;
                }
                stringAdapter.write(jsonWriter, object.status());
            }
            jsonWriter.name("message");
            if (object.message() == null) {
                jsonWriter.nullValue();
            } else {
                TypeAdapter<String> stringAdapter = this.stringAdapter;
                if (stringAdapter == null) {
                    stringAdapter = this.gson.getAdapter(String.class);
                    this.stringAdapter = stringAdapter;
                }
                stringAdapter.write(jsonWriter, object.message());
            }
            jsonWriter.endObject();
        }

        @Override
        public ErrorReportSubmitResponse read(JsonReader jsonReader) throws IOException {
            // A top-level JSON null returns null instead of an empty response.
            if (jsonReader.peek() == JsonToken.NULL) {
                jsonReader.nextNull();
                return null;
            }
            jsonReader.beginObject();
            ErrorReportSubmitResponse.Builder builder = ErrorReportSubmitResponse.builder();
            while (jsonReader.hasNext()) {
                String _name = jsonReader.nextName();
                // A JSON null leaves the property unset, so it reads back as null; for example
                // {"status":"ok","message":null} gives message() == null.
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.nextNull();
                    continue;
                }
                switch (_name) {
                    case "status": {
                        TypeAdapter<String> stringAdapter = this.stringAdapter;
                        if (stringAdapter == null) {
                            stringAdapter = this.gson.getAdapter(String.class);
                            this.stringAdapter = stringAdapter;
                        }
                        builder.status(stringAdapter.read(jsonReader));
                        break;
                    }
                    case "message": {
                        TypeAdapter<String> stringAdapter = this.stringAdapter;
                        if (stringAdapter == null) {
                            stringAdapter = this.gson.getAdapter(String.class);
                            this.stringAdapter = stringAdapter;
                        }
                        builder.message(stringAdapter.read(jsonReader));
                        break;
                    }
                    default: {
                        // Any other key, including a nested object or array, is skipped whole.
                        jsonReader.skipValue();
                    }
                }
            }
            jsonReader.endObject();
            // Both properties are nullable and build() only delegates to autoBuild, so {} yields a
            // response whose two values are null.
            return builder.build();
        }

        @Override
        public String toString() {
            return "TypeAdapter(" + "ErrorReportSubmitResponse" + ")";
        }
    }

    public AutoValue_ErrorReportSubmitResponse(
            final String status,
            final String message) {
        super(status, message);
    }
}
