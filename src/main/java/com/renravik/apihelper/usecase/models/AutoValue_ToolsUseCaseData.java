/*
 * Converts ToolsUseCaseData values to and from a JSON object with eight fixed keys, using a nested
 * Gson TypeAdapter. write emits every key in a fixed order and writes JSON null for any string
 * property that is null. read accepts the keys in any order, passes each known key to a
 * ToolsUseCaseData builder, skips null values and unknown keys, then builds the result. Both
 * directions share two delegate adapters that are fetched lazily from the supplied Gson and cached
 * in volatile fields. The outer constructor only forwards the eight values to its superclass.
 */
package com.renravik.apihelper.usecase.models;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

@SuppressWarnings("deprecation")
final class AutoValue_ToolsUseCaseData extends $AutoValue_ToolsUseCaseData {

    /**
     * Holds the Gson it was built with and asks it for delegate adapters on first need;
     * ToolsUseCaseData.typeAdapter creates a new instance for each call.
     */
    public static final class GsonTypeAdapter extends TypeAdapter<ToolsUseCaseData> {

        private final Gson gson;
        /**
         * One String adapter is shared by all six string properties, in both write and read.
         * Volatile makes a fetched adapter visible to other threads, and no lock is taken, so two
         * threads racing on first use may each call getAdapter, with the last store kept.
         */
        private volatile TypeAdapter<String> stringAdapter;
        /**
         * Shared by the two int properties, liked and toolID, which are boxed to Integer when
         * written and unboxed when read.
         */
        private volatile TypeAdapter<Integer> integerAdapter;

        public GsonTypeAdapter(Gson gson) {
            this.gson = gson;
        }

        @Override
        public void write(JsonWriter jsonWriter, ToolsUseCaseData object) throws IOException {
            // A null value is written as the JSON literal null instead of an object, so a null
            // element inside a list still serializes.
            if (object == null) {
                jsonWriter.nullValue();
                return;
            }
            jsonWriter.beginObject();
            jsonWriter.name("useCaseID");
            // A null string property is written as an explicit null rather than left out, so the
            // output always contains all eight keys.
            if (object.useCaseID() == null) {
                jsonWriter.nullValue();
            } else {
                // Reads the volatile field once into a local, fetches from Gson only if it is
                // still null, and stores the result back; every property below repeats this
                // pattern.
                TypeAdapter<String> adapter = this.stringAdapter;
                if (adapter == null) {
                    adapter = this.gson.getAdapter(String.class);
                    this.stringAdapter = adapter;
                }
                adapter.write(jsonWriter, object.useCaseID());
            }
            jsonWriter.name("userName");
            if (object.userName() == null) {
                jsonWriter.nullValue();
            } else {
                TypeAdapter<String> adapter1 = this.stringAdapter;
                if (adapter1 == null) {
                    adapter1 = this.gson.getAdapter(String.class);
                    this.stringAdapter = adapter1;
                }
                adapter1.write(jsonWriter, object.userName());
            }
            jsonWriter.name("useCaseDetails");
            if (object.useCaseDetails() == null) {
                jsonWriter.nullValue();
            } else {
                TypeAdapter<String> adapter2 = this.stringAdapter;
                if (adapter2 == null) {
                    adapter2 = this.gson.getAdapter(String.class);
                    this.stringAdapter = adapter2;
                }
                adapter2.write(jsonWriter, object.useCaseDetails());
            }
            jsonWriter.name("liked");
            // liked is an int, so it is never null and needs no null branch; a value of 3 is
            // written as "liked":3.
            TypeAdapter<Integer> adapter3 = this.integerAdapter;
            if (adapter3 == null) {
                adapter3 = this.gson.getAdapter(Integer.class);
                this.integerAdapter = adapter3;
            }
            adapter3.write(jsonWriter, object.liked());
            jsonWriter.name("deviceModel");
            if (object.deviceModel() == null) {
                jsonWriter.nullValue();
            } else {
                TypeAdapter<String> adapter4 = this.stringAdapter;
                if (adapter4 == null) {
                    adapter4 = this.gson.getAdapter(String.class);
                    this.stringAdapter = adapter4;
                }
                adapter4.write(jsonWriter, object.deviceModel());
            }
            jsonWriter.name("toolID");
            // toolID follows the same int path as liked, with no null check.
            TypeAdapter<Integer> adapter5 = this.integerAdapter;
            if (adapter5 == null) {
                adapter5 = this.gson.getAdapter(Integer.class);
                this.integerAdapter = adapter5;
            }
            adapter5.write(jsonWriter, object.toolID());
            jsonWriter.name("toolName");
            if (object.toolName() == null) {
                jsonWriter.nullValue();
            } else {
                TypeAdapter<String> adapter6 = this.stringAdapter;
                if (adapter6 == null) {
                    adapter6 = this.gson.getAdapter(String.class);
                    this.stringAdapter = adapter6;
                }
                adapter6.write(jsonWriter, object.toolName());
            }
            jsonWriter.name("appVersion");
            if (object.appVersion() == null) {
                jsonWriter.nullValue();
            } else {
                TypeAdapter<String> adapter7 = this.stringAdapter;
                if (adapter7 == null) {
                    adapter7 = this.gson.getAdapter(String.class);
                    this.stringAdapter = adapter7;
                }
                adapter7.write(jsonWriter, object.appVersion());
            }
            // Closes the object only after all eight keys are written; read accepts them in any
            // order, so the order here is not required for round-tripping.
            jsonWriter.endObject();
        }

