/*
 * Reads and writes RoutePlannerHistoryData as a JSON object through Gson's streaming API. The
 * nested GsonTypeAdapter is built around one Gson instance. When reading, it accepts keys in any
 * order, passes each value to a RoutePlannerHistoryData.Builder and finishes with build(). When
 * writing, it emits all eleven properties in one fixed key order. Nested adapters for String,
 * Integer, RoutePlannerPoint and RoutePlannerError values are fetched from that Gson instance the
 * first time they are needed. They are then cached in fields shared by every read and write on the
 * same adapter instance.
 */
package com.renravik.apihelper.vrs.models;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

final class AutoValue_RoutePlannerHistoryData extends $AutoValue_RoutePlannerHistoryData {

  /**
   * Passes the eleven values to the superclass in the order listed. The JSON keys written below
   * follow a different order, so parameters and keys must not be matched by position.
   */
  public AutoValue_RoutePlannerHistoryData(
      String status,
      String requestTime,
      Integer duration,
      Integer distance,
      Integer position,
      String completionTime,
      String tripName,
      String vehicleType,
      String jobId,
      RoutePlannerPoint requestPoints,
      RoutePlannerError errors) {
    super(status, requestTime, duration, distance, position, completionTime, tripName, vehicleType, jobId, requestPoints, errors);
  }

  /**
   * One instance can serve many calls; its only mutable state is the four lazily filled adapter
   * caches.
   */
  public static final class GsonTypeAdapter extends TypeAdapter<RoutePlannerHistoryData> {

    /**
     * Source of every nested adapter, so any custom adapter registered on it for String, Integer,
     * RoutePlannerPoint or RoutePlannerError is the one used here.
     */
    private final Gson gson;
    /**
     * Volatile so an adapter cached by one thread is visible to others. It stays null until the
     * first non-null distance, duration or position is read or written, after which all three
     * share it.
     */
    private volatile TypeAdapter<Integer> integerAdapter;
    /**
     * Shared by all six String properties: jobId, status, tripName, vehicleType, requestTime and
     * completionTime.
     */
    private volatile TypeAdapter<String> stringAdapter;
    private volatile TypeAdapter<RoutePlannerPoint> routePlannerPointAdapter;
    private volatile TypeAdapter<RoutePlannerError> routePlannerErrorAdapter;

    public GsonTypeAdapter(Gson gson) {
      this.gson = gson;
    }

    @Override
    public String toString() {
      return "TypeAdapter(RoutePlannerHistoryData)";
    }

