/*
 * Converts RoutePlannerLimitationsResponse values to and from a JSON object with the keys success,
 * vehicles and wayPoints, using Gson's streaming reader and writer. The nested adapter's write
 * emits all three keys in a fixed order. Its read accepts the keys in any order, feeds each one
 * into the type's builder and builds once the object closes. Delegate adapters for Boolean and
 * Integer are fetched from the enclosing Gson on first use and cached in fields, so later calls
 * skip the lookup.
 */
package com.renravik.apihelper.vrs.models;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

final class AutoValue_RoutePlannerLimitationsResponse extends $AutoValue_RoutePlannerLimitationsResponse {

  /**
   * Passes the values to the superclass unchanged; the parameter order here (wayPoints before
   * vehicles) differs from the order in which write emits the keys.
   */
  public AutoValue_RoutePlannerLimitationsResponse(
      final boolean success,
      final int wayPoints,
      final int vehicles) {
    super(success, wayPoints, vehicles);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<RoutePlannerLimitationsResponse> {
    private final Gson gson;
    /**
     * Filled lazily on first use; volatile, so a thread that sees a non-null value sees the stored
     * adapter, and two threads racing here only repeat the getAdapter lookup.
     */
    private volatile TypeAdapter<Boolean> boolean__adapter;
    /**
     * A single Integer adapter serves both count keys, vehicles and wayPoints.
     */
    private volatile TypeAdapter<Integer> int__adapter;

    public GsonTypeAdapter(final Gson gson) {
      this.gson = gson;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void write(final JsonWriter jsonWriter, final RoutePlannerLimitationsResponse object)
        throws IOException {
      // A null response becomes a JSON null rather than an empty object, and read maps that null
      // back to null.
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      jsonWriter.name("success");
      // The volatile field is copied into a local so it is read once for the check and once for
      // the use, not on every access.
      TypeAdapter<Boolean> boolean__adapter = this.boolean__adapter;
      if (boolean__adapter == null) {
        this.boolean__adapter = boolean__adapter = gson.getAdapter(Boolean.class);
      }
      boolean__adapter.write(jsonWriter, object.success());
      // Keys come out as success, vehicles, wayPoints; for example
      // {"success":true,"vehicles":2,"wayPoints":10}.
      jsonWriter.name("vehicles");
      TypeAdapter<Integer> int__adapter = this.int__adapter;
      if (int__adapter == null) {
        this.int__adapter = int__adapter = gson.getAdapter(Integer.class);
      }
      int__adapter.write(jsonWriter, object.vehicles());
      jsonWriter.name("wayPoints");
      int__adapter = this.int__adapter;
      if (int__adapter == null) {
        this.int__adapter = int__adapter = gson.getAdapter(Integer.class);
      }
      int__adapter.write(jsonWriter, object.wayPoints());
      jsonWriter.endObject();
    }

    @Override
    public RoutePlannerLimitationsResponse read(final JsonReader jsonReader) throws IOException {
      // A top-level JSON null is consumed so the reader advances past it, and no builder is
      // created.
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      final RoutePlannerLimitationsResponse.Builder builder = RoutePlannerLimitationsResponse.builder();
      while (jsonReader.hasNext()) {
        final String jsonKeyName = jsonReader.nextName();
        // A key whose value is null is skipped, so the builder is never called for that property
        // and keeps whatever it held before.
        if (jsonReader.peek() == JsonToken.NULL) {
          jsonReader.nextNull();
          continue;
        }
        switch (jsonKeyName) {
          case "success": {
            TypeAdapter<Boolean> boolean__adapter = this.boolean__adapter;
            if (boolean__adapter == null) {
              this.boolean__adapter = boolean__adapter = gson.getAdapter(Boolean.class);
            }
            builder.success(boolean__adapter.read(jsonReader));
            break;
          }
          case "vehicles": {
            TypeAdapter<Integer> int__adapter = this.int__adapter;
            if (int__adapter == null) {
              this.int__adapter = int__adapter = gson.getAdapter(Integer.class);
            }
            builder.vehicles(int__adapter.read(jsonReader));
            break;
          }
          case "wayPoints": {
            TypeAdapter<Integer> int__adapter = this.int__adapter;
            if (int__adapter == null) {
              this.int__adapter = int__adapter = gson.getAdapter(Integer.class);
            }
            builder.wayPoints(int__adapter.read(jsonReader));
            break;
          }
          default:
            // Unknown keys are skipped whole, including nested objects or arrays. Example:
            // {"wayPoints":3,"x":[1,2],"success":true} sets wayPoints to 3, skips x, sets success
            // to true, and never sets vehicles.
            jsonReader.skipValue();
        }
      }
      jsonReader.endObject();
      // build runs only after the closing brace is consumed, so any check it makes on unset
      // properties applies to keys that were absent or null.
      return builder.build();
    }

    @Override
    public String toString() {
      return "TypeAdapter(RoutePlannerLimitationsResponse)";
    }
  }
}
