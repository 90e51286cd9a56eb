/*
 * Converts hourly weather records between JSON and VisualCrossingWeatherHours objects through
 * Gson, alongside a concrete subclass that passes its twenty-three values straight to its
 * superclass. The nested adapter's write method walks the record's accessors in a fixed order and
 * emits one named JSON member for each. Its read method takes members in whatever order they
 * arrive and feeds each recognised one to a builder before calling build. Both directions hand the
 * actual value encoding to String, Long, Float and List<String> adapters, which are fetched from
 * the shared Gson instance on first use and cached in volatile fields.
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
 * Declares no fields or methods of its own beyond construction, so accessors and everything else
 * on the object are inherited.
 */
final class AutoValue_VisualCrossingWeatherHours extends $AutoValue_VisualCrossingWeatherHours {

  /**
   * Parameters are in alphabetical order of field name, which differs from the member order used
   * by write. Many share the Float type, so two transposed arguments would still compile but store
   * values under the wrong names.
   */
  public AutoValue_VisualCrossingWeatherHours(
      Float cloudcover,
      String conditions,
      String datetime,
      Long datetimeEpoch,
      Float dew,
      Float feelslike,
      Float humidity,
      String icon,
      Float precip,
      Float precipprob,
      List<String> preciptype,
      Float pressure,
      Float severerisk,
      Float snow,
      Float snowdepth,
      String source,
      List<String> stations,
      Float temp,
      Float uvindex,
      Float visibility,
      Float winddir,
      Float windgust,
      Float windspeed) {
    // Arguments are passed on positionally in the order received, so this list must stay aligned
    // with the superclass constructor's parameter order.
    super(
        cloudcover,
        conditions,
        datetime,
        datetimeEpoch,
        dew,
        feelslike,
        humidity,
        icon,
        precip,
        precipprob,
        preciptype,
        pressure,
        severerisk,
        snow,
        snowdepth,
        source,
        stations,
        temp,
        uvindex,
        visibility,
        winddir,
        windgust,
        windspeed);
  }

  /**
   * Holds no per-call state. Its only fields are the Gson instance and four delegate adapters, one
   * per value type, filled lazily, so every Float member shares a single Float adapter.
   */
  public static final class GsonTypeAdapter extends TypeAdapter<VisualCrossingWeatherHours> {

    /**
     * Source of all delegate adapters, kept so that each lookup can wait until a member of that
     * type is actually met.
     */
    private final Gson gson;
    /**
     * Starts null and is filled on first need. Volatile makes an adapter stored by one thread
     * visible to others; if two threads race, both fetch an adapter for the same type from the
     * same Gson, and the later store simply replaces the earlier one.
     */
    private volatile TypeAdapter<Float> floatAdapter;
    /**
     * Used only for datetimeEpoch, the single Long member.
     */
    private volatile TypeAdapter<Long> longAdapter;
    /**
     * Shared by preciptype and stations, the two list members.
     */
    private volatile TypeAdapter<List<String>> listStringAdapter;
    /**
     * Shared by datetime, conditions, icon and source.
     */
    private volatile TypeAdapter<String> stringAdapter;

    /**
     * No adapter lookups happen here; the first write or read that meets each value type performs
     * its lookup instead.
     */
    public GsonTypeAdapter(Gson gson) {
      this.gson = gson;
    }

