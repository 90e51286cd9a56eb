/*
 * Converts RoutePlannerResult values to and from a JSON object with six keys: routes, distance,
 * duration, droppedWaypoints, unHandledDemands and debug. The nested adapter's write emits every
 * key in that fixed order. Reference-typed properties that are null are written as JSON null,
 * while distance and duration always go through the Integer adapter. Reading walks the object's
 * keys in any order and calls the matching builder setter for each one. Each delegate adapter
 * (three list adapters, one Integer adapter and one for RoutePlannerDebug) is fetched from the
 * enclosing Gson the first time it is needed and cached in a volatile field. That cache is shared
 * by write and read.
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

final class AutoValue_RoutePlannerResult extends $AutoValue_RoutePlannerResult {

  /**
   * The superclass receives the six values in the constructor's own order (duration, distance,
   * debug, droppedWaypoints, routes, unHandledDemands), which is not the JSON key order.
   */
  public AutoValue_RoutePlannerResult(
      final int duration,
      final int distance,
      final RoutePlannerDebug debug,
      final List<RoutePlannerDroppedWayPoint> droppedWaypoints,
      final List<RoutePlannerRoute> routes,
      final List<RoutePlannerUnHandledDemands> unHandledDemands) {
    super(duration, distance, debug, droppedWaypoints, routes, unHandledDemands);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<RoutePlannerResult> {
    private final Gson gson;
    /**
     * Each list adapter is keyed by its element type, so Gson's adapter for that element type does
     * the per-item work.
     */
    private volatile TypeAdapter<List<RoutePlannerRoute>> list__routePlannerRoute_adapter;
    /**
     * One Integer adapter is shared by distance and duration, so whichever key is handled first
     * fills it for the other.
     */
    private volatile TypeAdapter<Integer> int__adapter;
    private volatile TypeAdapter<List<RoutePlannerDroppedWayPoint>> list__routePlannerDroppedWayPoint_adapter;
    private volatile TypeAdapter<List<RoutePlannerUnHandledDemands>> list__routePlannerUnHandledDemands_adapter;
    /**
     * Non-list adapter, fetched by class; it stays null until a debug value is first written or
     * read.
     */
    private volatile TypeAdapter<RoutePlannerDebug> routePlannerDebug_adapter;

    public GsonTypeAdapter(final Gson gson) {
      this.gson = gson;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void write(final JsonWriter jsonWriter, final RoutePlannerResult object)
        throws IOException {
      // A null result is written as a JSON null, which read turns back into null.
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      jsonWriter.name("routes");
      // The routes key is written even when the list is null, so the output always has all six
      // keys.
      if (object.routes() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<List<RoutePlannerRoute>> list__routePlannerRoute_adapter = this.list__routePlannerRoute_adapter;
        if (list__routePlannerRoute_adapter == null) {
          // The parameterized TypeToken describes List<RoutePlannerRoute>; getAdapter returns an
          // adapter of unknown type, hence the cast and the unchecked suppression on the method.
          this.list__routePlannerRoute_adapter = list__routePlannerRoute_adapter = (TypeAdapter<List<RoutePlannerRoute>>) gson.getAdapter(TypeToken.getParameterized(List.class, RoutePlannerRoute.class));
        }
        list__routePlannerRoute_adapter.write(jsonWriter, object.routes());
      }
      jsonWriter.name("distance");
      TypeAdapter<Integer> int__adapter = this.int__adapter;
      if (int__adapter == null) {
        this.int__adapter = int__adapter = gson.getAdapter(Integer.class);
      }
      // distance has no null branch like the lists do, and goes straight through the Integer
      // adapter.
      int__adapter.write(jsonWriter, object.distance());
      jsonWriter.name("duration");
      // The field is read again here instead of reusing the local from distance; both give the
      // same adapter once it has been cached.
      int__adapter = this.int__adapter;
      if (int__adapter == null) {
        this.int__adapter = int__adapter = gson.getAdapter(Integer.class);
      }
      int__adapter.write(jsonWriter, object.duration());
      // Example output shape:
      // {"routes":[...],"distance":1200,"duration":300,"droppedWaypoints":null,"unHandledDemands":[],"debug":null}.
      jsonWriter.name("droppedWaypoints");
      if (object.droppedWaypoints() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<List<RoutePlannerDroppedWayPoint>> list__routePlannerDroppedWayPoint_adapter = this.list__routePlannerDroppedWayPoint_adapter;
        if (list__routePlannerDroppedWayPoint_adapter == null) {
          this.list__routePlannerDroppedWayPoint_adapter = list__routePlannerDroppedWayPoint_adapter = (TypeAdapter<List<RoutePlannerDroppedWayPoint>>) gson.getAdapter(TypeToken.getParameterized(List.class, RoutePlannerDroppedWayPoint.class));
        }
        list__routePlannerDroppedWayPoint_adapter.write(jsonWriter, object.droppedWaypoints());
      }
      jsonWriter.name("unHandledDemands");
      if (object.unHandledDemands() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<List<RoutePlannerUnHandledDemands>> list__routePlannerUnHandledDemands_adapter = this.list__routePlannerUnHandledDemands_adapter;
        if (list__routePlannerUnHandledDemands_adapter == null) {
          this.list__routePlannerUnHandledDemands_adapter = list__routePlannerUnHandledDemands_adapter = (TypeAdapter<List<RoutePlannerUnHandledDemands>>) gson.getAdapter(TypeToken.getParameterized(List.class, RoutePlannerUnHandledDemands.class));
        }
        list__routePlannerUnHandledDemands_adapter.write(jsonWriter, object.unHandledDemands());
      }
      jsonWriter.name("debug");
      // debug is handled like the lists: written as null when absent, otherwise through the cached
      // RoutePlannerDebug adapter.
      if (object.debug() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<RoutePlannerDebug> routePlannerDebug_adapter = this.routePlannerDebug_adapter;
        if (routePlannerDebug_adapter == null) {
          this.routePlannerDebug_adapter = routePlannerDebug_adapter = gson.getAdapter(RoutePlannerDebug.class);
        }
        routePlannerDebug_adapter.write(jsonWriter, object.debug());
      }
      jsonWriter.endObject();
    }

    @Override
    @SuppressWarnings("unchecked")
    public RoutePlannerResult read(final JsonReader jsonReader) throws IOException {
      // A top-level JSON null is consumed and yields null without creating a builder.
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      final RoutePlannerResult.Builder builder = RoutePlannerResult.builder();
      while (jsonReader.hasNext()) {
        final String jsonKeyName = jsonReader.nextName();
        // A key with a null value is consumed and skipped, so none of the six setters is ever
        // passed a null from JSON. The property keeps whatever the builder started with.
        if (jsonReader.peek() == JsonToken.NULL) {
          jsonReader.nextNull();
          continue;
        }
        switch (jsonKeyName) {
          // Keys may arrive in any order. For example, {"duration":300,"routes":[]} calls duration
          // with 300 and routes with an empty list, and leaves the other four properties unset.
          case "routes": {
            TypeAdapter<List<RoutePlannerRoute>> list__routePlannerRoute_adapter = this.list__routePlannerRoute_adapter;
            if (list__routePlannerRoute_adapter == null) {
              this.list__routePlannerRoute_adapter = list__routePlannerRoute_adapter = (TypeAdapter<List<RoutePlannerRoute>>) gson.getAdapter(TypeToken.getParameterized(List.class, RoutePlannerRoute.class));
            }
            builder.routes(list__routePlannerRoute_adapter.read(jsonReader));
            break;
          }
          case "distance": {
            TypeAdapter<Integer> int__adapter = this.int__adapter;
            if (int__adapter == null) {
              this.int__adapter = int__adapter = gson.getAdapter(Integer.class);
            }
            // The Integer adapter's boxed result goes straight to the builder setter.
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
          // Key matching is case-sensitive, so droppedWaypoints must use this exact spelling; any
          // other spelling goes to the default branch.
          case "droppedWaypoints": {
            TypeAdapter<List<RoutePlannerDroppedWayPoint>> list__routePlannerDroppedWayPoint_adapter = this.list__routePlannerDroppedWayPoint_adapter;
            if (list__routePlannerDroppedWayPoint_adapter == null) {
              this.list__routePlannerDroppedWayPoint_adapter = list__routePlannerDroppedWayPoint_adapter = (TypeAdapter<List<RoutePlannerDroppedWayPoint>>) gson.getAdapter(TypeToken.getParameterized(List.class, RoutePlannerDroppedWayPoint.class));
            }
            builder.droppedWaypoints(list__routePlannerDroppedWayPoint_adapter.read(jsonReader));
            break;
          }
          case "unHandledDemands": {
            TypeAdapter<List<RoutePlannerUnHandledDemands>> list__routePlannerUnHandledDemands_adapter = this.list__routePlannerUnHandledDemands_adapter;
            if (list__routePlannerUnHandledDemands_adapter == null) {
              this.list__routePlannerUnHandledDemands_adapter = list__routePlannerUnHandledDemands_adapter = (TypeAdapter<List<RoutePlannerUnHandledDemands>>) gson.getAdapter(TypeToken.getParameterized(List.class, RoutePlannerUnHandledDemands.class));
            }
            builder.unHandledDemands(list__routePlannerUnHandledDemands_adapter.read(jsonReader));
            break;
          }
          case "debug": {
            TypeAdapter<RoutePlannerDebug> routePlannerDebug_adapter = this.routePlannerDebug_adapter;
            if (routePlannerDebug_adapter == null) {
              this.routePlannerDebug_adapter = routePlannerDebug_adapter = gson.getAdapter(RoutePlannerDebug.class);
            }
            builder.debug(routePlannerDebug_adapter.read(jsonReader));
            break;
          }
          default:
            // Unrecognized keys are consumed whole with skipValue, nested objects included, so the
            // loop stays positioned at the next name.
            jsonReader.skipValue();
        }
      }
      jsonReader.endObject();
      // build runs after the closing brace has been consumed; any check it makes on unset
      // properties covers keys that were missing or null.
      return builder.build();
    }

    @Override
    public String toString() {
      return "TypeAdapter(RoutePlannerResult)";
    }
  }
}