        @Override
        @SuppressWarnings({"unchecked", "rawtypes"})
        public ToolsUseCaseData read(JsonReader jsonReader) throws IOException {
            // A top-level JSON null returns null rather than throwing at beginObject.
            if (jsonReader.peek() == JsonToken.NULL) {
                jsonReader.nextNull();
                return null;
            }
            jsonReader.beginObject();
            // The builder collects values as keys arrive, and a key that appears twice keeps its
            // last value.
            ToolsUseCaseData.Builder builder = ToolsUseCaseData.builder();
            while (jsonReader.hasNext()) {
                String _name = jsonReader.nextName();
                // A member whose value is null is consumed and skipped, so the property stays
                // unset in the builder; for example, {"userName":null} sets nothing.
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.nextNull();
                    continue;
                }
                // Keys are matched exactly and case-sensitively, so "UserName" falls through to
                // the default branch.
                switch (_name) {
                    case "useCaseID": {
                        TypeAdapter<String> adapter = this.stringAdapter;
                        if (adapter == null) {
                            adapter = this.gson.getAdapter(String.class);
                            this.stringAdapter = adapter;
                        }
                        builder.useCaseID(adapter.read(jsonReader));
                        break;
                    }
                    case "userName": {
                        TypeAdapter<String> adapter1 = this.stringAdapter;
                        if (adapter1 == null) {
                            adapter1 = this.gson.getAdapter(String.class);
                            this.stringAdapter = adapter1;
                        }
                        builder.userName(adapter1.read(jsonReader));
                        break;
                    }
                    case "useCaseDetails": {
                        TypeAdapter<String> adapter2 = this.stringAdapter;
                        if (adapter2 == null) {
                            adapter2 = this.gson.getAdapter(String.class);
                            this.stringAdapter = adapter2;
                        }
                        builder.useCaseDetails(adapter2.read(jsonReader));
                        break;
                    }
                    case "liked": {
                        TypeAdapter<Integer> adapter3 = this.integerAdapter;
                        if (adapter3 == null) {
                            adapter3 = this.gson.getAdapter(Integer.class);
                            this.integerAdapter = adapter3;
                        }
                        // The Integer read from JSON is unboxed into the int setter; a value the
                        // Integer adapter cannot read as an integer, such as "abc", makes that
                        // adapter throw.
                        builder.liked(adapter3.read(jsonReader));
                        break;
                    }
                    case "deviceModel": {
                        TypeAdapter<String> adapter4 = this.stringAdapter;
                        if (adapter4 == null) {
                            adapter4 = this.gson.getAdapter(String.class);
                            this.stringAdapter = adapter4;
                        }
                        builder.deviceModel(adapter4.read(jsonReader));
                        break;
                    }
                    case "toolID": {
                        TypeAdapter<Integer> adapter5 = this.integerAdapter;
                        if (adapter5 == null) {
                            adapter5 = this.gson.getAdapter(Integer.class);
                            this.integerAdapter = adapter5;
                        }
                        builder.toolID(adapter5.read(jsonReader));
                        break;
                    }
                    case "toolName": {
                        TypeAdapter<String> adapter6 = this.stringAdapter;
                        if (adapter6 == null) {
                            adapter6 = this.gson.getAdapter(String.class);
                            this.stringAdapter = adapter6;
                        }
                        builder.toolName(adapter6.read(jsonReader));
                        break;
                    }
                    case "appVersion": {
                        TypeAdapter<String> adapter7 = this.stringAdapter;
                        if (adapter7 == null) {
                            adapter7 = this.gson.getAdapter(String.class);
                            this.stringAdapter = adapter7;
                        }
                        builder.appVersion(adapter7.read(jsonReader));
                        break;
                    }
                    // Unknown keys are skipped together with any nested value, so extra fields in
                    // the input do not stop parsing.
                    default: {
                        jsonReader.skipValue();
                    }
                }
            }
            // Consumes the closing brace after the loop has drained every member; without it the
            // reader would be left inside the object.
            jsonReader.endObject();
            return builder.build();
        }

        @Override
        public String toString() {
            // Names the handled type so that adapter listings and error messages identify it.
            return "TypeAdapter(" + "ToolsUseCaseData" + ")";
        }
    }

    /**
     * Passes the values to the superclass in declared order, with liked and toolID as primitive
     * ints.
     */
    public AutoValue_ToolsUseCaseData(String useCaseID, String userName, String useCaseDetails, int liked, String deviceModel, int toolID, String toolName, String appVersion) {
        super(useCaseID, userName, useCaseDetails, liked, deviceModel, toolID, toolName, appVersion);
    }
}