    @Override
    public void write(JsonWriter jsonWriter, VisualCrossingWeatherHours object) throws IOException {
      // A null record becomes a JSON null literal rather than an empty object, matching read,
      // which turns a leading null token back into null.
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      // All twenty-three members are written every time, in this fixed order.
      jsonWriter.beginObject();
      // Every member follows the same pattern: write the name, then either nullValue for a missing
      // value or the cached delegate's output. When the writer is not serializing nulls, it drops
      // the name together with the null, so a record with only temp set yields just {"temp":21.5}.
      jsonWriter.name("datetime");
      if (object.datetime() == null) {
        jsonWriter.nullValue();
      } else {
        // Copying the volatile field into a local reads it once. The chained assignment then
        // stores and uses the same fetched adapter, so the write below never sees a null delegate.
        TypeAdapter<String> stringAdapter = this.stringAdapter;
        if (stringAdapter == null) {
          this.stringAdapter = stringAdapter = gson.getAdapter(String.class);
        }
        stringAdapter.write(jsonWriter, object.datetime());
      }
      jsonWriter.name("datetimeEpoch");
      if (object.datetimeEpoch() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<Long> longAdapter = this.longAdapter;
        if (longAdapter == null) {
          this.longAdapter = longAdapter = gson.getAdapter(Long.class);
        }
        longAdapter.write(jsonWriter, object.datetimeEpoch());
      }
      jsonWriter.name("temp");
      if (object.temp() == null) {
        jsonWriter.nullValue();
      } else {
        // Each Float member repeats this fetch-or-reuse check. Only the first non-null Float
        // member reached triggers the Gson lookup; later ones find the field already set.
        TypeAdapter<Float> floatAdapter = this.floatAdapter;
        if (floatAdapter == null) {
          this.floatAdapter = floatAdapter = gson.getAdapter(Float.class);
        }
        floatAdapter.write(jsonWriter, object.temp());
      }
      jsonWriter.name("feelslike");
      if (object.feelslike() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<Float> floatAdapter = this.floatAdapter;
        if (floatAdapter == null) {
          this.floatAdapter = floatAdapter = gson.getAdapter(Float.class);
        }
        floatAdapter.write(jsonWriter, object.feelslike());
      }
      jsonWriter.name("humidity");
      if (object.humidity() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<Float> floatAdapter = this.floatAdapter;
        if (floatAdapter == null) {
          this.floatAdapter = floatAdapter = gson.getAdapter(Float.class);
        }
        floatAdapter.write(jsonWriter, object.humidity());
      }
      jsonWriter.name("dew");
      if (object.dew() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<Float> floatAdapter = this.floatAdapter;
        if (floatAdapter == null) {
          this.floatAdapter = floatAdapter = gson.getAdapter(Float.class);
        }
        floatAdapter.write(jsonWriter, object.dew());
      }
      jsonWriter.name("precip");
      if (object.precip() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<Float> floatAdapter = this.floatAdapter;
        if (floatAdapter == null) {
          this.floatAdapter = floatAdapter = gson.getAdapter(Float.class);
        }
        floatAdapter.write(jsonWriter, object.precip());
      }
      jsonWriter.name("precipprob");
      if (object.precipprob() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<Float> floatAdapter = this.floatAdapter;
        if (floatAdapter == null) {
          this.floatAdapter = floatAdapter = gson.getAdapter(Float.class);
        }
        floatAdapter.write(jsonWriter, object.precipprob());
      }
      jsonWriter.name("preciptype");
      if (object.preciptype() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<List<String>> listStringAdapter = this.listStringAdapter;
        if (listStringAdapter == null) {
          // The unchecked cast is needed because getAdapter with a runtime-built token returns a
          // wildcard-typed adapter. The token is built at runtime because a class literal cannot
          // carry the String type argument.
          this.listStringAdapter =
              listStringAdapter =
                  (TypeAdapter<List<String>>)
                      gson.getAdapter(TypeToken.getParameterized(List.class, String.class));
        }
        // Writes a JSON array of strings, such as ["rain","snow"]. An empty list becomes [] and is
        // not treated as missing, since only a null list takes the nullValue branch.
        listStringAdapter.write(jsonWriter, object.preciptype());
      }
      jsonWriter.name("snow");
      if (object.snow() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<Float> floatAdapter = this.floatAdapter;
        if (floatAdapter == null) {
          this.floatAdapter = floatAdapter = gson.getAdapter(Float.class);
        }
        floatAdapter.write(jsonWriter, object.snow());
      }
      jsonWriter.name("snowdepth");
      if (object.snowdepth() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<Float> floatAdapter = this.floatAdapter;
        if (floatAdapter == null) {
          this.floatAdapter = floatAdapter = gson.getAdapter(Float.class);
        }
        floatAdapter.write(jsonWriter, object.snowdepth());
      }
      jsonWriter.name("windgust");
      if (object.windgust() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<Float> floatAdapter = this.floatAdapter;
        if (floatAdapter == null) {
          this.floatAdapter = floatAdapter = gson.getAdapter(Float.class);
        }
        floatAdapter.write(jsonWriter, object.windgust());
      }
      jsonWriter.name("windspeed");
      if (object.windspeed() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<Float> floatAdapter = this.floatAdapter;
        if (floatAdapter == null) {
          this.floatAdapter = floatAdapter = gson.getAdapter(Float.class);
        }
        floatAdapter.write(jsonWriter, object.windspeed());
      }
      jsonWriter.name("winddir");
      if (object.winddir() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<Float> floatAdapter = this.floatAdapter;
        if (floatAdapter == null) {
          this.floatAdapter = floatAdapter = gson.getAdapter(Float.class);
        }
        floatAdapter.write(jsonWriter, object.winddir());
      }
      jsonWriter.name("pressure");
      if (object.pressure() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<Float> floatAdapter = this.floatAdapter;
        if (floatAdapter == null) {
          this.floatAdapter = floatAdapter = gson.getAdapter(Float.class);
        }
        floatAdapter.write(jsonWriter, object.pressure());
      }
      jsonWriter.name("visibility");
      if (object.visibility() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<Float> floatAdapter = this.floatAdapter;
        if (floatAdapter == null) {
          this.floatAdapter = floatAdapter = gson.getAdapter(Float.class);
        }
        floatAdapter.write(jsonWriter, object.visibility());
      }
      jsonWriter.name("cloudcover");
      if (object.cloudcover() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<Float> floatAdapter = this.floatAdapter;
        if (floatAdapter == null) {
          this.floatAdapter = floatAdapter = gson.getAdapter(Float.class);
        }
        floatAdapter.write(jsonWriter, object.cloudcover());
      }
      jsonWriter.name("uvindex");
      if (object.uvindex() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<Float> floatAdapter = this.floatAdapter;
        if (floatAdapter == null) {
          this.floatAdapter = floatAdapter = gson.getAdapter(Float.class);
        }
        floatAdapter.write(jsonWriter, object.uvindex());
      }
      jsonWriter.name("severerisk");
      if (object.severerisk() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<Float> floatAdapter = this.floatAdapter;
        if (floatAdapter == null) {
          this.floatAdapter = floatAdapter = gson.getAdapter(Float.class);
        }
        floatAdapter.write(jsonWriter, object.severerisk());
      }
      jsonWriter.name("conditions");
      if (object.conditions() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<String> stringAdapter = this.stringAdapter;
        if (stringAdapter == null) {
          this.stringAdapter = stringAdapter = gson.getAdapter(String.class);
        }
        stringAdapter.write(jsonWriter, object.conditions());
      }
      jsonWriter.name("icon");
      if (object.icon() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<String> stringAdapter = this.stringAdapter;
        if (stringAdapter == null) {
          this.stringAdapter = stringAdapter = gson.getAdapter(String.class);
        }
        stringAdapter.write(jsonWriter, object.icon());
      }
      jsonWriter.name("stations");
      if (object.stations() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<List<String>> listStringAdapter = this.listStringAdapter;
        if (listStringAdapter == null) {
          this.listStringAdapter =
              listStringAdapter =
                  (TypeAdapter<List<String>>)
                      gson.getAdapter(TypeToken.getParameterized(List.class, String.class));
        }
        listStringAdapter.write(jsonWriter, object.stations());
      }
      jsonWriter.name("source");
      if (object.source() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<String> stringAdapter = this.stringAdapter;
        if (stringAdapter == null) {
          this.stringAdapter = stringAdapter = gson.getAdapter(String.class);
        }
        stringAdapter.write(jsonWriter, object.source());
      }
      jsonWriter.endObject();
    }

