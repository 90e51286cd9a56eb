/*
 * Converts RoutePlannerRoute values to and from a JSON object with the keys vehicle, wayPoints,
 * track, utilizedCapacity, distance and duration. The nested adapter's write emits those keys in
 * that fixed order. Null reference properties are written as JSON null, while the three integer
 * properties always go through one shared Integer adapter. Read accepts the keys in any order,
 * skips null values and unknown keys, and fills the type's builder. The track property is a
 * three-level nested list of Double, handled by a single adapter built from a nested parameterized
 * type. Every delegate adapter is fetched from the enclosing Gson on first use and cached in a
 * volatile field.
 */
package com.renravik.apihelper.vrs.models;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.List;

final class AutoValue_RoutePlannerRoute extends $AutoValue_RoutePlannerRoute {

  /**
   * Values go to the superclass in constructor order, which differs from the JSON key order used
   * by write.
   */
  public AutoValue_RoutePlannerRoute(
      final int duration,
      final int distance,
      final int utilizedCapacity,
      final List<List<List<Double>>> track,
      final List<RoutePlannerWayPoint> wayPoints,
      final RoutePlannerVehicle vehicle) {
    super(duration, distance, utilizedCapacity, track, wayPoints, vehicle);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<RoutePlannerRoute> {
    private final Gson gson;
    private volatile TypeAdapter<RoutePlannerVehicle> routePlannerVehicle_adapter;
    private volatile TypeAdapter<List<RoutePlannerWayPoint>> list__routePlannerWayPoint_adapter;
    /**
     * Covers the whole List<List<List<Double>>> in one adapter, so Gson handles all three array
     * levels and the Double leaves.
     */
    private volatile TypeAdapter<List<List<List<Double>>>> list__list__list__double_adapter;
    /**
     * Shared by utilizedCapacity, distance and duration.
     */
    private volatile TypeAdapter<Integer> int__adapter;

    public GsonTypeAdapter(final Gson gson) {
      this.gson = gson;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void write(final JsonWriter jsonWriter, final RoutePlannerRoute object)
        throws IOException {
      // A null route is written as a JSON null, and read maps that back to null.
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      jsonWriter.name("vehicle");
      // A null vehicle still writes the key, with a null value, so every route object carries all
      // six keys.
      if (object.vehicle() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<RoutePlannerVehicle> routePlannerVehicle_adapter = this.routePlannerVehicle_adapter;
        if (routePlannerVehicle_adapter == null) {
          this.routePlannerVehicle_adapter = routePlannerVehicle_adapter = gson.getAdapter(RoutePlannerVehicle.class);
        }
        routePlannerVehicle_adapter.write(jsonWriter, object.vehicle());
      }
      jsonWriter.name("wayPoints");
      if (object.wayPoints() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<List<RoutePlannerWayPoint>> list__routePlannerWayPoint_adapter = this.list__routePlannerWayPoint_adapter;
        if (list__routePlannerWayPoint_adapter == null) {
          this.list__routePlannerWayPoint_adapter = list__routePlannerWayPoint_adapter = (TypeAdapter<List<RoutePlannerWayPoint>>) gson.getAdapter(TypeToken.getParameterized(List.class, RoutePlannerWayPoint.class));
        }
        list__routePlannerWayPoint_adapter.write(jsonWriter, object.wayPoints());
      }
      jsonWriter.name("track");
      if (object.track() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<List<List<List<Double>>>> list__list__list__double_adapter = this.list__list__list__double_adapter;
        if (list__list__list__double_adapter == null) {
          // The type is built from the inside out: List<Double>, then List<List<Double>>, then
          // List<List<List<Double>>>. A value such as [[[1.5,2.5],[3.0,4.0]]] is read back as one
          // outer list holding one list of two two-element lists. The cast is needed because
          // getAdapter returns an adapter of unknown type.
          this.list__list__list__double_adapter = list__list__list__double_adapter = (TypeAdapter<List<List<List<Double>>>>) gson.getAdapter(TypeToken.getParameterized(List.class, TypeToken.getParameterized(List.class, TypeToken.getParameterized(List.class, Double.class).getType()).getType()));
        }
        list__list__list__double_adapter.write(jsonWriter, object.track());
      }
      jsonWriter.name("utilizedCapacity");
      // The Integer adapter is fetched at most once here and then reused, through the field, for
      // distance and duration.
      TypeAdapter<Integer> int__adapter = this.int__adapter;
      if (int__adapter == null) {
        this.int__adapter = int__adapter = gson.getAdapter(Integer.class);
      }
      int__adapter.write(jsonWriter, object.utilizedCapacity());
      jsonWriter.name("distance");
      int__adapter = this.int__adapter;
      if (int__adapter == null) {
        this.int__adapter = int__adapter = gson.getAdapter(Integer.class);
      }
      int__adapter.write(jsonWriter, object.distance());
      // The final key order is vehicle, wayPoints, track, utilizedCapacity, distance, duration.
      jsonWriter.name("duration");
      int__adapter = this.int__adapter;
      if (int__adapter == null) {
        this.int__adapter = int__adapter = gson.getAdapter(Integer.class);
      }
      int__adapter.write(jsonWriter, object.duration());
      jsonWriter.endObject();
    }

    @Override
    @SuppressWarnings("unchecked")
    public RoutePlannerRoute read(final JsonReader jsonReader) throws IOException {
      // A top-level JSON null is consumed and returned as null, so the caller's reader moves past
      // it.
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      final RoutePlannerRoute.Builder builder = RoutePlannerRoute.builder();
      while (jsonReader.hasNext()) {
        final String jsonKeyName = jsonReader.nextName();
        // Null values are skipped before the switch. For example, {"vehicle":null,"distance":500}
        // leaves vehicle unset and sets distance to 500.
        if (jsonReader.peek() == JsonToken.NULL) {
          jsonReader.nextNull();
          continue;
        }
        switch (jsonKeyName) {
          case "vehicle": {
            TypeAdapter<RoutePlannerVehicle> routePlannerVehicle_adapter = this.routePlannerVehicle_adapter;
            if (routePlannerVehicle_adapter == null) {
              this.routePlannerVehicle_adapter = routePlannerVehicle_adapter = gson.getAdapter(RoutePlannerVehicle.class);
            }
            builder.vehicle(routePlannerVehicle_adapter.read(jsonReader));
            break;
          }
          // Unlike the key in the point type's JSON, this key is wayPoints with a capital P; the
          // case-sensitive switch skips any other spelling as unknown.
          case "wayPoints": {
            TypeAdapter<List<RoutePlannerWayPoint>> list__routePlannerWayPoint_adapter = this.list__routePlannerWayPoint_adapter;
            if (list__routePlannerWayPoint_adapter == null) {
              this.list__routePlannerWayPoint_adapter = list__routePlannerWayPoint_adapter = (TypeAdapter<List<RoutePlannerWayPoint>>) gson.getAdapter(TypeToken.getParameterized(List.class, RoutePlannerWayPoint.class));
            }
            builder.wayPoints(list__routePlannerWayPoint_adapter.read(jsonReader));
            break;
          }
          case "track": {
            TypeAdapter<List<List<List<Double>>>> list__list__list__double_adapter = this.list__list__list__double_adapter;
            if (list__list__list__double_adapter == null) {
              // Built the same way as in write; the two share the cached field, so only the first
              // of either call constructs it.
              this.list__list__list__double_adapter = list__list__list__double_adapter = (TypeAdapter<List<List<List<Double>>>>) gson.getAdapter(TypeToken.getParameterized(List.class, TypeToken.getParameterized(List.class, TypeToken.getParameterized(List.class, Double.class).getType()).getType()));
            }
            builder.track(list__list__list__double_adapter.read(jsonReader));
            break;
          }
          case "utilizedCapacity": {
            TypeAdapter<Integer> int__adapter = this.int__adapter;
            if (int__adapter == null) {
              this.int__adapter = int__adapter = gson.getAdapter(Integer.class);
            }
            builder.utilizedCapacity(int__adapter.read(jsonReader));
            break;
          }
          case "distance": {
            TypeAdapter<Integer> int__adapter = this.int__adapter;
            if (int__adapter == null) {
              this.int__adapter = int__adapter = gson.getAdapter(Integer.class);
            }
            builder.distance(int__adapter.read(jsonReader));
            break;
          }
          case "duration": {
            TypeAdapter<Integer> int__adapter = this.int__adapter;
            if (int__adapter == null) {
              this.int__adapter = int__adapter = gson.getAdapter(Integer.class);
            }
            builder.duration(int__adapter.read(jsonReader));
            break;
          }
          default:
            // Unknown keys are skipped whole, including nested arrays such as extra geometry, so
            // the loop stays aligned on the next name.
            jsonReader.skipValue();
        }
      }
      jsonReader.endObject();
      // build is called only once the object's closing brace has been consumed.
      return builder.build();
    }

    @Override
    public String toString() {
      // This text is what Gson shows when it describes this adapter, for example in error
      // messages.
      return "TypeAdapter(RoutePlannerRoute)";
    }
  }
}