    @Override
    @SuppressWarnings("unchecked")
    public RoutePlannerHistoryData read(JsonReader jsonReader) throws IOException {
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      RoutePlannerHistoryData.Builder builder = RoutePlannerHistoryData.builder();
      // Keys may come in any order. A key that appears twice has its builder setter called twice,
      // with the later value passed last.
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        // A JSON null is consumed and its setter is never called, so the property keeps whatever
        // the builder holds by default. For example, {"jobId":null} leaves jobId unset rather than
        // explicitly set.
        if (jsonReader.peek() == JsonToken.NULL) {
          jsonReader.nextNull();
          continue;
        }
        switch (_name) {
            case "jobId": {
              // The volatile field is copied into a local once, so the null check and the read use
              // the same adapter. If two threads race here, both fetch from Gson and either stored
              // result works.
              TypeAdapter<String> _typeAdapter = stringAdapter;
              if (_typeAdapter == null) {
                stringAdapter =
                    _typeAdapter = gson.getAdapter(String.class);
              }
              builder.jobId(_typeAdapter.read(jsonReader));
              break;
            }
            case "status": {
              TypeAdapter<String> _typeAdapter = stringAdapter;
              if (_typeAdapter == null) {
                stringAdapter =
                    _typeAdapter = gson.getAdapter(String.class);
              }
              builder.status(_typeAdapter.read(jsonReader));
              break;
            }
            case "tripName": {
              TypeAdapter<String> _typeAdapter = stringAdapter;
              if (_typeAdapter == null) {
                stringAdapter =
                    _typeAdapter = gson.getAdapter(String.class);
              }
              builder.tripName(_typeAdapter.read(jsonReader));
              break;
            }
            case "vehicleType": {
              TypeAdapter<String> _typeAdapter = stringAdapter;
              if (_typeAdapter == null) {
                stringAdapter =
                    _typeAdapter = gson.getAdapter(String.class);
              }
              builder.vehicleType(_typeAdapter.read(jsonReader));
              break;
            }
            // The nested object is read by whatever adapter the Gson instance resolves for
            // RoutePlannerPoint. That adapter consumes the whole sub-object before the loop moves
            // on.
            case "requestPoints": {
              TypeAdapter<RoutePlannerPoint> _typeAdapter = routePlannerPointAdapter;
              if (_typeAdapter == null) {
                routePlannerPointAdapter =
                    _typeAdapter = gson.getAdapter(RoutePlannerPoint.class);
              }
              builder.requestPoints(_typeAdapter.read(jsonReader));
              break;
            }
            // With Gson's default Integer adapter, 12.0 is accepted as 12. A value such as 12.5,
            // or one outside int range, throws JsonSyntaxException instead of being rounded or
            // clipped.
            case "distance": {
              TypeAdapter<Integer> _typeAdapter = integerAdapter;
              if (_typeAdapter == null) {
                integerAdapter =
                    _typeAdapter = gson.getAdapter(Integer.class);
              }
              builder.distance(_typeAdapter.read(jsonReader));
              break;
            }
            case "duration": {
              TypeAdapter<Integer> _typeAdapter = integerAdapter;
              if (_typeAdapter == null) {
                integerAdapter =
                    _typeAdapter = gson.getAdapter(Integer.class);
              }
              builder.duration(_typeAdapter.read(jsonReader));
              break;
            }
            case "position": {
              TypeAdapter<Integer> _typeAdapter = integerAdapter;
              if (_typeAdapter == null) {
                integerAdapter =
                    _typeAdapter = gson.getAdapter(Integer.class);
              }
              builder.position(_typeAdapter.read(jsonReader));
              break;
            }
            case "requestTime": {
              TypeAdapter<String> _typeAdapter = stringAdapter;
              if (_typeAdapter == null) {
                stringAdapter =
                    _typeAdapter = gson.getAdapter(String.class);
              }
              builder.requestTime(_typeAdapter.read(jsonReader));
              break;
            }
            case "completionTime": {
              TypeAdapter<String> _typeAdapter = stringAdapter;
              if (_typeAdapter == null) {
                stringAdapter =
                    _typeAdapter = gson.getAdapter(String.class);
              }
              builder.completionTime(_typeAdapter.read(jsonReader));
              break;
            }
            case "errors": {
              TypeAdapter<RoutePlannerError> _typeAdapter = routePlannerErrorAdapter;
              if (_typeAdapter == null) {
                routePlannerErrorAdapter =
                    _typeAdapter = gson.getAdapter(RoutePlannerError.class);
              }
              builder.errors(_typeAdapter.read(jsonReader));
              break;
            }
            // Unknown keys are skipped together with their whole value, nested objects and arrays
            // included, so extra payload fields do not break reading.
            default: {
              jsonReader.skipValue();
            }
        }
      }
      // Consumes the closing brace so the reader sits just past this object. An enclosing adapter,
      // such as a list adapter, relies on this to read the next element.
      jsonReader.endObject();
      return builder.build();
    }

