/*
 * Converts ElevationResultData values to and from a flat JSON object with numeric "latitude",
 * "longitude" and "elevation" members through Gson's streaming API. Latitude and longitude share
 * one cached Double adapter, and elevation uses a cached Integer adapter. Both caches are filled
 * lazily from the supplied Gson by whichever of write or read needs them first. Reading collects
 * the members into an ElevationResultData.Builder and builds when the object ends.
 */
package com.renravik.apihelper.elevation.models;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Forwards the three values unchanged to its superclass constructor and adds no state.
 */
final class AutoValue_ElevationResultData extends $AutoValue_ElevationResultData {
  public AutoValue_ElevationResultData(
      double latitude,
      double longitude,
      int elevation) {
    super(latitude, longitude, elevation);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<ElevationResultData> {

    private final Gson gson;
    /**
     * One Double adapter serves both coordinates; volatile publishes it across threads, and a
     * racing duplicate fetch only replaces it with another adapter from the same Gson.
     */
    private volatile TypeAdapter<Double> doubleAdapter;
    private volatile TypeAdapter<Integer> intAdapter;

    public GsonTypeAdapter(Gson gson) {
      this.gson = gson;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void write(JsonWriter jsonWriter, ElevationResultData object) throws IOException {
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      // There are no per-property null checks because the accessors return primitives that are
      // boxed here, so a non-null sample always writes all three members, e.g.
      // {"latitude":39.7,"longitude":-104.9,"elevation":1609}.
      jsonWriter.beginObject();
      jsonWriter.name("latitude");
      TypeAdapter<Double> doubleTypeAdapter = this.doubleAdapter;
      if (doubleTypeAdapter == null) {
        doubleTypeAdapter = gson.getAdapter(Double.class);
        this.doubleAdapter = doubleTypeAdapter;
      }
      doubleTypeAdapter.write(jsonWriter, object.latitude());
      jsonWriter.name("longitude");
      // Re-reads the cache field instead of reusing the local above; the field is already set at
      // this point, so this branch does no second fetch.
      TypeAdapter<Double> doubleTypeAdapter1 = this.doubleAdapter;
      if (doubleTypeAdapter1 == null) {
        doubleTypeAdapter1 = gson.getAdapter(Double.class);
        this.doubleAdapter = doubleTypeAdapter1;
      }
      doubleTypeAdapter1.write(jsonWriter, object.longitude());
      jsonWriter.name("elevation");
      TypeAdapter<Integer> intTypeAdapter = this.intAdapter;
      if (intTypeAdapter == null) {
        intTypeAdapter = gson.getAdapter(Integer.class);
        this.intAdapter = intTypeAdapter;
      }
      intTypeAdapter.write(jsonWriter, object.elevation());
      jsonWriter.endObject();
    }

    @Override
    @SuppressWarnings("unchecked")
    public ElevationResultData read(JsonReader jsonReader) throws IOException {
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      ElevationResultData.Builder builderOfElevationResultData = ElevationResultData.builder();
      while (jsonReader.hasNext()) {
        String tmpString = jsonReader.nextName();
        // Skipping JSON nulls here keeps the boxed values read below non-null, so unboxing them
        // into the primitive builder setters cannot throw; a skipped member leaves the builder
        // without that value.
        if (jsonReader.peek() == JsonToken.NULL) {
          jsonReader.nextNull();
          continue;
        }
        switch (tmpString) {
          case "latitude":
            TypeAdapter<Double> tmpDoubleTypeAdapter = this.doubleAdapter;
            if (tmpDoubleTypeAdapter == null) {
              tmpDoubleTypeAdapter = gson.getAdapter(Double.class);
              this.doubleAdapter = tmpDoubleTypeAdapter;
            }
            builderOfElevationResultData.latitude(tmpDoubleTypeAdapter.read(jsonReader));
            break;
          case "longitude":
            TypeAdapter<Double> tmpDoubleTypeAdapter1 = this.doubleAdapter;
            if (tmpDoubleTypeAdapter1 == null) {
              tmpDoubleTypeAdapter1 = gson.getAdapter(Double.class);
              this.doubleAdapter = tmpDoubleTypeAdapter1;
            }
            builderOfElevationResultData.longitude(tmpDoubleTypeAdapter1.read(jsonReader));
            break;
          // The Integer adapter reads the value, which is then unboxed into the builder's int
          // setter.
          case "elevation":
            TypeAdapter<Integer> tmpIntTypeAdapter = this.intAdapter;
            if (tmpIntTypeAdapter == null) {
              tmpIntTypeAdapter = gson.getAdapter(Integer.class);
              this.intAdapter = tmpIntTypeAdapter;
            }
            builderOfElevationResultData.elevation(tmpIntTypeAdapter.read(jsonReader));
            break;
          // Any other member is skipped together with its whole value.
          default:
            jsonReader.skipValue();
        }
      }
      jsonReader.endObject();
      return builderOfElevationResultData.build();
    }
  }
}
