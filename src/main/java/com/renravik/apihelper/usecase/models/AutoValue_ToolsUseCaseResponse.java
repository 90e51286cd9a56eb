/*
 * Converts ToolsUseCaseResponse values to and from a JSON object holding a "status" string and a
 * "useCases" array, through a nested Gson TypeAdapter. write always emits both keys, using JSON
 * null for a null property. read fills a builder from the keys it finds and skips nulls and
 * unknown keys. The list is handled by a Gson adapter for List of ToolsUseCaseData, and each
 * element's conversion is left to whatever adapter Gson resolves for that element type.
 */
package com.renravik.apihelper.usecase.models;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.List;

@SuppressWarnings("deprecation")
final class AutoValue_ToolsUseCaseResponse extends $AutoValue_ToolsUseCaseResponse {

    public static final class GsonTypeAdapter extends TypeAdapter<ToolsUseCaseResponse> {

        private final Gson gson;
        private volatile TypeAdapter<String> stringAdapter;
        /**
         * Cached adapter for the whole list, fetched lazily like stringAdapter and reused by both
         * write and read.
         */
        private volatile TypeAdapter<List<ToolsUseCaseData>> toolsUseCaseListAdapter;

        public GsonTypeAdapter(Gson gson) {
            this.gson = gson;
        }

        @Override
        @SuppressWarnings("unchecked")
        public void write(JsonWriter jsonWriter, ToolsUseCaseResponse object) throws IOException {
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
            jsonWriter.name("useCases");
            // A null list is written as null rather than as an empty array, so the two cases stay
            // distinct in the output.
            if (object.useCases() == null) {
                jsonWriter.nullValue();
            } else {
                TypeAdapter<List<ToolsUseCaseData>> adapter1 = this.toolsUseCaseListAdapter;
                if (adapter1 == null) {
                    // getParameterized builds the List of ToolsUseCaseData type at runtime so that
                    // Gson resolves a list adapter for that element type rather than for raw
                    // objects. The cast is unchecked because getAdapter returns an adapter for a
                    // wildcard type.
                    adapter1 = (TypeAdapter<List<ToolsUseCaseData>>) this.gson.getAdapter(TypeToken.getParameterized(List.class, ToolsUseCaseData.class));
                    this.toolsUseCaseListAdapter = adapter1;
                }
                adapter1.write(jsonWriter, object.useCases());
            }
            jsonWriter.endObject();
        }

        @Override
        @SuppressWarnings({"unchecked", "rawtypes"})
        public ToolsUseCaseResponse read(JsonReader jsonReader) throws IOException {
            if (jsonReader.peek() == JsonToken.NULL) {
                jsonReader.nextNull();
                return null;
            }
            jsonReader.beginObject();
            ToolsUseCaseResponse.Builder builder = ToolsUseCaseResponse.builder();
            while (jsonReader.hasNext()) {
                String _name = jsonReader.nextName();
                // A "useCases": null member is skipped, leaving the list unset rather than set to
                // an empty list.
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
                    case "useCases": {
                        TypeAdapter<List<ToolsUseCaseData>> adapter1 = this.toolsUseCaseListAdapter;
                        if (adapter1 == null) {
                            adapter1 = (TypeAdapter<List<ToolsUseCaseData>>) this.gson.getAdapter(TypeToken.getParameterized(List.class, ToolsUseCaseData.class));
                            this.toolsUseCaseListAdapter = adapter1;
                        }
                        // The list adapter reads the whole JSON array, including every element,
                        // before control returns to this loop.
                        builder.useCases(adapter1.read(jsonReader));
                        break;
                    }
                    // Any key other than status or useCases is skipped with its value, however
                    // deeply nested.
                    default: {
                        jsonReader.skipValue();
                    }
                }
            }
            // Called only after hasNext reports no more members, so the reader ends just past this
            // object's closing brace.
            jsonReader.endObject();
            return builder.build();
        }

        @Override
        public String toString() {
            return "TypeAdapter(" + "ToolsUseCaseResponse" + ")";
        }
    }

    public AutoValue_ToolsUseCaseResponse(String status, List<ToolsUseCaseData> useCases) {
        super(status, useCases);
    }
}