    @Override
    public void write(JsonWriter jsonWriter, RoutePlannerHistoryData object) throws IOException {
      // A null object becomes a JSON null rather than an empty object, matching what read returns
      // for a JSON null.
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      jsonWriter.name("jobId");
      // The null check comes before the adapter lookup. A record whose String fields are all null
      // therefore never fills stringAdapter during a write.
      if (object.jobId() == null) {
        jsonWriter.nullValue();
      } else {
          TypeAdapter<String> _typeAdapter = stringAdapter;
          if (_typeAdapter == null) {
            stringAdapter =
                _typeAdapter = gson.getAdapter(String.class);
          }
        _typeAdapter.write(jsonWriter, object.jobId());
      }
      jsonWriter.name("status");
      if (object.status() == null) {
        jsonWriter.nullValue();
      } else {
          TypeAdapter<String> _typeAdapter = stringAdapter;
          if (_typeAdapter == null) {
            stringAdapter =
                _typeAdapter = gson.getAdapter(String.class);
          }
        _typeAdapter.write(jsonWriter, object.status());
      }
      jsonWriter.name("tripName");
      if (object.tripName() == null) {
        jsonWriter.nullValue();
      } else {
          TypeAdapter<String> _typeAdapter = stringAdapter;
          if (_typeAdapter == null) {
            stringAdapter =
                _typeAdapter = gson.getAdapter(String.class);
          }
        _typeAdapter.write(jsonWriter, object.tripName());
      }
      jsonWriter.name("vehicleType");
      if (object.vehicleType() == null) {
        jsonWriter.nullValue();
      } else {
          TypeAdapter<String> _typeAdapter = stringAdapter;
          if (_typeAdapter == null) {
            stringAdapter =
                _typeAdapter = gson.getAdapter(String.class);
          }
        _typeAdapter.write(jsonWriter, object.vehicleType());
      }
      jsonWriter.name("requestPoints");
      if (object.requestPoints() == null) {
        jsonWriter.nullValue();
      } else {
          TypeAdapter<RoutePlannerPoint> _typeAdapter = routePlannerPointAdapter;
          if (_typeAdapter == null) {
            routePlannerPointAdapter =
                _typeAdapter = gson.getAdapter(RoutePlannerPoint.class);
          }
        _typeAdapter.write(jsonWriter, object.requestPoints());
      }
      // The three Integer properties share one cached adapter, so a custom Integer adapter on the
      // Gson instance changes how all of them are written.
      jsonWriter.name("distance");
      if (object.distance() == null) {
        jsonWriter.nullValue();
      } else {
          TypeAdapter<Integer> _typeAdapter = integerAdapter;
          if (_typeAdapter == null) {
            integerAdapter =
                _typeAdapter = gson.getAdapter(Integer.class);
          }
        _typeAdapter.write(jsonWriter, object.distance());
      }
      jsonWriter.name("duration");
      if (object.duration() == null) {
        jsonWriter.nullValue();
      } else {
          TypeAdapter<Integer> _typeAdapter = integerAdapter;
          if (_typeAdapter == null) {
            integerAdapter =
                _typeAdapter = gson.getAdapter(Integer.class);
          }
        _typeAdapter.write(jsonWriter, object.duration());
      }
      jsonWriter.name("position");
      if (object.position() == null) {
        jsonWriter.nullValue();
      } else {
          TypeAdapter<Integer> _typeAdapter = integerAdapter;
          if (_typeAdapter == null) {
            integerAdapter =
                _typeAdapter = gson.getAdapter(Integer.class);
          }
        _typeAdapter.write(jsonWriter, object.position());
      }
      jsonWriter.name("requestTime");
      if (object.requestTime() == null) {
        jsonWriter.nullValue();
      } else {
          TypeAdapter<String> _typeAdapter = stringAdapter;
          if (_typeAdapter == null) {
            stringAdapter =
                _typeAdapter = gson.getAdapter(String.class);
          }
        _typeAdapter.write(jsonWriter, object.requestTime());
      }
      jsonWriter.name("completionTime");
      if (object.completionTime() == null) {
        jsonWriter.nullValue();
      } else {
          TypeAdapter<String> _typeAdapter = stringAdapter;
          if (_typeAdapter == null) {
            stringAdapter =
                _typeAdapter = gson.getAdapter(String.class);
          }
        _typeAdapter.write(jsonWriter, object.completionTime());
      }
      // Written last here, but read accepts errors in any position, so key order affects only the
      // output layout.
      jsonWriter.name("errors");
      if (object.errors() == null) {
        jsonWriter.nullValue();
      } else {
          TypeAdapter<RoutePlannerError> _typeAdapter = routePlannerErrorAdapter;
          if (_typeAdapter == null) {
            routePlannerErrorAdapter =
                _typeAdapter = gson.getAdapter(RoutePlannerError.class);
          }
        _typeAdapter.write(jsonWriter, object.errors());
      }
      // Reached only after every key is written; an IOException from a nested adapter propagates
      // and leaves the object open in the writer.
      jsonWriter.endObject();
    }
  }

}
