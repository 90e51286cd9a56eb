/*
 * Converts RoutePlannerPoint values, which hold a list of vehicles and a list of waypoints, to and
 * from a JSON object with the keys vehicles and waypoints. The nested adapter writes both keys and
 * sends each non-null list to a list adapter obtained from the enclosing Gson. That list adapter
 * in turn uses whatever adapter Gson holds for the element type. Reading fills the type's builder
 * key by key and builds at the end. The two list adapters are looked up once and cached in
 * volatile fields.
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

final class AutoValue_RoutePlannerPoint extends $AutoValue_RoutePlannerPoint {

  /**
   * Hands both lists to the superclass as given.
   */
  public AutoValue_RoutePlannerPoint(
      final List<RoutePlannerVehicle> vehicles,
      final List<RoutePlannerWayPoint> waypoints) {
    super(vehicles, waypoints);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<RoutePlannerPoint> {
    private final Gson gson;
    /**
     * Looked up with a parameterized List type so that each element goes through Gson's adapter
     * for RoutePlannerVehicle; the field stays null until the first write or read that needs it.
     */
    private volatile TypeAdapter<List<RoutePlannerVehicle>> list__routePlannerVehicle_adapter;
    private volatile TypeAdapter<List<RoutePlannerWayPoint>> list__routePlannerWayPoint_adapter;

    public GsonTypeAdapter(final Gson gson) {
      this.gson = gson;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void write(final JsonWriter jsonWriter, final RoutePlannerPoint object)
        throws IOException {
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      jsonWriter.name("vehicles");
      // A null list is written as an explicit null, so the key is always present in the output;
      // read later skips that null and leaves the property unset.
      if (object.vehicles() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<List<RoutePlannerVehicle>> list__routePlannerVehicle_adapter = this.list__routePlannerVehicle_adapter;
        if (list__routePlannerVehicle_adapter == null) {
          // getAdapter on a parameterized TypeToken returns an adapter of unknown type, so it is
          // cast to the list type; this is why the method carries the unchecked-warning
          // suppression.
          this.list__routePlannerVehicle_adapter = list__routePlannerVehicle_adapter = (TypeAdapter<List<RoutePlannerVehicle>>) gson.getAdapter(TypeToken.getParameterized(List.class, RoutePlannerVehicle.class));
        }
        list__routePlannerVehicle_adapter.write(jsonWriter, object.vehicles());
      }
      // This key is spelled waypoints with a lowercase p, and the switch in read matches keys
      // case-sensitively, so an incoming "wayPoints" would fall to the default branch and be
      // skipped.
      jsonWriter.name("waypoints");
      if (object.waypoints() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<List<RoutePlannerWayPoint>> list__routePlannerWayPoint_adapter = this.list__routePlannerWayPoint_adapter;
        if (list__routePlannerWayPoint_adapter == null) {
          this.list__routePlannerWayPoint_adapter = list__routePlannerWayPoint_adapter = (TypeAdapter<List<RoutePlannerWayPoint>>) gson.getAdapter(TypeToken.getParameterized(List.class, RoutePlannerWayPoint.class));
        }
        list__routePlannerWayPoint_adapter.write(jsonWriter, object.waypoints());
      }
      jsonWriter.endObject();
    }

    @Override
    @SuppressWarnings("unchecked")
    public RoutePlannerPoint read(final JsonReader jsonReader) throws IOException {
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      final RoutePlannerPoint.Builder builder = RoutePlannerPoint.builder();
      while (jsonReader.hasNext()) {
        final String jsonKeyName = jsonReader.nextName();
        // Null values never reach the switch. For example, {"vehicles":[...],"waypoints":null}
        // sets vehicles and leaves waypoints at the builder's starting value.
        if (jsonReader.peek() == JsonToken.NULL) {
          jsonReader.nextNull();
          continue;
        }
        switch (jsonKeyName) {
          case "vehicles": {
            TypeAdapter<List<RoutePlannerVehicle>> list__routePlannerVehicle_adapter = this.list__routePlannerVehicle_adapter;
            if (list__routePlannerVehicle_adapter == null) {
              this.list__routePlannerVehicle_adapter = list__routePlannerVehicle_adapter = (TypeAdapter<List<RoutePlannerVehicle>>) gson.getAdapter(TypeToken.getParameterized(List.class, RoutePlannerVehicle.class));
            }
            builder.vehicles(list__routePlannerVehicle_adapter.read(jsonReader));
            break;
          }
          case "waypoints": {
            TypeAdapter<List<RoutePlannerWayPoint>> list__routePlannerWayPoint_adapter = this.list__routePlannerWayPoint_adapter;
            if (list__routePlannerWayPoint_adapter == null) {
              this.list__routePlannerWayPoint_adapter = list__routePlannerWayPoint_adapter = (TypeAdapter<List<RoutePlannerWayPoint>>) gson.getAdapter(TypeToken.getParameterized(List.class, RoutePlannerWayPoint.class));
            }
            builder.waypoints(list__routePlannerWayPoint_adapter.read(jsonReader));
            break;
          }
          default:
            // Any other key is consumed with skipValue, which also skips nested content, so the
            // reader stays aligned for the next name.
            jsonReader.skipValue();
        }
      }
      jsonReader.endObject();
      // The builder is built only after the whole object has been consumed.
      return builder.build();
    }

    @Override
    public String toString() {
      return "TypeAdapter(RoutePlannerPoint)";
    }
  }
}
