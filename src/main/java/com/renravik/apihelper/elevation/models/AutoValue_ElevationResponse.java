/*
 * Converts ElevationResponse values to and from a JSON object with a "status" string and a
 * "results" array, using Gson's streaming reader and writer. The String and
 * List<ElevationResultData> adapters are fetched from the given Gson the first time either write
 * or read needs them, then kept in fields both methods share. List elements therefore go through
 * whatever adapter that Gson has for ElevationResultData. Reading fills an
 * ElevationResponse.Builder one property at a time and calls build once the object closes.
 */
package com.renravik.apihelper.elevation.models;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.List;

/**
 * Passes both properties unchanged to its superclass constructor and adds no state of its own; the
 * class mainly hosts the nested Gson adapter.
 */
final class AutoValue_ElevationResponse extends $AutoValue_ElevationResponse {
  public AutoValue_ElevationResponse(
      String status,
      List<ElevationResultData> results) {
    super(status, results);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<ElevationResponse> {

    private final Gson gson;
    /**
     * Both caches are volatile, so a thread sees a fully published adapter; if two threads race,
     * each fetches from the same Gson and the later store simply wins.
     */
    private volatile TypeAdapter<String> stringAdapter;
    private volatile TypeAdapter<List<ElevationResultData>> listElevationResultDataAdapter;

    public GsonTypeAdapter(Gson gson) {
      this.gson = gson;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void write(JsonWriter jsonWriter, ElevationResponse object) throws IOException {
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      // A null property is written as an explicit JSON null rather than left out, so a non-null
      // response always produces both keys, e.g. {"status":null,"results":[]}.
      jsonWriter.beginObject();
      jsonWriter.name("status");
      if (object.status() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<String> stringTypeAdapter = this.stringAdapter;
        if (stringTypeAdapter == null) {
          stringTypeAdapter = gson.getAdapter(String.class);
          this.stringAdapter = stringTypeAdapter;
        }
        stringTypeAdapter.write(jsonWriter, object.status());
      }
      jsonWriter.name("results");
      if (object.results() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<List<ElevationResultData>> listElevationResultDataTypeAdapter = this.listElevationResultDataAdapter;
        if (listElevationResultDataTypeAdapter == null) {
          // getParameterized builds the runtime type List<ElevationResultData>, and Gson hands
          // back a wildcard TypeAdapter, hence the unchecked cast this method suppresses.
          listElevationResultDataTypeAdapter = (TypeAdapter<List<ElevationResultData>>) gson.getAdapter(TypeToken.getParameterized(List.class, ElevationResultData.class));
          this.listElevationResultDataAdapter = listElevationResultDataTypeAdapter;
        }
        listElevationResultDataTypeAdapter.write(jsonWriter, object.results());
      }
      jsonWriter.endObject();
    }

    @Override
    @SuppressWarnings("unchecked")
    public ElevationResponse read(JsonReader jsonReader) throws IOException {
      // A JSON null in place of the object yields a null response rather than an empty one; the
      // token must still be consumed to keep the reader in step.
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      ElevationResponse.Builder builderOfElevationResponse = ElevationResponse.builder();
      while (jsonReader.hasNext()) {
        String tmpString = jsonReader.nextName();
        // A member whose value is null is consumed and ignored, so that builder property is never
        // set by the read.
        if (jsonReader.peek() == JsonToken.NULL) {
          jsonReader.nextNull();
          continue;
        }
        switch (tmpString) {
          case "status":
            TypeAdapter<String> tmpStringTypeAdapter = this.stringAdapter;
            if (tmpStringTypeAdapter == null) {
              tmpStringTypeAdapter = gson.getAdapter(String.class);
              this.stringAdapter = tmpStringTypeAdapter;
            }
            builderOfElevationResponse.status(tmpStringTypeAdapter.read(jsonReader));
            break;
          case "results":
            TypeAdapter<List<ElevationResultData>> tmpListElevationResultDataTypeAdapter = this.listElevationResultDataAdapter;
            if (tmpListElevationResultDataTypeAdapter == null) {
              tmpListElevationResultDataTypeAdapter = (TypeAdapter<List<ElevationResultData>>) gson.getAdapter(TypeToken.getParameterized(List.class, ElevationResultData.class));
              this.listElevationResultDataAdapter = tmpListElevationResultDataTypeAdapter;
            }
            builderOfElevationResponse.results(tmpListElevationResultDataTypeAdapter.read(jsonReader));
            break;
          // Unknown keys are skipped along with their whole value, nested objects and arrays
          // included, so {"status":"OK","results":[],"extra":{"a":1}} still reads.
          default:
            jsonReader.skipValue();
        }
      }
      // Runs only after hasNext turns false at the closing brace, so build sees every member of
      // the object.
      jsonReader.endObject();
      return builderOfElevationResponse.build();
    }
  }
}
