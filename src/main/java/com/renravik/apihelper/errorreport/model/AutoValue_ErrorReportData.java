/*
 * Converts ErrorReportData to and from JSON with Gson's streaming API. write emits the four string
 * properties under fixed names in a fixed order. read fills an ErrorReportData.Builder from
 * whichever of those keys are present. The JSON names in the switch therefore decide which keys
 * are accepted, and a single String adapter from Gson, looked up on first use, serves both
 * directions.
 */
package com.renravik.apihelper.errorreport.model;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

final class AutoValue_ErrorReportData extends $AutoValue_ErrorReportData {
    @SuppressWarnings("unchecked")
    public static final class GsonTypeAdapter extends TypeAdapter<ErrorReportData> {
        private final Gson gson;
        /**
         * Cached lazily without a lock; volatile makes a stored adapter visible to other threads,
         * and a race only means Gson is asked twice.
         */
        private volatile TypeAdapter<String> stringAdapter;

        public GsonTypeAdapter(Gson gson) {
            this.gson = gson;
        }

        @Override
        public void write(JsonWriter jsonWriter, ErrorReportData object) throws IOException {
            // A null report is written as JSON null instead of an object.
            if (object == null) {
                jsonWriter.nullValue();
                return;
            }
            jsonWriter.beginObject();
            jsonWriter.name("userName");
            if (object.userName() == null) {
                // If the writer is not serializing nulls, nullValue also drops the pending name,
                // so the key disappears instead of appearing as null.
                jsonWriter.nullValue();
            } else {
                // Copied into a local so the volatile field is read once per use; the same pattern
                // repeats for each property and in read.
                TypeAdapter<String> stringAdapter = this.stringAdapter;
                if (stringAdapter == null) {
                    stringAdapter = this.gson.getAdapter(String.class);
                    this.stringAdapter = stringAdapter;
                }
                stringAdapter.write(jsonWriter, object.userName());
            }
            jsonWriter.name("feedbackDetails");
            if (object.feedbackDetails() == null) {
                jsonWriter.nullValue();
            } else {
                TypeAdapter<String> stringAdapter = this.stringAdapter;
                if (stringAdapter == null) {
                    stringAdapter = this.gson.getAdapter(String.class);
                    this.stringAdapter = stringAdapter;
                }
                stringAdapter.write(jsonWriter, object.feedbackDetails());
            }
            jsonWriter.name("deviceModel");
            if (object.deviceModel() == null) {
                jsonWriter.nullValue();
            } else {
                TypeAdapter<String> stringAdapter = this.stringAdapter;
                if (stringAdapter == null) {
                    stringAdapter = this.gson.getAdapter(String.class);
                    this.stringAdapter = stringAdapter;
                }
                stringAdapter.write(jsonWriter, object.deviceModel());
            }
            jsonWriter.name("appVersion");
            if (object.appVersion() == null) {
                jsonWriter.nullValue();
            } else {
                TypeAdapter<String> stringAdapter = this.stringAdapter;
                if (stringAdapter == null) {
                    stringAdapter = this.gson.getAdapter(String.class);
                    this.stringAdapter = stringAdapter;
                }
                stringAdapter.write(jsonWriter, object.appVersion());
            }
            jsonWriter.endObject();
        }

        @Override
        public ErrorReportData read(JsonReader jsonReader) throws IOException {
            // A top-level JSON null yields a null report rather than an empty one.
            if (jsonReader.peek() == JsonToken.NULL) {
                jsonReader.nextNull();
                return null;
            }
            jsonReader.beginObject();
            ErrorReportData.Builder builder = ErrorReportData.builder();
            while (jsonReader.hasNext()) {
                String _name = jsonReader.nextName();
                // A null value is consumed and the property is left unset, so it stays null in the
                // built report; for example {"userName":null} gives userName() == null.
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.nextNull();
                    continue;
                }
                // Example: {"userName":"u1","extra":5} sets userName, skips extra through the
                // default branch and leaves the other three properties unset.
                switch (_name) {
                    case "userName": {
                        TypeAdapter<String> stringAdapter = this.stringAdapter;
                        if (stringAdapter == null) {
                            stringAdapter = this.gson.getAdapter(String.class);
                            this.stringAdapter = stringAdapter;
                        }
                        builder.userName(stringAdapter.read(jsonReader));
                        break;
                    }
                    case "feedbackDetails": {
                        TypeAdapter<String> stringAdapter = this.stringAdapter;
                        if (stringAdapter == null) {
                            stringAdapter = this.gson.getAdapter(String.class);
                            this.stringAdapter = stringAdapter;
                        }
                        builder.feedbackDetails(stringAdapter.read(jsonReader));
                        break;
                    }
                    case "deviceModel": {
                        TypeAdapter<String> stringAdapter = this.stringAdapter;
                        if (stringAdapter == null) {
                            stringAdapter = this.gson.getAdapter(String.class);
                            this.stringAdapter = stringAdapter;
                        }
                        builder.deviceModel(stringAdapter.read(jsonReader));
                        break;
                    }
                    case "appVersion": {
                        TypeAdapter<String> stringAdapter = this.stringAdapter;
                        if (stringAdapter == null) {
                            stringAdapter = this.gson.getAdapter(String.class);
                            this.stringAdapter = stringAdapter;
                        }
                        builder.appVersion(stringAdapter.read(jsonReader));
                        break;
                    }
                    default: {
                        // Unknown keys are skipped whole, nested objects included, so extra fields
                        // from the server do not break parsing.
                        jsonReader.skipValue();
                    }
                }
            }
            jsonReader.endObject();
            // All four properties are nullable, so a missing key never makes building fail.
            return builder.build();
        }

        @Override
        public String toString() {
            // Names the handled type in logs and debugger output.
            return "TypeAdapter(" + "ErrorReportData" + ")";
        }
    }

    public AutoValue_ErrorReportData(
            final String userName,
            final String feedbackDetails,
            final String deviceModel,
            final String appVersion) {
        // The argument order matches the property order used by write and read.
        super(userName, feedbackDetails, deviceModel, appVersion);
    }
}
