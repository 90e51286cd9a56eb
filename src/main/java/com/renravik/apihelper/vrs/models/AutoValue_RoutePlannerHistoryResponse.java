/*
 * Reads and writes RoutePlannerHistoryResponse as a JSON object with the keys success, data,
 * jobsBreakup and errors, through a nested Gson TypeAdapter that fills a
 * RoutePlannerHistoryResponse.Builder. The data key holds a JSON array. Each element is handed to
 * whatever adapter the Gson instance resolves for RoutePlannerHistoryData. Nested adapters are
 * fetched lazily from the Gson instance and cached in volatile fields.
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

final class AutoValue_RoutePlannerHistoryResponse extends $AutoValue_RoutePlannerHistoryResponse {

  /**
   * success is a primitive, so unlike the three reference properties it cannot be null once
   * constructed.
   */
  public AutoValue_RoutePlannerHistoryResponse(
      boolean success,
      List<RoutePlannerHistoryData> data,
      RoutePlannerJobsBreakup jobsBreakup,
      RoutePlannerError errors) {
    super(success, data, jobsBreakup, errors);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<RoutePlannerHistoryResponse> {

    private final Gson gson;
    private volatile TypeAdapter<Boolean> booleanAdapter;
    /**
     * Needs a parameterized TypeToken, because a plain class literal cannot carry the element type
     * of the list.
     */
    private volatile TypeAdapter<List<RoutePlannerHistoryData>> listRoutePlannerHistoryDataAdapter;
    private volatile TypeAdapter<RoutePlannerJobsBreakup> routePlannerJobsBreakupAdapter;
    private volatile TypeAdapter<RoutePlannerError> routePlannerErrorAdapter;

    public GsonTypeAdapter(Gson gson) {
      this.gson = gson;
    }

    @Override
    public String toString() {
      return "TypeAdapter(RoutePlannerHistoryResponse)";
    }

    @Override
    @SuppressWarnings("unchecked")
    public RoutePlannerHistoryResponse read(JsonReader jsonReader) throws IOException {
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      RoutePlannerHistoryResponse.Builder builder = RoutePlannerHistoryResponse.builder();
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        // A JSON null under any key, success included, is skipped and the builder keeps its
        // default. For example, {"success":null,"data":[]} sets only data.
        if (jsonReader.peek() == JsonToken.NULL) {
          jsonReader.nextNull();
          continue;
        }
        switch (_name) {
            case "success": {
              TypeAdapter<Boolean> _typeAdapter = booleanAdapter;
              if (_typeAdapter == null) {
                booleanAdapter =
                    _typeAdapter = gson.getAdapter(Boolean.class);
              }
              builder.success(_typeAdapter.read(jsonReader));
              break;
            }
            case "data": {
              TypeAdapter<List<RoutePlannerHistoryData>> _typeAdapter = listRoutePlannerHistoryDataAdapter;
              if (_typeAdapter == null) {
                // getAdapter with a TypeToken built this way returns a wildcard adapter, so this
                // cast is unchecked. That is the warning suppressed on read and write.
                listRoutePlannerHistoryDataAdapter =
                    _typeAdapter = (TypeAdapter<List<RoutePlannerHistoryData>>) gson.getAdapter(TypeToken.getParameterized(List.class, RoutePlannerHistoryData.class));
              }
              // With Gson's default collection handling, the elements land in an ArrayList, and []
              // gives an empty list rather than null.
              builder.data(_typeAdapter.read(jsonReader));
              break;
            }
            case "jobsBreakup": {
              TypeAdapter<RoutePlannerJobsBreakup> _typeAdapter = routePlannerJobsBreakupAdapter;
              if (_typeAdapter == null) {
                routePlannerJobsBreakupAdapter =
                    _typeAdapter = gson.getAdapter(RoutePlannerJobsBreakup.class);
              }
              builder.jobsBreakup(_typeAdapter.read(jsonReader));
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
            default: {
              // Any key other than the four above is skipped along with its whole nested value.
              jsonReader.skipValue();
            }
        }
      }
      jsonReader.endObject();
      return builder.build();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void write(JsonWriter jsonWriter, RoutePlannerHistoryResponse object) throws IOException {
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      // No null check is needed: the getter returns a primitive boolean, which is boxed for the
      // Boolean adapter. success therefore always appears, as the first key.
      jsonWriter.name("success");
        TypeAdapter<Boolean> _typeAdapter0 = booleanAdapter;
        if (_typeAdapter0 == null) {
          booleanAdapter =
              _typeAdapter0 = gson.getAdapter(Boolean.class);
        }
      _typeAdapter0.write(jsonWriter, object.success());
      jsonWriter.name("data");
      // A null list writes JSON null, while an empty list writes []. Read back, these give an
      // unset data field and an empty list respectively.
      if (object.data() == null) {
        jsonWriter.nullValue();
      } else {
          TypeAdapter<List<RoutePlannerHistoryData>> _typeAdapter = listRoutePlannerHistoryDataAdapter;
          if (_typeAdapter == null) {
            listRoutePlannerHistoryDataAdapter =
                _typeAdapter = (TypeAdapter<List<RoutePlannerHistoryData>>) gson.getAdapter(TypeToken.getParameterized(List.class, RoutePlannerHistoryData.class));
          }
        _typeAdapter.write(jsonWriter, object.data());
      }
      jsonWriter.name("jobsBreakup");
      if (object.jobsBreakup() == null) {
        jsonWriter.nullValue();
      } else {
          TypeAdapter<RoutePlannerJobsBreakup> _typeAdapter = routePlannerJobsBreakupAdapter;
          if (_typeAdapter == null) {
            routePlannerJobsBreakupAdapter =
                _typeAdapter = gson.getAdapter(RoutePlannerJobsBreakup.class);
          }
        _typeAdapter.write(jsonWriter, object.jobsBreakup());
      }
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
      jsonWriter.endObject();
    }
  }

}
