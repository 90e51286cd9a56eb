/*
 * Converts RoutePlannerDetailsData to and from a JSON object with the members jobId, status,
 * requestPoints and result. The outer class only forwards its four constructor values to its
 * superclass. The nested GsonTypeAdapter does the JSON work: write walks the accessors in that
 * fixed order, and read fills a RoutePlannerDetailsData.Builder member by member and then calls
 * build. Adapters for String, RoutePlannerPoint and RoutePlannerResult are fetched from the
 * supplied Gson on first need and kept in volatile fields, so one lookup serves every later call
 * and every member of the same type.
 */
package com.renravik.apihelper.vrs.models;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

final class AutoValue_RoutePlannerDetailsData extends $AutoValue_RoutePlannerDetailsData {
    public AutoValue_RoutePlannerDetailsData(
            final String jobId,
            final String status,
            final RoutePlannerPoint requestPoints,
            final RoutePlannerResult result) {
        // Values reach the superclass unchanged and in parameter order; jobId and status are both
        // String, so swapping them in either list would still compile and silently exchange the
        // two fields.
        super(
                jobId,
                status,
                requestPoints,
                result);
    }

    public static final class GsonTypeAdapter extends TypeAdapter<RoutePlannerDetailsData> {

        /**
         * Never reassigned, so every lazy lookup below asks the same Gson instance.
         */
        private final Gson gson;
        /**
         * Shared by jobId and status and filled on first use; volatile makes a stored adapter
         * visible to other threads, and two threads racing on the first call only repeat the
         * lookup for the same type.
         */
        private volatile TypeAdapter<String> stringAdapter;
        private volatile TypeAdapter<RoutePlannerPoint> routePlannerPointAdapter;
        private volatile TypeAdapter<RoutePlannerResult> routePlannerResultAdapter;

        public GsonTypeAdapter(final Gson gson) {
            this.gson = gson;
        }

        @Override
        public void write(final JsonWriter jsonWriter, final RoutePlannerDetailsData object) throws IOException {
            // A null root is written as JSON null rather than as an empty object, which mirrors
            // read returning null for a JSON null.
            if (object == null) {
                jsonWriter.nullValue();
                return;
            }
            jsonWriter.beginObject();
            jsonWriter.name("jobId");
            // The name is already written, so a null member becomes "jobId": null, although a
            // JsonWriter with null serialization turned off drops the name and the value together.
            if (object.jobId() == null) {
                jsonWriter.nullValue();
            } else {
                // Reads the volatile field once into a local, so the null check and the write use
                // the same reference.
                TypeAdapter<String> stringAdapter = this.stringAdapter;
                if (stringAdapter == null) {
                    this.stringAdapter = stringAdapter = this.gson.getAdapter(String.class);
                }
                stringAdapter.write(jsonWriter, object.jobId());
            }
            jsonWriter.name("status");
            if (object.status() == null) {
                jsonWriter.nullValue();
            } else {
                TypeAdapter<String> stringAdapter = this.stringAdapter;
                if (stringAdapter == null) {
                    this.stringAdapter = stringAdapter = this.gson.getAdapter(String.class);
                }
                stringAdapter.write(jsonWriter, object.status());
            }
            jsonWriter.name("requestPoints");
            if (object.requestPoints() == null) {
                jsonWriter.nullValue();
            } else {
                TypeAdapter<RoutePlannerPoint> routePlannerPointAdapter = this.routePlannerPointAdapter;
                if (routePlannerPointAdapter == null) {
                    this.routePlannerPointAdapter = routePlannerPointAdapter = this.gson.getAdapter(RoutePlannerPoint.class);
                }
                routePlannerPointAdapter.write(jsonWriter, object.requestPoints());
            }
            jsonWriter.name("result");
            if (object.result() == null) {
                jsonWriter.nullValue();
            } else {
                TypeAdapter<RoutePlannerResult> routePlannerResultAdapter = this.routePlannerResultAdapter;
                if (routePlannerResultAdapter == null) {
                    this.routePlannerResultAdapter = routePlannerResultAdapter = this.gson.getAdapter(RoutePlannerResult.class);
                }
                routePlannerResultAdapter.write(jsonWriter, object.result());
            }
            jsonWriter.endObject();
        }

        @Override
        public RoutePlannerDetailsData read(final JsonReader jsonReader) throws IOException {
            // JSON null at the root yields null without creating a builder; any other non-object
            // token then fails in beginObject.
            if (jsonReader.peek() == JsonToken.NULL) {
                jsonReader.nextNull();
                return null;
            }
            jsonReader.beginObject();
            final RoutePlannerDetailsData.Builder builder = RoutePlannerDetailsData.builder();
            while (jsonReader.hasNext()) {
                final String _name = jsonReader.nextName();
                // A member whose value is null is consumed and skipped, so its builder setter is
                // never called and {"jobId": null} reads the same as {}.
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.nextNull();
                    continue;
                }
                // Members may arrive in any order, and a name that appears twice reaches its
                // builder setter twice.
                switch (_name) {
                    case "jobId": {
                        TypeAdapter<String> stringAdapter = this.stringAdapter;
                        if (stringAdapter == null) {
                            this.stringAdapter = stringAdapter = this.gson.getAdapter(String.class);
                        }
                        builder.jobId((String) stringAdapter.read(jsonReader));
                        break;
                    }
                    case "status": {
                        TypeAdapter<String> stringAdapter = this.stringAdapter;
                        if (stringAdapter == null) {
                            this.stringAdapter = stringAdapter = this.gson.getAdapter(String.class);
                        }
                        builder.status((String) stringAdapter.read(jsonReader));
                        break;
                    }
                    case "requestPoints": {
                        TypeAdapter<RoutePlannerPoint> routePlannerPointAdapter = this.routePlannerPointAdapter;
                        if (routePlannerPointAdapter == null) {
                            this.routePlannerPointAdapter = routePlannerPointAdapter = this.gson.getAdapter(RoutePlannerPoint.class);
                        }
                        builder.requestPoints((RoutePlannerPoint) routePlannerPointAdapter.read(jsonReader));
                        break;
                    }
                    case "result": {
                        TypeAdapter<RoutePlannerResult> routePlannerResultAdapter = this.routePlannerResultAdapter;
                        if (routePlannerResultAdapter == null) {
                            this.routePlannerResultAdapter = routePlannerResultAdapter = this.gson.getAdapter(RoutePlannerResult.class);
                        }
                        builder.result((RoutePlannerResult) routePlannerResultAdapter.read(jsonReader));
                        break;
                    }
                    // Unknown names are consumed with skipValue, nested objects and arrays
                    // included, so extra members do not stop the parse.
                    default: {
                        jsonReader.skipValue();
                        break;
                    }
                }
            }
            // The closing brace is consumed before build runs, so build sees every member that was
            // present.
            jsonReader.endObject();
            return builder.build();
        }

        @Override
        public String toString() {
            return "TypeAdapter(RoutePlannerDetailsData)";
        }
    }
}
