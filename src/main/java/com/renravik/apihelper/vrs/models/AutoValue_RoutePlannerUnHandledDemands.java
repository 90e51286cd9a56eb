/*
 * Builds the concrete value class for RoutePlannerUnHandledDemands and a streaming Gson adapter
 * that converts it to and from a JSON object with the keys id, demandNotHandled and message.
 * write() reads the object's accessors and emits the keys in a fixed order. read() accepts the
 * keys in any order, passes each value to the class's Builder, and calls build() once the object
 * closes. Both directions share the String and Integer adapters, which are fetched from the
 * supplied Gson on first use and then kept in fields.
 */
package com.renravik.apihelper.vrs.models;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

final class AutoValue_RoutePlannerUnHandledDemands extends $AutoValue_RoutePlannerUnHandledDemands {
  /**
   * Passes the three values unchanged to the generated superclass, which stores them; no checks
   * happen here.
   */
  public AutoValue_RoutePlannerUnHandledDemands(
    String id,
    int demandNotHandled,
    String message) {
    super(id, demandNotHandled, message);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<RoutePlannerUnHandledDemands> {

    private final Gson gson;
    /**
     * Each cache field starts null and is filled on first use. Every use copies it into a local
     * first, so the volatile field is read once per use. If two threads race, each stores an
     * adapter fetched from gson.
     */
    private volatile TypeAdapter<String> stringAdapter;
    private volatile TypeAdapter<Integer> intAdapter;

    public GsonTypeAdapter(Gson gson) {
      this.gson = gson;
    }

    @Override
    public void write(JsonWriter jsonWriter, RoutePlannerUnHandledDemands object) throws IOException {
      // A null model becomes JSON null rather than an object, which mirrors read() returning null
      // for a JSON null.
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      jsonWriter.name("id");
      if (object.id() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<String> stringAdapter = this.stringAdapter;
        if (stringAdapter == null) {
          this.stringAdapter = stringAdapter = gson.getAdapter(String.class);
        }
        stringAdapter.write(jsonWriter, object.id());
      }
      // demandNotHandled is a primitive int, so it is boxed and always written; a value of 0 still
      // produces "demandNotHandled":0.
      jsonWriter.name("demandNotHandled");
      TypeAdapter<Integer> intAdapter = this.intAdapter;
      if (intAdapter == null) {
        this.intAdapter = intAdapter = gson.getAdapter(Integer.class);
      }
      intAdapter.write(jsonWriter, object.demandNotHandled());
      jsonWriter.name("message");
      if (object.message() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<String> stringAdapter = this.stringAdapter;
        if (stringAdapter == null) {
          this.stringAdapter = stringAdapter = gson.getAdapter(String.class);
        }
        stringAdapter.write(jsonWriter, object.message());
      }
      jsonWriter.endObject();
    }

    @Override
    public RoutePlannerUnHandledDemands read(JsonReader jsonReader) throws IOException {
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      RoutePlannerUnHandledDemands.Builder builder = RoutePlannerUnHandledDemands.builder();
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        // A key whose value is JSON null is consumed and skipped, so the adapters below never read
        // a null and that builder property stays unset; build() then decides whether the gap is
        // allowed.
        if (jsonReader.peek() == JsonToken.NULL) {
          jsonReader.nextNull();
          continue;
        }
        // A key that appears twice calls the same builder setter again.
        switch (_name) {
          case "id": {
            TypeAdapter<String> stringAdapter = this.stringAdapter;
            if (stringAdapter == null) {
              this.stringAdapter = stringAdapter = gson.getAdapter(String.class);
            }
            builder.id(stringAdapter.read(jsonReader));
            break;
          }
          case "demandNotHandled": {
            TypeAdapter<Integer> intAdapter = this.intAdapter;
            if (intAdapter == null) {
              this.intAdapter = intAdapter = gson.getAdapter(Integer.class);
            }
            builder.demandNotHandled(intAdapter.read(jsonReader));
            break;
          }
          case "message": {
            TypeAdapter<String> stringAdapter = this.stringAdapter;
            if (stringAdapter == null) {
              this.stringAdapter = stringAdapter = gson.getAdapter(String.class);
            }
            builder.message(stringAdapter.read(jsonReader));
            break;
          }
          // Unknown keys are skipped together with their whole value, nested or not, so extra
          // fields in the input don't break parsing.
          default: {
            jsonReader.skipValue();
          }
        }
      }
      jsonReader.endObject();
      return builder.build();
    }

    @Override
    public String toString() {
      return "TypeAdapter(" + "RoutePlannerUnHandledDemands" + ")";
    }
  }
}
