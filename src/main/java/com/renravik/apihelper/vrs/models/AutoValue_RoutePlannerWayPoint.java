/*
 * Builds the concrete value class for a route-planner waypoint and a Gson adapter that streams it
 * to and from a JSON object with eleven keys. write() emits id, name, demand, lat, lng,
 * arrivalTime, departureTime, readytime, duetime, waitingTime and priority in that order. It
 * writes an explicit JSON null for each null object-valued property and always writes the
 * primitives. read() accepts keys in any order, skips nulls and unknown keys, and feeds the rest
 * into the class's Builder before calling build(). String, Integer, Double and Long adapters are
 * fetched from Gson on first use and cached in fields shared by both methods.
 */
package com.renravik.apihelper.vrs.models;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

final class AutoValue_RoutePlannerWayPoint extends $AutoValue_RoutePlannerWayPoint {
  /**
   * arrivalTime, departureTime, readytime and duetime may be null. lat and lng are primitive
   * doubles here, unlike on the vehicle, so a waypoint always carries a position.
   */
  public AutoValue_RoutePlannerWayPoint(
    String id,
    String name,
    int demand,
    @Nullable String arrivalTime,
    @Nullable String departureTime,
    double lat,
    double lng,
    long waitingTime,
    @Nullable Long readytime,
    @Nullable Long duetime,
    int priority) {
    super(id, name, demand, arrivalTime, departureTime, lat, lng, waitingTime, readytime, duetime, priority);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<RoutePlannerWayPoint> {

    private final Gson gson;
    private volatile TypeAdapter<String> stringAdapter;
    /**
     * intAdapter is shared by demand and priority.
     */
    private volatile TypeAdapter<Integer> intAdapter;
    private volatile TypeAdapter<Double> doubleAdapter;
    /**
     * The Long adapter is cached in two fields. longAdapter serves the nullable readytime and
     * duetime, and longAdapter0 serves the primitive waitingTime. Each is filled from
     * gson.getAdapter(Long.class) the first time its own properties are used.
     */
    private volatile TypeAdapter<Long> longAdapter;
    private volatile TypeAdapter<Long> longAdapter0;

    public GsonTypeAdapter(Gson gson) {
      this.gson = gson;
    }

    @Override
    public void write(JsonWriter jsonWriter, RoutePlannerWayPoint object) throws IOException {
      // A null waypoint is written as JSON null, which read() turns back into null.
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      jsonWriter.name("id");
      // Each object-valued property gets an explicit JSON null when absent, so the output always
      // contains all eleven keys.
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
      // demand is a primitive int, so it is always written; a demand of 0 still produces
      // "demand":0.
      jsonWriter.name("demand");
      TypeAdapter<Integer> intAdapter = this.intAdapter;
      if (intAdapter == null) {
        this.intAdapter = intAdapter = gson.getAdapter(Integer.class);
      }
      intAdapter.write(jsonWriter, object.demand());
      // lat and lng are always written as numbers; a waypoint at 0,0 still outputs both keys.
      // Gson's Double adapter refuses NaN or infinite values unless special floating-point values
      // are enabled on the Gson instance.
      jsonWriter.name("lat");
      TypeAdapter<Double> doubleAdapter = this.doubleAdapter;
      if (doubleAdapter == null) {
        this.doubleAdapter = doubleAdapter = gson.getAdapter(Double.class);
      }
      doubleAdapter.write(jsonWriter, object.lat());
      jsonWriter.name("lng");
      // doubleAdapter1 is a second local name for the same doubleAdapter field used for lat.
      TypeAdapter<Double> doubleAdapter1 = this.doubleAdapter;
      if (doubleAdapter1 == null) {
        this.doubleAdapter = doubleAdapter1 = gson.getAdapter(Double.class);
      }
      doubleAdapter1.write(jsonWriter, object.lng());
      // arrivalTime and departureTime are nullable strings written through the shared String
      // adapter.
      jsonWriter.name("arrivalTime");
      if (object.arrivalTime() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<String> stringAdapter = this.stringAdapter;
        if (stringAdapter == null) {
          this.stringAdapter = stringAdapter = gson.getAdapter(String.class);
        }
        stringAdapter.write(jsonWriter, object.arrivalTime());
      }
      jsonWriter.name("departureTime");
      if (object.departureTime() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<String> stringAdapter = this.stringAdapter;
        if (stringAdapter == null) {
          this.stringAdapter = stringAdapter = gson.getAdapter(String.class);
        }
        stringAdapter.write(jsonWriter, object.departureTime());
      }
      // readytime and duetime are nullable Longs and share longAdapter, whereas waitingTime below
      // uses longAdapter0.
      jsonWriter.name("readytime");
      if (object.readytime() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<Long> longAdapter = this.longAdapter;
        if (longAdapter == null) {
          this.longAdapter = longAdapter = gson.getAdapter(Long.class);
        }
        longAdapter.write(jsonWriter, object.readytime());
      }
      jsonWriter.name("duetime");
      if (object.duetime() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<Long> longAdapter = this.longAdapter;
        if (longAdapter == null) {
          this.longAdapter = longAdapter = gson.getAdapter(Long.class);
        }
        longAdapter.write(jsonWriter, object.duetime());
      }
      jsonWriter.name("waitingTime");
      // waitingTime is a primitive long and is always written, through its own cache field
      // longAdapter0.
      TypeAdapter<Long> longAdapter0 = this.longAdapter0;
      if (longAdapter0 == null) {
        this.longAdapter0 = longAdapter0 = gson.getAdapter(Long.class);
      }
      longAdapter0.write(jsonWriter, object.waitingTime());
      jsonWriter.name("priority");
      // priority reuses the intAdapter field that demand filled, so by this point the lookup
      // normally finds it set.
      TypeAdapter<Integer> intAdapter0 = this.intAdapter;
      if (intAdapter0 == null) {
        this.intAdapter = intAdapter0 = gson.getAdapter(Integer.class);
      }
      intAdapter0.write(jsonWriter, object.priority());
      jsonWriter.endObject();
    }

    @Override
    public RoutePlannerWayPoint read(JsonReader jsonReader) throws IOException {
      // A JSON null at the top level yields a null waypoint.
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      RoutePlannerWayPoint.Builder builder = RoutePlannerWayPoint.builder();
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        // A null value is consumed before the switch, so no adapter below ever reads a JSON null
        // and the matching builder property stays unset. This applies to the primitives demand,
        // lat, lng, waitingTime and priority too, and build() then decides whether the gap is
        // allowed.
        if (jsonReader.peek() == JsonToken.NULL) {
          jsonReader.nextNull();
          continue;
        }
        // Example: {"id":"w1","lat":59.9,"lng":10.7,"readytime":null,"foo":true} sets id, lat and
        // lng, skips readytime and foo, and leaves the other properties unset for build().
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
          case "demand": {
            TypeAdapter<Integer> intAdapter = this.intAdapter;
            if (intAdapter == null) {
              this.intAdapter = intAdapter = gson.getAdapter(Integer.class);
            }
            builder.demand(intAdapter.read(jsonReader));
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
          case "arrivalTime": {
            TypeAdapter<String> stringAdapter = this.stringAdapter;
            if (stringAdapter == null) {
              this.stringAdapter = stringAdapter = gson.getAdapter(String.class);
            }
            builder.arrivalTime(stringAdapter.read(jsonReader));
            break;
          }
          case "departureTime": {
            TypeAdapter<String> stringAdapter = this.stringAdapter;
            if (stringAdapter == null) {
              this.stringAdapter = stringAdapter = gson.getAdapter(String.class);
            }
            builder.departureTime(stringAdapter.read(jsonReader));
            break;
          }
          case "readytime": {
            TypeAdapter<Long> longAdapter = this.longAdapter;
            if (longAdapter == null) {
              this.longAdapter = longAdapter = gson.getAdapter(Long.class);
            }
            builder.readytime(longAdapter.read(jsonReader));
            break;
          }
          case "duetime": {
            TypeAdapter<Long> longAdapter = this.longAdapter;
            if (longAdapter == null) {
              this.longAdapter = longAdapter = gson.getAdapter(Long.class);
            }
            builder.duetime(longAdapter.read(jsonReader));
            break;
          }
          // waitingTime uses longAdapter0 when reading as well, so each direction fills and reads
          // the same field for this key.
          case "waitingTime": {
            TypeAdapter<Long> longAdapter0 = this.longAdapter0;
            if (longAdapter0 == null) {
              this.longAdapter0 = longAdapter0 = gson.getAdapter(Long.class);
            }
            builder.waitingTime(longAdapter0.read(jsonReader));
            break;
          }
          // priority reuses the intAdapter field shared with demand.
          case "priority": {
            TypeAdapter<Integer> intAdapter0 = this.intAdapter;
            if (intAdapter0 == null) {
              this.intAdapter = intAdapter0 = gson.getAdapter(Integer.class);
            }
            builder.priority(intAdapter0.read(jsonReader));
            break;
          }
          // Unknown keys are skipped with their whole value, nested objects and arrays included.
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
      // Returns a fixed label naming the model type.
      return "TypeAdapter(" + "RoutePlannerWayPoint" + ")";
    }
  }
}
