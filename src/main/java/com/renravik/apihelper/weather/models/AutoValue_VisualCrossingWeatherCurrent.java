/*
 * Binds a weather snapshot value type to Gson. The subclass only forwards its 23 constructor
 * values to its parent. The nested adapter turns instances into JSON objects and back. Writing
 * walks the accessors in one fixed order and hands each null property to the writer as an explicit
 * null. Reading loops over whatever keys arrive, feeds the recognised ones into the value type's
 * builder and ignores the rest. Both directions share four lazily filled adapter fields, so the
 * first use of a String, Long, Float or string-list property asks Gson once and later uses reuse
 * the stored adapter.
 */
package com.renravik.apihelper.weather.models;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.List;

/**
 * Unchecked and raw-type warnings are silenced because the list adapter is obtained through a
 * wildcard type token and then cast to TypeAdapter<List<String>>.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
final class AutoValue_VisualCrossingWeatherCurrent extends $AutoValue_VisualCrossingWeatherCurrent {



  // The parameters arrive in alphabetical order of property name, which is the order the parent
  // constructor receives them in; this constructor adds no checks of its own and passes each value
  // straight through.
  public AutoValue_VisualCrossingWeatherCurrent(
      final Float cloudcover,
      final String conditions,
      final String datetime,
      final Long datetimeEpoch,
      final Float dew,
      final Float feelslike,
      final Float humidity,
      final String icon,
      final Float moonphase,
      final Float precip,
      final Float pressure,
      final Float snow,
      final Float snowdepth,
      final List<String> stations,
      final String sunrise,
      final Long sunriseEpoch,
      final String sunset,
      final Long sunsetEpoch,
      final Float temp,
      final Float uvindex,
      final Float visibility,
      final Float winddir,
      final Float windspeed) {
    // Argument order must match the parent's parameter list exactly; since many neighbouring
    // parameters share the type Float or String, swapping two of them would still compile and
    // silently mix up properties.
    super(cloudcover, conditions, datetime, datetimeEpoch, dew, feelslike, humidity, icon, moonphase, precip, pressure, snow, snowdepth, stations, sunrise, sunriseEpoch, sunset, sunsetEpoch, temp, uvindex, visibility, winddir, windspeed);
  }
  
  // Holds a Gson reference so nested adapters can be looked up on demand; apart from the cached
  // adapters it keeps no state between calls, so one instance can serve many reads and writes.
  public static final class GsonTypeAdapter extends TypeAdapter<VisualCrossingWeatherCurrent> {
    /**
     * Source of every nested adapter; adapters registered on this Gson instance for String, Long,
     * Float or List decide how those values are actually encoded and decoded.
     */
    private final Gson gson;
    /**
     * The cache fields start null and are filled on first use. Volatile makes a stored adapter
     * visible to other threads. If two threads race, both look the adapter up from the same Gson
     * and either store is kept.
     */
    private volatile TypeAdapter<String> string_adapter;
    private volatile TypeAdapter<Long> long__adapter;
    private volatile TypeAdapter<Float> float__adapter;
    private volatile TypeAdapter<List<String>> list__string_adapter;

    /**
     * No adapter is looked up here, so creating this object is cheap, and a property type that
     * never appears in the data never triggers a Gson lookup.
     */
    public GsonTypeAdapter(Gson gson) {
      this.gson = gson;
    }

    /**
     * Returns a fixed label so that logs or messages printing the adapter show which type it
     * handles.
     */
    @Override
    public String toString() {
      return "TypeAdapter(VisualCrossingWeatherCurrent)";
    }

    /**
     * Emits one JSON object with all 23 keys in the order below, which differs from the
     * constructor's alphabetical order. A null property is passed to the writer as nullValue
     * rather than skipped here, and the writer's null-serialisation setting decides whether that
     * key appears. A null object becomes a bare JSON null, matching what read returns for a null
     * token.
     */
    @Override
    public void write(JsonWriter jsonWriter, VisualCrossingWeatherCurrent object) throws IOException {
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      // Each property follows the same pattern: write the name, then either nullValue or the
      // cached adapter's output. The name must come first because JsonWriter rejects a value
      // inside an object when no name is pending.
      jsonWriter.name("datetime");
      if (object.datetime() == null) {
        jsonWriter.nullValue();
      } else {
        // Copying the volatile field into a local reads it once, so the null check and the write
        // use the same adapter even if another thread fills the field in between.
        TypeAdapter<String> string_adapter = this.string_adapter;
        if (string_adapter == null) {
          this.string_adapter = string_adapter = gson.getAdapter(String.class);
        }
        string_adapter.write(jsonWriter, object.datetime());
      }
      // Epoch properties go through the Long adapter, so they are written as whole numbers rather
      // than as floating-point values.
      jsonWriter.name("datetimeEpoch");
      if (object.datetimeEpoch() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<Long> long__adapter = this.long__adapter;
        if (long__adapter == null) {
          this.long__adapter = long__adapter = gson.getAdapter(Long.class);
        }
        long__adapter.write(jsonWriter, object.datetimeEpoch());
      }
      // Every Float property, from here through uvindex and also moonphase, shares the single
      // float__adapter field, so the first non-null one fills it and the rest reuse it.
      jsonWriter.name("temp");
      if (object.temp() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<Float> float__adapter = this.float__adapter;
        if (float__adapter == null) {
          this.float__adapter = float__adapter = gson.getAdapter(Float.class);
        }
        float__adapter.write(jsonWriter, object.temp());
      }
      jsonWriter.name("feelslike");
      if (object.feelslike() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<Float> float__adapter = this.float__adapter;
        if (float__adapter == null) {
          this.float__adapter = float__adapter = gson.getAdapter(Float.class);
        }
        float__adapter.write(jsonWriter, object.feelslike());
      }
      jsonWriter.name("humidity");
      if (object.humidity() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<Float> float__adapter = this.float__adapter;
        if (float__adapter == null) {
          this.float__adapter = float__adapter = gson.getAdapter(Float.class);
        }
        float__adapter.write(jsonWriter, object.humidity());
      }
      jsonWriter.name("dew");
      if (object.dew() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<Float> float__adapter = this.float__adapter;
        if (float__adapter == null) {
          this.float__adapter = float__adapter = gson.getAdapter(Float.class);
        }
        float__adapter.write(jsonWriter, object.dew());
      }
      jsonWriter.name("precip");
      if (object.precip() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<Float> float__adapter = this.float__adapter;
        if (float__adapter == null) {
          this.float__adapter = float__adapter = gson.getAdapter(Float.class);
        }
        float__adapter.write(jsonWriter, object.precip());
      }
      jsonWriter.name("snow");
      if (object.snow() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<Float> float__adapter = this.float__adapter;
        if (float__adapter == null) {
          this.float__adapter = float__adapter = gson.getAdapter(Float.class);
        }
        float__adapter.write(jsonWriter, object.snow());
      }
      jsonWriter.name("snowdepth");
      if (object.snowdepth() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<Float> float__adapter = this.float__adapter;
        if (float__adapter == null) {
          this.float__adapter = float__adapter = gson.getAdapter(Float.class);
        }
        float__adapter.write(jsonWriter, object.snowdepth());
      }
      jsonWriter.name("windspeed");
      if (object.windspeed() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<Float> float__adapter = this.float__adapter;
        if (float__adapter == null) {
          this.float__adapter = float__adapter = gson.getAdapter(Float.class);
        }
        float__adapter.write(jsonWriter, object.windspeed());
      }
      jsonWriter.name("winddir");
      if (object.winddir() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<Float> float__adapter = this.float__adapter;
        if (float__adapter == null) {
          this.float__adapter = float__adapter = gson.getAdapter(Float.class);
        }
        float__adapter.write(jsonWriter, object.winddir());
      }
      jsonWriter.name("pressure");
      if (object.pressure() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<Float> float__adapter = this.float__adapter;
        if (float__adapter == null) {
          this.float__adapter = float__adapter = gson.getAdapter(Float.class);
        }
        float__adapter.write(jsonWriter, object.pressure());
      }
      jsonWriter.name("visibility");
      if (object.visibility() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<Float> float__adapter = this.float__adapter;
        if (float__adapter == null) {
          this.float__adapter = float__adapter = gson.getAdapter(Float.class);
        }
        float__adapter.write(jsonWriter, object.visibility());
      }
      jsonWriter.name("cloudcover");
      if (object.cloudcover() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<Float> float__adapter = this.float__adapter;
        if (float__adapter == null) {
          this.float__adapter = float__adapter = gson.getAdapter(Float.class);
        }
        float__adapter.write(jsonWriter, object.cloudcover());
      }
      jsonWriter.name("uvindex");
      if (object.uvindex() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<Float> float__adapter = this.float__adapter;
        if (float__adapter == null) {
          this.float__adapter = float__adapter = gson.getAdapter(Float.class);
        }
        float__adapter.write(jsonWriter, object.uvindex());
      }
      jsonWriter.name("conditions");
      if (object.conditions() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<String> string_adapter = this.string_adapter;
        if (string_adapter == null) {
          this.string_adapter = string_adapter = gson.getAdapter(String.class);
        }
        string_adapter.write(jsonWriter, object.conditions());
      }
      jsonWriter.name("icon");
      if (object.icon() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<String> string_adapter = this.string_adapter;
        if (string_adapter == null) {
          this.string_adapter = string_adapter = gson.getAdapter(String.class);
        }
        string_adapter.write(jsonWriter, object.icon());
      }
      // Only this property needs a parameterised token, because List<String> cannot be expressed
      // as a plain Class literal for getAdapter.
      jsonWriter.name("stations");
      if (object.stations() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<List<String>> list__string_adapter = this.list__string_adapter;
        if (list__string_adapter == null) {
          // getAdapter on a TypeToken<?> returns TypeAdapter<?>, which is why the cast is needed;
          // the token is built from List and String, matching the declared field type.
          this.list__string_adapter = list__string_adapter = (TypeAdapter<List<String>>) gson.getAdapter(TypeToken.getParameterized(List.class, String.class));
        }
        list__string_adapter.write(jsonWriter, object.stations());
      }
      jsonWriter.name("sunrise");
      if (object.sunrise() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<String> string_adapter = this.string_adapter;
        if (string_adapter == null) {
          this.string_adapter = string_adapter = gson.getAdapter(String.class);
        }
        string_adapter.write(jsonWriter, object.sunrise());
      }
      jsonWriter.name("sunriseEpoch");
      if (object.sunriseEpoch() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<Long> long__adapter = this.long__adapter;
        if (long__adapter == null) {
          this.long__adapter = long__adapter = gson.getAdapter(Long.class);
        }
        long__adapter.write(jsonWriter, object.sunriseEpoch());
      }
      jsonWriter.name("sunset");
      if (object.sunset() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<String> string_adapter = this.string_adapter;
        if (string_adapter == null) {
          this.string_adapter = string_adapter = gson.getAdapter(String.class);
        }
        string_adapter.write(jsonWriter, object.sunset());
      }
      jsonWriter.name("sunsetEpoch");
      if (object.sunsetEpoch() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<Long> long__adapter = this.long__adapter;
        if (long__adapter == null) {
          this.long__adapter = long__adapter = gson.getAdapter(Long.class);
        }
        long__adapter.write(jsonWriter, object.sunsetEpoch());
      }
      // moonphase is written last although it sits in the middle of the constructor's order.
      // Reading does not depend on key order, so rearranging these blocks changes only the text
      // produced.
      jsonWriter.name("moonphase");
      if (object.moonphase() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<Float> float__adapter = this.float__adapter;
        if (float__adapter == null) {
          this.float__adapter = float__adapter = gson.getAdapter(Float.class);
        }
        float__adapter.write(jsonWriter, object.moonphase());
      }
      // The object must be closed before the writer will accept another top-level value or be
      // closed cleanly.
      jsonWriter.endObject();
    }

    /**
     * Builds the value through its builder rather than the constructor, so keys may arrive in any
     * order and in any subset. What build() does with properties that were never set is decided by
     * the builder, not here.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public VisualCrossingWeatherCurrent read(JsonReader jsonReader) throws IOException {
      // A top-level null must be consumed with nextNull before returning; otherwise the reader
      // stays positioned on it and the caller's next read would trip over it.
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      // A fresh builder per call keeps concurrent reads on one adapter instance independent of
      // each other.
      VisualCrossingWeatherCurrent.Builder builder = VisualCrossingWeatherCurrent.builder();
      // Example: for {"temp":12.5,"icon":null,"extra":{"a":1}} the loop sets temp to 12.5,
      // consumes the null for icon without touching the builder, and skips the whole nested extra
      // object.
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        // A JSON null is consumed but no setter is called, so an explicit null and a missing key
        // end up the same. A null also cannot overwrite a value already set by an earlier
        // occurrence of the same key.
        if (jsonReader.peek() == JsonToken.NULL) {
          jsonReader.nextNull();
          continue;
        }
        // Key matching is exact and case-sensitive, so a key spelled "Temp" falls through to
        // default and is dropped. If a key repeats with non-null values, its setter runs again and
        // the later value replaces the earlier one.
        switch (_name) {
          // Each case repeats the write side's lazy lookup, so whichever direction touches a type
          // first fills the shared cache field for both.
          case "datetime": {
            TypeAdapter<String> string_adapter = this.string_adapter;
            if (string_adapter == null) {
              this.string_adapter = string_adapter = gson.getAdapter(String.class);
            }
            builder.datetime(string_adapter.read(jsonReader));
            break;
          }
          case "datetimeEpoch": {
            TypeAdapter<Long> long__adapter = this.long__adapter;
            if (long__adapter == null) {
              this.long__adapter = long__adapter = gson.getAdapter(Long.class);
            }
            builder.datetimeEpoch(long__adapter.read(jsonReader));
            break;
          }
          case "temp": {
            TypeAdapter<Float> float__adapter = this.float__adapter;
            if (float__adapter == null) {
              this.float__adapter = float__adapter = gson.getAdapter(Float.class);
            }
            builder.temp(float__adapter.read(jsonReader));
            break;
          }
          case "feelslike": {
            TypeAdapter<Float> float__adapter = this.float__adapter;
            if (float__adapter == null) {
              this.float__adapter = float__adapter = gson.getAdapter(Float.class);
            }
            builder.feelslike(float__adapter.read(jsonReader));
            break;
          }
          case "humidity": {
            TypeAdapter<Float> float__adapter = this.float__adapter;
            if (float__adapter == null) {
              this.float__adapter = float__adapter = gson.getAdapter(Float.class);
            }
            builder.humidity(float__adapter.read(jsonReader));
            break;
          }
          case "dew": {
            TypeAdapter<Float> float__adapter = this.float__adapter;
            if (float__adapter == null) {
              this.float__adapter = float__adapter = gson.getAdapter(Float.class);
            }
            builder.dew(float__adapter.read(jsonReader));
            break;
          }
          case "precip": {
            TypeAdapter<Float> float__adapter = this.float__adapter;
            if (float__adapter == null) {
              this.float__adapter = float__adapter = gson.getAdapter(Float.class);
            }
            builder.precip(float__adapter.read(jsonReader));
            break;
          }
          case "snow": {
            TypeAdapter<Float> float__adapter = this.float__adapter;
            if (float__adapter == null) {
              this.float__adapter = float__adapter = gson.getAdapter(Float.class);
            }
            builder.snow(float__adapter.read(jsonReader));
            break;
          }
          case "snowdepth": {
            TypeAdapter<Float> float__adapter = this.float__adapter;
            if (float__adapter == null) {
              this.float__adapter = float__adapter = gson.getAdapter(Float.class);
            }
            builder.snowdepth(float__adapter.read(jsonReader));
            break;
          }
          case "windspeed": {
            TypeAdapter<Float> float__adapter = this.float__adapter;
            if (float__adapter == null) {
              this.float__adapter = float__adapter = gson.getAdapter(Float.class);
            }
            builder.windspeed(float__adapter.read(jsonReader));
            break;
          }
          case "winddir": {
            TypeAdapter<Float> float__adapter = this.float__adapter;
            if (float__adapter == null) {
              this.float__adapter = float__adapter = gson.getAdapter(Float.class);
            }
            builder.winddir(float__adapter.read(jsonReader));
            break;
          }
          case "pressure": {
            TypeAdapter<Float> float__adapter = this.float__adapter;
            if (float__adapter == null) {
              this.float__adapter = float__adapter = gson.getAdapter(Float.class);
            }
            builder.pressure(float__adapter.read(jsonReader));
            break;
          }
          case "visibility": {
            TypeAdapter<Float> float__adapter = this.float__adapter;
            if (float__adapter == null) {
              this.float__adapter = float__adapter = gson.getAdapter(Float.class);
            }
            builder.visibility(float__adapter.read(jsonReader));
            break;
          }
          case "cloudcover": {
            TypeAdapter<Float> float__adapter = this.float__adapter;
            if (float__adapter == null) {
              this.float__adapter = float__adapter = gson.getAdapter(Float.class);
            }
            builder.cloudcover(float__adapter.read(jsonReader));
            break;
          }
          case "uvindex": {
            TypeAdapter<Float> float__adapter = this.float__adapter;
            if (float__adapter == null) {
              this.float__adapter = float__adapter = gson.getAdapter(Float.class);
            }
            builder.uvindex(float__adapter.read(jsonReader));
            break;
          }
          case "conditions": {
            TypeAdapter<String> string_adapter = this.string_adapter;
            if (string_adapter == null) {
              this.string_adapter = string_adapter = gson.getAdapter(String.class);
            }
            builder.conditions(string_adapter.read(jsonReader));
            break;
          }
          case "icon": {
            TypeAdapter<String> string_adapter = this.string_adapter;
            if (string_adapter == null) {
              this.string_adapter = string_adapter = gson.getAdapter(String.class);
            }
            builder.icon(string_adapter.read(jsonReader));
            break;
          }
          // stations is the only property read as a collection; its adapter consumes the whole
          // JSON array in one call and hands the resulting list to the builder.
          case "stations": {
            TypeAdapter<List<String>> list__string_adapter = this.list__string_adapter;
            if (list__string_adapter == null) {
              this.list__string_adapter = list__string_adapter = (TypeAdapter<List<String>>) gson.getAdapter(TypeToken.getParameterized(List.class, String.class));
            }
            builder.stations(list__string_adapter.read(jsonReader));
            break;
          }
          case "sunrise": {
            TypeAdapter<String> string_adapter = this.string_adapter;
            if (string_adapter == null) {
              this.string_adapter = string_adapter = gson.getAdapter(String.class);
            }
            builder.sunrise(string_adapter.read(jsonReader));
            break;
          }
          case "sunriseEpoch": {
            TypeAdapter<Long> long__adapter = this.long__adapter;
            if (long__adapter == null) {
              this.long__adapter = long__adapter = gson.getAdapter(Long.class);
            }
            builder.sunriseEpoch(long__adapter.read(jsonReader));
            break;
          }
          case "sunset": {
            TypeAdapter<String> string_adapter = this.string_adapter;
            if (string_adapter == null) {
              this.string_adapter = string_adapter = gson.getAdapter(String.class);
            }
            builder.sunset(string_adapter.read(jsonReader));
            break;
          }
          case "sunsetEpoch": {
            TypeAdapter<Long> long__adapter = this.long__adapter;
            if (long__adapter == null) {
              this.long__adapter = long__adapter = gson.getAdapter(Long.class);
            }
            builder.sunsetEpoch(long__adapter.read(jsonReader));
            break;
          }
          case "moonphase": {
            TypeAdapter<Float> float__adapter = this.float__adapter;
            if (float__adapter == null) {
              this.float__adapter = float__adapter = gson.getAdapter(Float.class);
            }
            builder.moonphase(float__adapter.read(jsonReader));
            break;
          }
          // skipValue consumes the entire value for an unknown key, including nested arrays or
          // objects, which keeps the reader aligned on the next name. Without it, the next
          // nextName call would fail.
          default: {
            jsonReader.skipValue();
          }
        }
      }
      // Consumes the closing brace so the caller's reader is left positioned just after this
      // object.
      jsonReader.endObject();
      // A null result comes only from a top-level JSON null. Any check that required properties
      // were supplied happens inside build().
      return builder.build();
    }
  }

}