    /**
     * Only a loose inverse of write: it accepts members in any order, skips unknown ones and
     * leaves absent or null members unset. For example, {"temp":21.5,"extra":{"a":1},"icon":null}
     * sets only temp, to 21.5f, before build is called.
     */
    @Override
    public VisualCrossingWeatherHours read(JsonReader jsonReader) throws IOException {
      // nextNull consumes the token, so the caller's reader is left positioned after it.
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      // Any token other than null or an object start, such as an array, makes beginObject throw.
      jsonReader.beginObject();
      // The builder collects values as members arrive, which is why member order in the JSON does
      // not matter.
      VisualCrossingWeatherHours.Builder builder = VisualCrossingWeatherHours.builder();
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        // An explicit JSON null is consumed and no setter is called, so a null member and an
        // absent member leave the builder in the same state.
        if (jsonReader.peek() == JsonToken.NULL) {
          jsonReader.nextNull();
          continue;
        }
        // Names are matched exactly and case-sensitively, so "Temp" or "wind_speed" fall through
        // to default and are skipped.
        switch (_name) {
          case "datetime":
            {
              TypeAdapter<String> stringAdapter = this.stringAdapter;
              if (stringAdapter == null) {
                this.stringAdapter = stringAdapter = gson.getAdapter(String.class);
              }
              // The delegate consumes exactly one value here; after break, the loop moves on to
              // the next name.
              builder.datetime(stringAdapter.read(jsonReader));
              break;
            }
          case "datetimeEpoch":
            {
              TypeAdapter<Long> longAdapter = this.longAdapter;
              if (longAdapter == null) {
                this.longAdapter = longAdapter = gson.getAdapter(Long.class);
              }
              // The Long delegate requires an integral number, so an epoch value with a fractional
              // part, such as 1.5, fails to parse and aborts the whole read.
              builder.datetimeEpoch(longAdapter.read(jsonReader));
              break;
            }
          case "temp":
            {
              TypeAdapter<Float> floatAdapter = this.floatAdapter;
              if (floatAdapter == null) {
                this.floatAdapter = floatAdapter = gson.getAdapter(Float.class);
              }
              // Gson's Float adapter narrows the parsed double, so 21.5 arrives as 21.5f, while
              // decimals with more digits than a float holds lose precision.
              builder.temp(floatAdapter.read(jsonReader));
              break;
            }
          case "feelslike":
            {
              TypeAdapter<Float> floatAdapter = this.floatAdapter;
              if (floatAdapter == null) {
                this.floatAdapter = floatAdapter = gson.getAdapter(Float.class);
              }
              builder.feelslike(floatAdapter.read(jsonReader));
              break;
            }
          case "humidity":
            {
              TypeAdapter<Float> floatAdapter = this.floatAdapter;
              if (floatAdapter == null) {
                this.floatAdapter = floatAdapter = gson.getAdapter(Float.class);
              }
              builder.humidity(floatAdapter.read(jsonReader));
              break;
            }
          case "dew":
            {
              TypeAdapter<Float> floatAdapter = this.floatAdapter;
              if (floatAdapter == null) {
                this.floatAdapter = floatAdapter = gson.getAdapter(Float.class);
              }
              builder.dew(floatAdapter.read(jsonReader));
              break;
            }
          case "precip":
            {
              TypeAdapter<Float> floatAdapter = this.floatAdapter;
              if (floatAdapter == null) {
                this.floatAdapter = floatAdapter = gson.getAdapter(Float.class);
              }
              builder.precip(floatAdapter.read(jsonReader));
              break;
            }
          case "precipprob":
            {
              TypeAdapter<Float> floatAdapter = this.floatAdapter;
              if (floatAdapter == null) {
                this.floatAdapter = floatAdapter = gson.getAdapter(Float.class);
              }
              builder.precipprob(floatAdapter.read(jsonReader));
              break;
            }
          case "preciptype":
            {
              TypeAdapter<List<String>> listStringAdapter = this.listStringAdapter;
              if (listStringAdapter == null) {
                this.listStringAdapter =
                    listStringAdapter =
                        (TypeAdapter<List<String>>)
                            gson.getAdapter(TypeToken.getParameterized(List.class, String.class));
              }
              // The list delegate expects a JSON array; a bare string such as "rain" in place of
              // ["rain"] makes it throw.
              builder.preciptype(listStringAdapter.read(jsonReader));
              break;
            }
          case "snow":
            {
              TypeAdapter<Float> floatAdapter = this.floatAdapter;
              if (floatAdapter == null) {
                this.floatAdapter = floatAdapter = gson.getAdapter(Float.class);
              }
              builder.snow(floatAdapter.read(jsonReader));
              break;
            }
          case "snowdepth":
            {
              TypeAdapter<Float> floatAdapter = this.floatAdapter;
              if (floatAdapter == null) {
                this.floatAdapter = floatAdapter = gson.getAdapter(Float.class);
              }
              builder.snowdepth(floatAdapter.read(jsonReader));
              break;
            }
          case "windgust":
            {
              TypeAdapter<Float> floatAdapter = this.floatAdapter;
              if (floatAdapter == null) {
                this.floatAdapter = floatAdapter = gson.getAdapter(Float.class);
              }
              builder.windgust(floatAdapter.read(jsonReader));
              break;
            }
          case "windspeed":
            {
              TypeAdapter<Float> floatAdapter = this.floatAdapter;
              if (floatAdapter == null) {
                this.floatAdapter = floatAdapter = gson.getAdapter(Float.class);
              }
              builder.windspeed(floatAdapter.read(jsonReader));
              break;
            }
          case "winddir":
            {
              TypeAdapter<Float> floatAdapter = this.floatAdapter;
              if (floatAdapter == null) {
                this.floatAdapter = floatAdapter = gson.getAdapter(Float.class);
              }
              builder.winddir(floatAdapter.read(jsonReader));
              break;
            }
          case "pressure":
            {
              TypeAdapter<Float> floatAdapter = this.floatAdapter;
              if (floatAdapter == null) {
                this.floatAdapter = floatAdapter = gson.getAdapter(Float.class);
              }
              builder.pressure(floatAdapter.read(jsonReader));
              break;
            }
          case "visibility":
            {
              TypeAdapter<Float> floatAdapter = this.floatAdapter;
              if (floatAdapter == null) {
                this.floatAdapter = floatAdapter = gson.getAdapter(Float.class);
              }
              builder.visibility(floatAdapter.read(jsonReader));
              break;
            }
          case "cloudcover":
            {
              TypeAdapter<Float> floatAdapter = this.floatAdapter;
              if (floatAdapter == null) {
                this.floatAdapter = floatAdapter = gson.getAdapter(Float.class);
              }
              builder.cloudcover(floatAdapter.read(jsonReader));
              break;
            }
          case "uvindex":
            {
              TypeAdapter<Float> floatAdapter = this.floatAdapter;
              if (floatAdapter == null) {
                this.floatAdapter = floatAdapter = gson.getAdapter(Float.class);
              }
              builder.uvindex(floatAdapter.read(jsonReader));
              break;
            }
          case "severerisk":
            {
              TypeAdapter<Float> floatAdapter = this.floatAdapter;
              if (floatAdapter == null) {
                this.floatAdapter = floatAdapter = gson.getAdapter(Float.class);
              }
              builder.severerisk(floatAdapter.read(jsonReader));
              break;
            }
          case "conditions":
            {
              TypeAdapter<String> stringAdapter = this.stringAdapter;
              if (stringAdapter == null) {
                this.stringAdapter = stringAdapter = gson.getAdapter(String.class);
              }
              builder.conditions(stringAdapter.read(jsonReader));
              break;
            }
          case "icon":
            {
              TypeAdapter<String> stringAdapter = this.stringAdapter;
              if (stringAdapter == null) {
                this.stringAdapter = stringAdapter = gson.getAdapter(String.class);
              }
              builder.icon(stringAdapter.read(jsonReader));
              break;
            }
          case "stations":
            {
              TypeAdapter<List<String>> listStringAdapter = this.listStringAdapter;
              if (listStringAdapter == null) {
                this.listStringAdapter =
                    listStringAdapter =
                        (TypeAdapter<List<String>>)
                            gson.getAdapter(TypeToken.getParameterized(List.class, String.class));
              }
              // Uses the same list delegate as preciptype, fetched once for whichever of the two
              // list members is met first.
              builder.stations(listStringAdapter.read(jsonReader));
              break;
            }
          case "source":
            {
              TypeAdapter<String> stringAdapter = this.stringAdapter;
              if (stringAdapter == null) {
                this.stringAdapter = stringAdapter = gson.getAdapter(String.class);
              }
              builder.source(stringAdapter.read(jsonReader));
              break;
            }
          // Unknown members, whether scalars, arrays or whole nested objects, are skipped in full
          // by skipValue, so the loop stays aligned on the next name.
          default:
            {
              jsonReader.skipValue();
            }
        }
      }
      // Reached once hasNext reports no more members; this consumes the closing brace.
      jsonReader.endObject();
      // Every recognised member has been applied by now, so whatever build does with unset values
      // sees the complete object at once.
      return builder.build();
    }

    @Override
    public String toString() {
      // A fixed label naming the handled type; it does not depend on the Gson instance or on which
      // delegates have been cached.
      return "TypeAdapter(VisualCrossingWeatherHours)";
    }
  }
}
