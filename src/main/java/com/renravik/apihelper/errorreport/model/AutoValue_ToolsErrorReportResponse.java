/*
 * Converts ToolsErrorReportResponse, a status plus a list of ErrorReportData entries, to and from
 * JSON. The status goes through a cached String adapter. The list goes through a separately cached
 * adapter for List<ErrorReportData>, which Gson builds from a parameterized type token and which
 * uses whatever adapter Gson resolves for each element. read fills the model's builder from
 * whichever of the two keys are present.
 */
package com.renravik.apihelper.errorreport.model;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.List;

final class AutoValue_ToolsErrorReportResponse extends $AutoValue_ToolsErrorReportResponse {
    @SuppressWarnings("unchecked")
    public static final class GsonTypeAdapter extends TypeAdapter<ToolsErrorReportResponse> {
        private final Gson gson;
        private volatile TypeAdapter<String> stringAdapter;
        /**
         * The list adapter is cast from the wildcard type that Gson returns for a parameterized
         * token; that unchecked cast is why the class suppresses the warning.
         */
        private volatile TypeAdapter<List<ErrorReportData>> listErrorReportDataAdapter;

        public GsonTypeAdapter(Gson gson) {
            this.gson = gson;
        }

        @Override
        public void write(JsonWriter jsonWriter, ToolsErrorReportResponse object) throws IOException {
            if (object == null) {
                jsonWriter.nullValue();
                return;
            }
            jsonWriter.beginObject();
            jsonWriter.name("status");
            // A null status is written as JSON null, or left out with its name when the writer
            // drops nulls.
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
            jsonWriter.name("feedbackDataList");
            if (object.feedbackDataList() == null) {
                jsonWriter.nullValue();
            } else {
                TypeAdapter<List<ErrorReportData>> listErrorReportDataAdapter = this.listErrorReportDataAdapter;
                if (listErrorReportDataAdapter == null) {
                    // Looked up once and cached; the element type decides which adapter Gson uses
                    // for each report entry.
                    listErrorReportDataAdapter = (TypeAdapter<List<ErrorReportData>>) this.gson.getAdapter(TypeToken.getParameterized(List.class, ErrorReportData.class));
                    this.listErrorReportDataAdapter = listErrorReportDataAdapter;
                }
                listErrorReportDataAdapter.write(jsonWriter, object.feedbackDataList());
            }
            jsonWriter.endObject();
        }

        @Override
        public ToolsErrorReportResponse read(JsonReader jsonReader) throws IOException {
            // A top-level JSON null returns null instead of an empty response.
            if (jsonReader.peek() == JsonToken.NULL) {
                jsonReader.nextNull();
                return null;
            }
            jsonReader.beginObject();
            ToolsErrorReportResponse.Builder builder = ToolsErrorReportResponse.builder();
            while (jsonReader.hasNext()) {
                String _name = jsonReader.nextName();
                // A null value leaves the property unset, so a "feedbackDataList": null reads back
                // as a null list, not an empty one.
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
                    case "feedbackDataList": {
                        TypeAdapter<List<ErrorReportData>> listErrorReportDataAdapter = this.listErrorReportDataAdapter;
                        if (listErrorReportDataAdapter == null) {
                            listErrorReportDataAdapter = (TypeAdapter<List<ErrorReportData>>) this.gson.getAdapter(TypeToken.getParameterized(List.class, ErrorReportData.class));
                            this.listErrorReportDataAdapter = listErrorReportDataAdapter;
                        }
                        // A JSON array becomes the list; an empty array gives an empty list, which
                        // differs from the null that a missing key gives.
                        builder.feedbackDataList(listErrorReportDataAdapter.read(jsonReader));
                        break;
                    }
                    default: {
                        // Unknown keys are skipped whole, so extra fields do not break parsing.
                        jsonReader.skipValue();
                    }
                }
            }
            jsonReader.endObject();
            // Both properties are nullable, so an empty object still builds.
            return builder.build();
        }

        @Override
        public String toString() {
            return "TypeAdapter(" + "ToolsErrorReportResponse" + ")";
        }
    }

    public AutoValue_ToolsErrorReportResponse(
            final String status,
            final List<ErrorReportData> feedbackDataList) {
        // The argument order matches the property order used by write and read.
        super(status, feedbackDataList);
    }
}
