/*
 * Converts RoutePlannerJobsBreakup, which holds three int counts (queued, finished and failed), to
 * and from a JSON object via a nested Gson TypeAdapter. Reading accepts the keys in any order,
 * feeds them to a RoutePlannerJobsBreakup.Builder and calls build(). Writing always emits all
 * three counts as numbers, in the order finished, queued, failed.
 */
package com.renravik.apihelper.vrs.models;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

final class AutoValue_RoutePlannerJobsBreakup extends $AutoValue_RoutePlannerJobsBreakup {

  /**
   * Parameter order is queued, finished, failed, which differs from the JSON key order used by
   * write.
   */
  public AutoValue_RoutePlannerJobsBreakup(
      int queued,
      int finished,
      int failed) {
    super(queued, finished, failed);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<RoutePlannerJobsBreakup> {

    private final Gson gson;
    /**
     * Holds the boxed Integer adapter; all three counts share it, and it is filled on first use.
     */
    private volatile TypeAdapter<Integer> intAdapter;

    public GsonTypeAdapter(Gson gson) {
      this.gson = gson;
    }

    @Override
    public String toString() {
      return "TypeAdapter(RoutePlannerJobsBreakup)";
    }

    @Override
    @SuppressWarnings("unchecked")
    public RoutePlannerJobsBreakup read(JsonReader jsonReader) throws IOException {
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      RoutePlannerJobsBreakup.Builder builder = RoutePlannerJobsBreakup.builder();
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        // A null count is consumed and never passed on. {"queued":2,"finished":5,"failed":null}
        // sets queued to 2 and finished to 5, and leaves failed unset in the builder.
        if (jsonReader.peek() == JsonToken.NULL) {
          jsonReader.nextNull();
          continue;
        }
        switch (_name) {
            case "finished": {
              TypeAdapter<Integer> _typeAdapter = intAdapter;
              if (_typeAdapter == null) {
                intAdapter =
                    _typeAdapter = gson.getAdapter(Integer.class);
              }
              // The boxed Integer is handed to the builder. With Gson's default adapter, 3.0 is
              // accepted as 3 but 3.5 throws before reaching the setter.
              builder.finished(_typeAdapter.read(jsonReader));
              break;
            }
            case "queued": {
              TypeAdapter<Integer> _typeAdapter = intAdapter;
              if (_typeAdapter == null) {
                intAdapter =
                    _typeAdapter = gson.getAdapter(Integer.class);
              }
              builder.queued(_typeAdapter.read(jsonReader));
              break;
            }
            case "failed": {
              TypeAdapter<Integer> _typeAdapter = intAdapter;
              if (_typeAdapter == null) {
                intAdapter =
                    _typeAdapter = gson.getAdapter(Integer.class);
              }
              builder.failed(_typeAdapter.read(jsonReader));
              break;
            }
            default: {
              jsonReader.skipValue();
            }
        }
      }
      jsonReader.endObject();
      return builder.build();
    }

    @Override
    public void write(JsonWriter jsonWriter, RoutePlannerJobsBreakup object) throws IOException {
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      jsonWriter.name("finished");
        // Each block rereads the cached field into its own local. Once the first block fills
        // intAdapter, the other two skip the Gson lookup.
        TypeAdapter<Integer> _typeAdapter0 = intAdapter;
        if (_typeAdapter0 == null) {
          intAdapter =
              _typeAdapter0 = gson.getAdapter(Integer.class);
        }
      _typeAdapter0.write(jsonWriter, object.finished());
      jsonWriter.name("queued");
        TypeAdapter<Integer> _typeAdapter1 = intAdapter;
        if (_typeAdapter1 == null) {
          intAdapter =
              _typeAdapter1 = gson.getAdapter(Integer.class);
        }
      _typeAdapter1.write(jsonWriter, object.queued());
      jsonWriter.name("failed");
        TypeAdapter<Integer> _typeAdapter2 = intAdapter;
        if (_typeAdapter2 == null) {
          intAdapter =
              _typeAdapter2 = gson.getAdapter(Integer.class);
        }
      _typeAdapter2.write(jsonWriter, object.failed());
      jsonWriter.endObject();
    }
  }

}
