/*
 * Maps RoutePlannerInfoResponse, which carries no properties, to and from a JSON object. read
 * consumes any object and discards its contents; write always emits an empty object {}.
 */
package com.renravik.apihelper.vrs.models;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

final class AutoValue_RoutePlannerInfoResponse extends $AutoValue_RoutePlannerInfoResponse {

  public AutoValue_RoutePlannerInfoResponse(
      ) {
    super();
  }

  public static final class GsonTypeAdapter extends TypeAdapter<RoutePlannerInfoResponse> {

    private final Gson gson;

    public GsonTypeAdapter(Gson gson) {
      this.gson = gson;
    }

    @Override
    public String toString() {
      return "TypeAdapter(RoutePlannerInfoResponse)";
    }

    @Override
    @SuppressWarnings("unchecked")
    public RoutePlannerInfoResponse read(JsonReader jsonReader) throws IOException {
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      RoutePlannerInfoResponse.Builder builder = RoutePlannerInfoResponse.builder();
      // Every key falls to the default branch, so each value, nested or not, is consumed and
      // dropped. {"a":1,"b":{}} reads the same as {}.
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        if (jsonReader.peek() == JsonToken.NULL) {
          jsonReader.nextNull();
          continue;
        }
        switch (_name) {
            default: {
              jsonReader.skipValue();
            }
        }
      }
      jsonReader.endObject();
      // The builder receives no values, whatever the input held.
      return builder.build();
    }

    @Override
    public void write(JsonWriter jsonWriter, RoutePlannerInfoResponse object) throws IOException {
      // A null object writes JSON null, and reading that back returns null rather than an empty
      // instance.
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      jsonWriter.endObject();
    }
  }

}
