/*
 * Builds the concrete value class for a route-planner vehicle and a Gson adapter that streams it
 * to and from a JSON object with eight keys. write() emits id, name, capacity, startTime, endTime,
 * lat, lng and returnToDepot in that order. It writes an explicit JSON null for a null id, name,
 * lat, lng or returnToDepot, and always writes the three primitive numbers. read() matches keys by
 * name in any order, sets each on a fresh Builder, and calls build() after the object closes. Five
 * cache fields, one per boxed type, are filled from Gson on first use and shared by both methods.
 */
package com.renravik.apihelper.vrs.models;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

final class AutoValue_RoutePlannerVehicle extends $AutoValue_RoutePlannerVehicle {
  public AutoValue_RoutePlannerVehicle(
    String id,
    String name,
    long startTime,
    long endTime,
    @Nullable Double lat,
    @Nullable Double lng,
    int capacity,
    @Nullable Boolean returnToDepot) {
    super(id, name, startTime, endTime, lat, lng, capacity, returnToDepot);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<RoutePlannerVehicle> {

    private final Gson gson;
    /**
     * Each cache field serves every property of its type. For example, stringAdapter handles both
     * id and name, and longAdapter handles both startTime and endTime.
     */
    private volatile TypeAdapter<String> stringAdapter;
    private volatile TypeAdapter<Integer> intAdapter;
    private volatile TypeAdapter<Long> longAdapter;
    private volatile TypeAdapter<Double> doubleAdapter;
    private volatile TypeAdapter<Boolean> booleanAdapter;

    public GsonTypeAdapter(Gson gson) {
      this.gson = gson;
    }

    @Override
    public void write(JsonWriter jsonWriter, RoutePlannerVehicle object) throws IOException {
      // A null vehicle is written as JSON null, which read() turns back into null.
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      // id and name are objects, so a null one is written as "id":null instead of the key being
      // left out.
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
      jsonWriter.name("name");
      if (object.name() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<String> stringAdapter = this.stringAdapter;
        if (stringAdapter == null) {
          this.stringAdapter = stringAdapter = gson.getAdapter(String.class);
        }
        stringAdapter.write(jsonWriter, object.name());
      }
      // The output puts capacity before the two times, unlike the constructor order. Nothing
      // depends on this, because read() matches by key name.
      jsonWriter.name("capacity");
      TypeAdapter<Integer> intAdapter = this.intAdapter;
      if (intAdapter == null) {
        this.intAdapter = intAdapter = gson.getAdapter(Integer.class);
      }
      intAdapter.write(jsonWriter, object.capacity());
      jsonWriter.name("startTime");
      TypeAdapter<Long> longAdapter = this.longAdapter;
      if (longAdapter == null) {
        this.longAdapter = longAdapter = gson.getAdapter(Long.class);
      }
      longAdapter.write(jsonWriter, object.startTime());
      jsonWriter.name("endTime");
      // longAdapter1 is only a second local name; it reads and fills the same longAdapter field
      // that startTime used.
      TypeAdapter<Long> longAdapter1 = this.longAdapter;
      if (longAdapter1 == null) {
        this.longAdapter = longAdapter1 = gson.getAdapter(Long.class);
      }
      longAdapter1.write(jsonWriter, object.endTime());
      // lat and lng are Double objects here, so a vehicle without a position writes
      // "lat":null,"lng":null rather than omitting the keys.
      jsonWriter.name("lat");
      if (object.lat() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<Double> doubleAdapter = this.doubleAdapter;
        if (doubleAdapter == null) {
          this.doubleAdapter = doubleAdapter = gson.getAdapter(Double.class);
        }
        doubleAdapter.write(jsonWriter, object.lat());
      }
      jsonWriter.name("lng");
      if (object.lng() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<Double> doubleAdapter = this.doubleAdapter;
        if (doubleAdapter == null) {
          this.doubleAdapter = doubleAdapter = gson.getAdapter(Double.class);
        }
        doubleAdapter.write(jsonWriter, object.lng());
      }
      // returnToDepot has three states: true and false go through the Boolean adapter, and null is
      // written as JSON null.
      jsonWriter.name("returnToDepot");
      if (object.returnToDepot() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<Boolean> booleanAdapter = this.booleanAdapter;
        if (booleanAdapter == null) {
          this.booleanAdapter = booleanAdapter = gson.getAdapter(Boolean.class);
        }
        booleanAdapter.write(jsonWriter, object.returnToDepot());
      }
      jsonWriter.endObject();
    }

    @Override
    public RoutePlannerVehicle read(JsonReader jsonReader) throws IOException {
      // A JSON null at the top level yields a null vehicle instead of an exception.
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      RoutePlannerVehicle.Builder builder = RoutePlannerVehicle.builder();
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        // A JSON null for any key is consumed here before the switch, including the primitive
        // capacity, startTime and endTime, and that property stays unset in the builder.
        if (jsonReader.peek() == JsonToken.NULL) {
          jsonReader.nextNull();
          continue;
        }
        // Example: {"id":"v1","capacity":4,"extra":1} sets id and capacity, skips extra, and
        // leaves name, the times and the nullable fields for build() to handle.
        switch (_name) {
          case "id": {
            TypeAdapter<String> stringAdapter = this.stringAdapter;
            if (stringAdapter == null) {
              this.stringAdapter = stringAdapter = gson.getAdapter(String.class);
            }
            builder.id(stringAdapter.read(jsonReader));
            break;
          }
          case "name": {
            TypeAdapter<String> stringAdapter = this.stringAdapter;
            if (stringAdapter == null) {
              this.stringAdapter = stringAdapter = gson.getAdapter(String.class);
            }
            builder.name(stringAdapter.read(jsonReader));
            break;
          }
          case "capacity": {
            TypeAdapter<Integer> intAdapter = this.intAdapter;
            if (intAdapter == null) {
              this.intAdapter = intAdapter = gson.getAdapter(Integer.class);
            }
            builder.capacity(intAdapter.read(jsonReader));
            break;
          }
          case "startTime": {
            TypeAdapter<Long> longAdapter = this.longAdapter;
            if (longAdapter == null) {
              this.longAdapter = longAdapter = gson.getAdapter(Long.class);
            }
            builder.startTime(longAdapter.read(jsonReader));
            break;
          }
          case "endTime": {
            TypeAdapter<Long> longAdapter = this.longAdapter;
            if (longAdapter == null) {
              this.longAdapter = longAdapter = gson.getAdapter(Long.class);
            }
            builder.endTime(longAdapter.read(jsonReader));
            break;
          }
          case "lat": {
            TypeAdapter<Double> doubleAdapter = this.doubleAdapter;
            if (doubleAdapter == null) {
              this.doubleAdapter = doubleAdapter = gson.getAdapter(Double.class);
            }
            builder.lat(doubleAdapter.read(jsonReader));
            break;
          }
          case "lng": {
            TypeAdapter<Double> doubleAdapter = this.doubleAdapter;
            if (doubleAdapter == null) {
              this.doubleAdapter = doubleAdapter = gson.getAdapter(Double.class);
            }
            builder.lng(doubleAdapter.read(jsonReader));
            break;
          }
          case "returnToDepot": {
            TypeAdapter<Boolean> booleanAdapter = this.booleanAdapter;
            if (booleanAdapter == null) {
              this.booleanAdapter = booleanAdapter = gson.getAdapter(Boolean.class);
            }
            builder.returnToDepot(booleanAdapter.read(jsonReader));
            break;
          }
          // Keys outside the eight known ones are skipped with their whole value.
          default: {
            jsonReader.skipValue();
          }
        }
      }
      jsonReader.endObject();
      // build() runs only after the whole object, including its closing brace, has been consumed.
      return builder.build();
    }

    @Override
    public String toString() {
      // Returns a fixed label naming the model type, which is useful when Gson adapters show up in
      // logs.
      return "TypeAdapter(" + "RoutePlannerVehicle" + ")";
    }
  }
}
