/*
 * Converts VisualCrossingWeatherDays values to and from JSON with Gson, and supplies the concrete
 * class that holds the 35 day properties. The constructor passes every value straight to the
 * superclass. GsonTypeAdapter.write calls the inherited getters in a fixed order and emits one
 * named JSON member per property. GsonTypeAdapter.read walks the members of an incoming object,
 * feeds each recognised one to a VisualCrossingWeatherDays.Builder, and then calls build(). Both
 * directions share five volatile adapter caches, and each is filled from the supplied Gson the
 * first time a non-null value of its type is met.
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
 * Concrete final subtype that declares no fields or getters of its own, so every property accessor
 * that write() calls is inherited from the superclass chain.
 */
final class AutoValue_VisualCrossingWeatherDays extends $AutoValue_VisualCrossingWeatherDays {
  /**
   * Parameters are listed alphabetically by property name, which differs from the member order
   * that write() emits. The super call matches them by position, and 22 of them share the type
   * Float, so a swapped pair would still compile while silently exchanging two measurements.
   */
  public AutoValue_VisualCrossingWeatherDays(
      Float cloudcover,
      String conditions,
      String datetime,
      Long datetimeEpoch,
      String description,
      Float dew,
      Float feelslike,
      Float feelslikemax,
      Float feelslikemin,
      List<VisualCrossingWeatherHours> hours,
      Float humidity,
      String icon,
      Float moonphase,
      Float precip,
      Float precipcover,
      Float precipprob,
      List<String> preciptype,
      Float pressure,
      Float severerisk,
      Float snow,
      Float snowdepth,
      String source,
      List<String> stations,
      String sunrise,
      Long sunriseEpoch,
      String sunset,
      Long sunsetEpoch,
      Float temp,
      Float tempmax,
      Float tempmin,
      Float uvindex,
      Float visibility,
      Float winddir,
      Float windgust,
      Float windspeed) {
    // Forwards all 35 values unchanged and in the same order; this constructor adds no null checks
    // or copies, so any handling of the arguments happens in the superclass.
    super(
        cloudcover,
        conditions,
        datetime,
        datetimeEpoch,
        description,
        dew,
        feelslike,
        feelslikemax,
        feelslikemin,
        hours,
        humidity,
        icon,
        moonphase,
        precip,
        precipcover,
        precipprob,
        preciptype,
        pressure,
        severerisk,
        snow,
        snowdepth,
        source,
        stations,
        sunrise,
        sunriseEpoch,
        sunset,
        sunsetEpoch,
        temp,
        tempmax,
        tempmin,
        uvindex,
        visibility,
        winddir,
        windgust,
        windspeed);
  }

  /**
   * Its only state is the Gson instance and the per-type adapter caches, so one instance can serve
   * many calls. Elements of the hours list are serialized by whatever adapter that Gson returns
   * for VisualCrossingWeatherHours, not by code in this class.
   */
  public static final class GsonTypeAdapter extends TypeAdapter<VisualCrossingWeatherDays> {
    /**
     * Source of every delegate adapter; it is only queried for String, Long, Float and the two
     * parameterized List types, and never used to serialize a whole day.
     */
    private final Gson gson;
    /**
     * Shared by the datetime, sunrise, sunset, conditions, description, icon and source members in
     * both write and read; it stays null until the first non-null string is handled. volatile
     * makes a stored adapter visible to other threads, and two threads racing on a null cache each
     * ask Gson and store a result, which only repeats the lookup.
     */
    private volatile TypeAdapter<String> stringAdapter;
    /**
     * Shared by the three epoch members datetimeEpoch, sunriseEpoch and sunsetEpoch.
     */
    private volatile TypeAdapter<Long> longAdapter;
    /**
     * Shared by all 22 Float members, from the temperatures through moonphase; whichever of them
     * is first non-null triggers the single lookup.
     */
    private volatile TypeAdapter<Float> floatAdapter;
    /**
     * Used for both preciptype and stations, whose elements are plain strings.
     */
    private volatile TypeAdapter<List<String>> listStringAdapter;
    /**
     * Used only for hours; it is resolved through a parameterized TypeToken so that Gson sees the
     * element type rather than a raw List.
     */
    private volatile TypeAdapter<List<VisualCrossingWeatherHours>>
        listVisualCrossingWeatherHoursAdapter;

    /**
     * Performs no lookup here, because every delegate is fetched on first need, so Gson is
     * consulted only for types that actually occur with non-null values.
     */
    public GsonTypeAdapter(Gson gson) {
      this.gson = gson;
    }

    /**
     * Emits a single JSON object whose 35 member names are exactly the case labels in read(), so
     * the output of write can be parsed back by read. Example: a day with only datetime set writes
     * the datetime member with its string, then datetimeEpoch, tempmax and every later name, each
     * paired with a null value.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void write(JsonWriter jsonWriter, VisualCrossingWeatherDays object) throws IOException {
      // A null day becomes a JSON null rather than an empty object, which mirrors the NULL check
      // at the start of read().
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      // Opened here and closed after the hours member; if any delegate throws IOException in
      // between, the object is left unterminated in the writer.
      jsonWriter.beginObject();
      // Each name is written before the value is checked, so a null property reaches the writer as
      // a name plus nullValue. Whether that pair appears in the final text depends on the writer's
      // serializeNulls setting.
      jsonWriter.name("datetime");
      if (object.datetime() == null) {
        jsonWriter.nullValue();
      } else {
        // The volatile field is read once into a local so that the null check and the write use
        // the same reference even if another thread fills the cache meanwhile; every member below
        // repeats this pattern.
        TypeAdapter<String> stringAdapter = this.stringAdapter;
        if (stringAdapter == null) {
          stringAdapter = gson.getAdapter(String.class);
          this.stringAdapter = stringAdapter;
        }
        // Delegating to the String adapter from Gson, instead of calling jsonWriter.value
        // directly, lets any String adapter registered on that Gson take effect.
        stringAdapter.write(jsonWriter, object.datetime());
      }
      // The epoch members go through the Long adapter from Gson, so a Gson configured to serialize
      // longs as strings changes how these three values appear.
      jsonWriter.name("datetimeEpoch");
      if (object.datetimeEpoch() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<Long> longAdapter = this.longAdapter;
        if (longAdapter == null) {
          longAdapter = gson.getAdapter(Long.class);
          this.longAdapter = longAdapter;
        }
        longAdapter.write(jsonWriter, object.datetimeEpoch());
      }
      // From here most members are Float and all reuse floatAdapter; after the first lookup, each
      // later Float member only re-reads the cached field.
      jsonWriter.name("tempmax");
      if (object.tempmax() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<Float> floatAdapter = this.floatAdapter;
        if (floatAdapter == null) {
          floatAdapter = gson.getAdapter(Float.class);
          this.floatAdapter = floatAdapter;
        }
        floatAdapter.write(jsonWriter, object.tempmax());
      }
      jsonWriter.name("tempmin");
      if (object.tempmin() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<Float> floatAdapter = this.floatAdapter;
        if (floatAdapter == null) {
          floatAdapter = gson.getAdapter(Float.class);
          this.floatAdapter = floatAdapter;
        }
        floatAdapter.write(jsonWriter, object.tempmin());
      }
      jsonWriter.name("temp");
      if (object.temp() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<Float> floatAdapter = this.floatAdapter;
        if (floatAdapter == null) {
          floatAdapter = gson.getAdapter(Float.class);
          this.floatAdapter = floatAdapter;
        }
        floatAdapter.write(jsonWriter, object.temp());
      }
      jsonWriter.name("feelslikemax");
      if (object.feelslikemax() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<Float> floatAdapter = this.floatAdapter;
        if (floatAdapter == null) {
          floatAdapter = gson.getAdapter(Float.class);
          this.floatAdapter = floatAdapter;
        }
        floatAdapter.write(jsonWriter, object.feelslikemax());
      }
      jsonWriter.name("feelslikemin");
      if (object.feelslikemin() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<Float> floatAdapter = this.floatAdapter;
        if (floatAdapter == null) {
          floatAdapter = gson.getAdapter(Float.class);
          this.floatAdapter = floatAdapter;
        }
        floatAdapter.write(jsonWriter, object.feelslikemin());
      }
      jsonWriter.name("feelslike");
      if (object.feelslike() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<Float> floatAdapter = this.floatAdapter;
        if (floatAdapter == null) {
          floatAdapter = gson.getAdapter(Float.class);
          this.floatAdapter = floatAdapter;
        }
        floatAdapter.write(jsonWriter, object.feelslike());
      }
      jsonWriter.name("dew");
      if (object.dew() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<Float> floatAdapter = this.floatAdapter;
        if (floatAdapter == null) {
          floatAdapter = gson.getAdapter(Float.class);
          this.floatAdapter = floatAdapter;
        }
        floatAdapter.write(jsonWriter, object.dew());
      }
      jsonWriter.name("humidity");
      if (object.humidity() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<Float> floatAdapter = this.floatAdapter;
        if (floatAdapter == null) {
          floatAdapter = gson.getAdapter(Float.class);
          this.floatAdapter = floatAdapter;
        }
        floatAdapter.write(jsonWriter, object.humidity());
      }
      jsonWriter.name("precip");
      if (object.precip() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<Float> floatAdapter = this.floatAdapter;
        if (floatAdapter == null) {
          floatAdapter = gson.getAdapter(Float.class);
          this.floatAdapter = floatAdapter;
        }
        floatAdapter.write(jsonWriter, object.precip());
      }
      jsonWriter.name("precipprob");
      if (object.precipprob() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<Float> floatAdapter = this.floatAdapter;
        if (floatAdapter == null) {
          floatAdapter = gson.getAdapter(Float.class);
          this.floatAdapter = floatAdapter;
        }
        floatAdapter.write(jsonWriter, object.precipprob());
      }
      jsonWriter.name("precipcover");
      if (object.precipcover() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<Float> floatAdapter = this.floatAdapter;
        if (floatAdapter == null) {
          floatAdapter = gson.getAdapter(Float.class);
          this.floatAdapter = floatAdapter;
        }
        floatAdapter.write(jsonWriter, object.precipcover());
      }
      // The whole list is handed to the list adapter, so an empty preciptype list is written as an
      // empty JSON array, while a null list is written as a null value.
      jsonWriter.name("preciptype");
      if (object.preciptype() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<List<String>> listStringAdapter = this.listStringAdapter;
        if (listStringAdapter == null) {
          // TypeToken.getParameterized returns a wildcard token, so getAdapter yields
          // TypeAdapter<?>; the unchecked cast, covered by the method's SuppressWarnings, lets the
          // result be stored in the typed cache.
          listStringAdapter = (TypeAdapter<List<String>>) gson.getAdapter(TypeToken.getParameterized(List.class, String.class));
          this.listStringAdapter = listStringAdapter;
        }
        listStringAdapter.write(jsonWriter, object.preciptype());
      }
      jsonWriter.name("snow");
      if (object.snow() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<Float> floatAdapter = this.floatAdapter;
        if (floatAdapter == null) {
          floatAdapter = gson.getAdapter(Float.class);
          this.floatAdapter = floatAdapter;
        }
        floatAdapter.write(jsonWriter, object.snow());
      }
      jsonWriter.name("snowdepth");
      if (object.snowdepth() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<Float> floatAdapter = this.floatAdapter;
        if (floatAdapter == null) {
          floatAdapter = gson.getAdapter(Float.class);
          this.floatAdapter = floatAdapter;
        }
        floatAdapter.write(jsonWriter, object.snowdepth());
      }
      jsonWriter.name("windgust");
      if (object.windgust() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<Float> floatAdapter = this.floatAdapter;
        if (floatAdapter == null) {
          floatAdapter = gson.getAdapter(Float.class);
          this.floatAdapter = floatAdapter;
        }
        floatAdapter.write(jsonWriter, object.windgust());
      }
      jsonWriter.name("windspeed");
      if (object.windspeed() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<Float> floatAdapter = this.floatAdapter;
        if (floatAdapter == null) {
          floatAdapter = gson.getAdapter(Float.class);
          this.floatAdapter = floatAdapter;
        }
        floatAdapter.write(jsonWriter, object.windspeed());
      }
      jsonWriter.name("winddir");
      if (object.winddir() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<Float> floatAdapter = this.floatAdapter;
        if (floatAdapter == null) {
          floatAdapter = gson.getAdapter(Float.class);
          this.floatAdapter = floatAdapter;
        }
        floatAdapter.write(jsonWriter, object.winddir());
      }
      jsonWriter.name("pressure");
      if (object.pressure() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<Float> floatAdapter = this.floatAdapter;
        if (floatAdapter == null) {
          floatAdapter = gson.getAdapter(Float.class);
          this.floatAdapter = floatAdapter;
        }
        floatAdapter.write(jsonWriter, object.pressure());
      }
      jsonWriter.name("cloudcover");
      if (object.cloudcover() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<Float> floatAdapter = this.floatAdapter;
        if (floatAdapter == null) {
          floatAdapter = gson.getAdapter(Float.class);
          this.floatAdapter = floatAdapter;
        }
        floatAdapter.write(jsonWriter, object.cloudcover());
      }
      jsonWriter.name("visibility");
      if (object.visibility() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<Float> floatAdapter = this.floatAdapter;
        if (floatAdapter == null) {
          floatAdapter = gson.getAdapter(Float.class);
          this.floatAdapter = floatAdapter;
        }
        floatAdapter.write(jsonWriter, object.visibility());
      }
      jsonWriter.name("uvindex");
      if (object.uvindex() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<Float> floatAdapter = this.floatAdapter;
        if (floatAdapter == null) {
          floatAdapter = gson.getAdapter(Float.class);
          this.floatAdapter = floatAdapter;
        }
        floatAdapter.write(jsonWriter, object.uvindex());
      }
      jsonWriter.name("severerisk");
      if (object.severerisk() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<Float> floatAdapter = this.floatAdapter;
        if (floatAdapter == null) {
          floatAdapter = gson.getAdapter(Float.class);
          this.floatAdapter = floatAdapter;
        }
        floatAdapter.write(jsonWriter, object.severerisk());
      }
      // sunrise and sunset are written as strings, independently of their Long epoch counterparts;
      // nothing here relates the two forms to each other.
      jsonWriter.name("sunrise");
      if (object.sunrise() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<String> stringAdapter = this.stringAdapter;
        if (stringAdapter == null) {
          stringAdapter = gson.getAdapter(String.class);
          this.stringAdapter = stringAdapter;
        }
        stringAdapter.write(jsonWriter, object.sunrise());
      }
      jsonWriter.name("sunriseEpoch");
      if (object.sunriseEpoch() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<Long> longAdapter = this.longAdapter;
        if (longAdapter == null) {
          longAdapter = gson.getAdapter(Long.class);
          this.longAdapter = longAdapter;
        }
        longAdapter.write(jsonWriter, object.sunriseEpoch());
      }
      jsonWriter.name("sunset");
      if (object.sunset() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<String> stringAdapter = this.stringAdapter;
        if (stringAdapter == null) {
          stringAdapter = gson.getAdapter(String.class);
          this.stringAdapter = stringAdapter;
        }
        stringAdapter.write(jsonWriter, object.sunset());
      }
      jsonWriter.name("sunsetEpoch");
      if (object.sunsetEpoch() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<Long> longAdapter = this.longAdapter;
        if (longAdapter == null) {
          longAdapter = gson.getAdapter(Long.class);
          this.longAdapter = longAdapter;
        }
        longAdapter.write(jsonWriter, object.sunsetEpoch());
      }
      jsonWriter.name("moonphase");
      if (object.moonphase() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<Float> floatAdapter = this.floatAdapter;
        if (floatAdapter == null) {
          floatAdapter = gson.getAdapter(Float.class);
          this.floatAdapter = floatAdapter;
        }
        floatAdapter.write(jsonWriter, object.moonphase());
      }
      jsonWriter.name("conditions");
      if (object.conditions() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<String> stringAdapter = this.stringAdapter;
        if (stringAdapter == null) {
          stringAdapter = gson.getAdapter(String.class);
          this.stringAdapter = stringAdapter;
        }
        stringAdapter.write(jsonWriter, object.conditions());
      }
      jsonWriter.name("description");
      if (object.description() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<String> stringAdapter = this.stringAdapter;
        if (stringAdapter == null) {
          stringAdapter = gson.getAdapter(String.class);
          this.stringAdapter = stringAdapter;
        }
        stringAdapter.write(jsonWriter, object.description());
      }
      jsonWriter.name("icon");
      if (object.icon() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<String> stringAdapter = this.stringAdapter;
        if (stringAdapter == null) {
          stringAdapter = gson.getAdapter(String.class);
          this.stringAdapter = stringAdapter;
        }
        stringAdapter.write(jsonWriter, object.icon());
      }
      // stations reuses the list cache if preciptype or an earlier call already filled it, and
      // otherwise performs the same lookup.
      jsonWriter.name("stations");
      if (object.stations() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<List<String>> listStringAdapter = this.listStringAdapter;
        if (listStringAdapter == null) {
          listStringAdapter = (TypeAdapter<List<String>>) gson.getAdapter(TypeToken.getParameterized(List.class, String.class));
          this.listStringAdapter = listStringAdapter;
        }
        listStringAdapter.write(jsonWriter, object.stations());
      }
      jsonWriter.name("source");
      if (object.source() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<String> stringAdapter = this.stringAdapter;
        if (stringAdapter == null) {
          stringAdapter = gson.getAdapter(String.class);
          this.stringAdapter = stringAdapter;
        }
        stringAdapter.write(jsonWriter, object.source());
      }
      // hours is written last; each element goes through the hour adapter that Gson supplies, so
      // the format of hour objects is decided there.
      jsonWriter.name("hours");
      if (object.hours() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<List<VisualCrossingWeatherHours>> listVisualCrossingWeatherHoursAdapter =
            this.listVisualCrossingWeatherHoursAdapter;
        if (listVisualCrossingWeatherHoursAdapter == null) {
          // The hour adapter is requested only when a day with non-null hours is first written or
          // read, so a program that never does so never asks Gson for it.
          listVisualCrossingWeatherHoursAdapter =
              (TypeAdapter<List<VisualCrossingWeatherHours>>) gson.getAdapter(
                  TypeToken.getParameterized(List.class, VisualCrossingWeatherHours.class));
          this.listVisualCrossingWeatherHoursAdapter = listVisualCrossingWeatherHoursAdapter;
        }
        listVisualCrossingWeatherHoursAdapter.write(jsonWriter, object.hours());
      }
      // Closes the object opened at the start; it is reached only when every delegate write
      // returned normally.
      jsonWriter.endObject();
    }

    /**
     * Builds a day from one JSON object, taking keys in whatever order they arrive. Example: for
     * {"datetime":"d","tempmax":null,"extra":[1,2]} only builderResult.datetime("d") is called.
     * tempmax is consumed as null and skipped, and extra is skipped whole, which leaves the reader
     * ready for the next name.
     */
    @Override
    @SuppressWarnings("unchecked")
    public VisualCrossingWeatherDays read(JsonReader jsonReader) throws IOException {
      // A top-level JSON null yields a null day. nextNull must consume the token, because
      // otherwise the caller's reader would still be positioned on it.
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      // Throws IllegalStateException when the next token is not the start of an object, for
      // example an array or a string, so nothing is built in that case.
      jsonReader.beginObject();
      // Properties are collected in a builder so that members can arrive in any order; the day
      // itself is created only once, after the closing brace.
      VisualCrossingWeatherDays.Builder builderResult = VisualCrossingWeatherDays.builder();
      while (jsonReader.hasNext()) {
        // Keys are matched exactly and case-sensitively by the switch below, so a differently
        // spelled key falls to the default branch and is ignored.
        String jsonKeyName = jsonReader.nextName();
        // A null member is consumed before the switch, so no delegate ever receives a JSON null
        // and the matching builder setter is not called. The property therefore ends up as if the
        // key had been absent.
        if (jsonReader.peek() == JsonToken.NULL) {
          jsonReader.nextNull();
          continue;
        }
        // The switch body is a single Java scope. A local adapter declared in the first case of
        // its type (datetime, datetimeEpoch, tempmax, preciptype or hours) stays visible in later
        // cases, which only assign it. Each later case assigns before reading, because a jump
        // straight to its label leaves that local unassigned.
        switch (jsonKeyName) {
          case "datetime":
            // Same read-once-then-cache pattern as in write(). Both methods fill the same fields,
            // so a lookup made while writing is reused when reading and the other way round.
            TypeAdapter<String> stringAdapter = this.stringAdapter;
            if (stringAdapter == null) {
              stringAdapter = gson.getAdapter(String.class);
              this.stringAdapter = stringAdapter;
            }
            // If a key appears more than once in the object, its setter is called again with the
            // later value.
            builderResult.datetime(stringAdapter.read(jsonReader));
            break;
          case "datetimeEpoch":
            TypeAdapter<Long> longAdapter = this.longAdapter;
            if (longAdapter == null) {
              longAdapter = gson.getAdapter(Long.class);
              this.longAdapter = longAdapter;
            }
            // A number that the Long adapter from Gson cannot read as a long makes the delegate
            // throw, which aborts the whole read and builds nothing.
            builderResult.datetimeEpoch(longAdapter.read(jsonReader));
            break;
          case "tempmax":
            TypeAdapter<Float> floatAdapter = this.floatAdapter;
            if (floatAdapter == null) {
              floatAdapter = gson.getAdapter(Float.class);
              this.floatAdapter = floatAdapter;
            }
            builderResult.tempmax(floatAdapter.read(jsonReader));
            break;
          case "tempmin":
            floatAdapter = this.floatAdapter;
            if (floatAdapter == null) {
              floatAdapter = gson.getAdapter(Float.class);
              this.floatAdapter = floatAdapter;
            }
            builderResult.tempmin(floatAdapter.read(jsonReader));
            break;
          case "temp":
            floatAdapter = this.floatAdapter;
            if (floatAdapter == null) {
              floatAdapter = gson.getAdapter(Float.class);
              this.floatAdapter = floatAdapter;
            }
            builderResult.temp(floatAdapter.read(jsonReader));
            break;
          case "feelslikemax":
            floatAdapter = this.floatAdapter;
            if (floatAdapter == null) {
              floatAdapter = gson.getAdapter(Float.class);
              this.floatAdapter = floatAdapter;
            }
            builderResult.feelslikemax(floatAdapter.read(jsonReader));
            break;
          case "feelslikemin":
            floatAdapter = this.floatAdapter;
            if (floatAdapter == null) {
              floatAdapter = gson.getAdapter(Float.class);
              this.floatAdapter = floatAdapter;
            }
            builderResult.feelslikemin(floatAdapter.read(jsonReader));
            break;
          case "feelslike":
            floatAdapter = this.floatAdapter;
            if (floatAdapter == null) {
              floatAdapter = gson.getAdapter(Float.class);
              this.floatAdapter = floatAdapter;
            }
            builderResult.feelslike(floatAdapter.read(jsonReader));
            break;
          case "dew":
            floatAdapter = this.floatAdapter;
            if (floatAdapter == null) {
              floatAdapter = gson.getAdapter(Float.class);
              this.floatAdapter = floatAdapter;
            }
            builderResult.dew(floatAdapter.read(jsonReader));
            break;
          case "humidity":
            floatAdapter = this.floatAdapter;
            if (floatAdapter == null) {
              floatAdapter = gson.getAdapter(Float.class);
              this.floatAdapter = floatAdapter;
            }
            builderResult.humidity(floatAdapter.read(jsonReader));
            break;
          case "precip":
            floatAdapter = this.floatAdapter;
            if (floatAdapter == null) {
              floatAdapter = gson.getAdapter(Float.class);
              this.floatAdapter = floatAdapter;
            }
            builderResult.precip(floatAdapter.read(jsonReader));
            break;
          case "precipprob":
            floatAdapter = this.floatAdapter;
            if (floatAdapter == null) {
              floatAdapter = gson.getAdapter(Float.class);
              this.floatAdapter = floatAdapter;
            }
            builderResult.precipprob(floatAdapter.read(jsonReader));
            break;
          case "precipcover":
            floatAdapter = this.floatAdapter;
            if (floatAdapter == null) {
              floatAdapter = gson.getAdapter(Float.class);
              this.floatAdapter = floatAdapter;
            }
            builderResult.precipcover(floatAdapter.read(jsonReader));
            break;
          case "preciptype":
            TypeAdapter<List<String>> listStringAdapter = this.listStringAdapter;
            if (listStringAdapter == null) {
              listStringAdapter =
                  (TypeAdapter<List<String>>) gson.getAdapter(TypeToken.getParameterized(List.class, String.class));
              this.listStringAdapter = listStringAdapter;
            }
            // An empty JSON array yields an empty list here, whereas a null preciptype member
            // never reaches this case and leaves the property unset.
            builderResult.preciptype(listStringAdapter.read(jsonReader));
            break;
          case "snow":
            floatAdapter = this.floatAdapter;
            if (floatAdapter == null) {
              floatAdapter = gson.getAdapter(Float.class);
              this.floatAdapter = floatAdapter;
            }
            builderResult.snow(floatAdapter.read(jsonReader));
            break;
          case "snowdepth":
            floatAdapter = this.floatAdapter;
            if (floatAdapter == null) {
              floatAdapter = gson.getAdapter(Float.class);
              this.floatAdapter = floatAdapter;
            }
            builderResult.snowdepth(floatAdapter.read(jsonReader));
            break;
          case "windgust":
            floatAdapter = this.floatAdapter;
            if (floatAdapter == null) {
              floatAdapter = gson.getAdapter(Float.class);
              this.floatAdapter = floatAdapter;
            }
            builderResult.windgust(floatAdapter.read(jsonReader));
            break;
          case "windspeed":
            floatAdapter = this.floatAdapter;
            if (floatAdapter == null) {
              floatAdapter = gson.getAdapter(Float.class);
              this.floatAdapter = floatAdapter;
            }
            builderResult.windspeed(floatAdapter.read(jsonReader));
            break;
          case "winddir":
            floatAdapter = this.floatAdapter;
            if (floatAdapter == null) {
              floatAdapter = gson.getAdapter(Float.class);
              this.floatAdapter = floatAdapter;
            }
            builderResult.winddir(floatAdapter.read(jsonReader));
            break;
          case "pressure":
            floatAdapter = this.floatAdapter;
            if (floatAdapter == null) {
              floatAdapter = gson.getAdapter(Float.class);
              this.floatAdapter = floatAdapter;
            }
            builderResult.pressure(floatAdapter.read(jsonReader));
            break;
          case "cloudcover":
            floatAdapter = this.floatAdapter;
            if (floatAdapter == null) {
              floatAdapter = gson.getAdapter(Float.class);
              this.floatAdapter = floatAdapter;
            }
            builderResult.cloudcover(floatAdapter.read(jsonReader));
            break;
          case "visibility":
            floatAdapter = this.floatAdapter;
            if (floatAdapter == null) {
              floatAdapter = gson.getAdapter(Float.class);
              this.floatAdapter = floatAdapter;
            }
            builderResult.visibility(floatAdapter.read(jsonReader));
            break;
          case "uvindex":
            floatAdapter = this.floatAdapter;
            if (floatAdapter == null) {
              floatAdapter = gson.getAdapter(Float.class);
              this.floatAdapter = floatAdapter;
            }
            builderResult.uvindex(floatAdapter.read(jsonReader));
            break;
          case "severerisk":
            floatAdapter = this.floatAdapter;
            if (floatAdapter == null) {
              floatAdapter = gson.getAdapter(Float.class);
              this.floatAdapter = floatAdapter;
            }
            builderResult.severerisk(floatAdapter.read(jsonReader));
            break;
          case "sunrise":
            stringAdapter = this.stringAdapter;
            if (stringAdapter == null) {
              stringAdapter = gson.getAdapter(String.class);
              this.stringAdapter = stringAdapter;
            }
            builderResult.sunrise(stringAdapter.read(jsonReader));
            break;
          case "sunriseEpoch":
            longAdapter = this.longAdapter;
            if (longAdapter == null) {
              longAdapter = gson.getAdapter(Long.class);
              this.longAdapter = longAdapter;
            }
            builderResult.sunriseEpoch(longAdapter.read(jsonReader));
            break;
          case "sunset":
            stringAdapter = this.stringAdapter;
            if (stringAdapter == null) {
              stringAdapter = gson.getAdapter(String.class);
              this.stringAdapter = stringAdapter;
            }
            builderResult.sunset(stringAdapter.read(jsonReader));
            break;
          case "sunsetEpoch":
            longAdapter = this.longAdapter;
            if (longAdapter == null) {
              longAdapter = gson.getAdapter(Long.class);
              this.longAdapter = longAdapter;
            }
            builderResult.sunsetEpoch(longAdapter.read(jsonReader));
            break;
          case "moonphase":
            floatAdapter = this.floatAdapter;
            if (floatAdapter == null) {
              floatAdapter = gson.getAdapter(Float.class);
              this.floatAdapter = floatAdapter;
            }
            builderResult.moonphase(floatAdapter.read(jsonReader));
            break;
          case "conditions":
            stringAdapter = this.stringAdapter;
            if (stringAdapter == null) {
              stringAdapter = gson.getAdapter(String.class);
              this.stringAdapter = stringAdapter;
            }
            builderResult.conditions(stringAdapter.read(jsonReader));
            break;
          case "description":
            stringAdapter = this.stringAdapter;
            if (stringAdapter == null) {
              stringAdapter = gson.getAdapter(String.class);
              this.stringAdapter = stringAdapter;
            }
            builderResult.description(stringAdapter.read(jsonReader));
            break;
          case "icon":
            stringAdapter = this.stringAdapter;
            if (stringAdapter == null) {
              stringAdapter = gson.getAdapter(String.class);
              this.stringAdapter = stringAdapter;
            }
            builderResult.icon(stringAdapter.read(jsonReader));
            break;
          case "stations":
            listStringAdapter = this.listStringAdapter;
            if (listStringAdapter == null) {
              listStringAdapter =
                  (TypeAdapter<List<String>>) gson.getAdapter(TypeToken.getParameterized(List.class, String.class));
              this.listStringAdapter = listStringAdapter;
            }
            // stations shares the string-list cache with preciptype, so whichever of the two keys
            // is met first performs the lookup.
            builderResult.stations(listStringAdapter.read(jsonReader));
            break;
          case "source":
            stringAdapter = this.stringAdapter;
            if (stringAdapter == null) {
              stringAdapter = gson.getAdapter(String.class);
              this.stringAdapter = stringAdapter;
            }
            builderResult.source(stringAdapter.read(jsonReader));
            break;
          case "hours":
            TypeAdapter<List<VisualCrossingWeatherHours>> listVisualCrossingWeatherHoursAdapter =
                this.listVisualCrossingWeatherHoursAdapter;
            if (listVisualCrossingWeatherHoursAdapter == null) {
              listVisualCrossingWeatherHoursAdapter =
                  (TypeAdapter<List<VisualCrossingWeatherHours>>) gson.getAdapter(
                      TypeToken.getParameterized(List.class, VisualCrossingWeatherHours.class));
              this.listVisualCrossingWeatherHoursAdapter =
                  listVisualCrossingWeatherHoursAdapter;
            }
            // Every element of the array is parsed by the hour adapter from Gson, so one malformed
            // hour makes the whole day fail to read.
            builderResult.hours(listVisualCrossingWeatherHoursAdapter.read(jsonReader));
            break;
          // Unknown keys are skipped together with their full value, including nested objects and
          // arrays. Without skipValue the value would stay unread, and the next nextName call
          // would fail on it.
          default:
            jsonReader.skipValue();
        }
      }
      // Consumes the closing brace so that the reader sits just after this object, which matters
      // when days are read one after another as elements of a list.
      jsonReader.endObject();
      // The builder has received only properties whose keys were present with non-null values, so
      // what build() does with unset properties decides the outcome for sparse input.
      return builderResult.build();
    }

    /**
     * Returns a fixed label naming the handled type; it does not reflect which delegate adapters
     * have been cached.
     */
    @Override
    public String toString() {
      return "TypeAdapter(VisualCrossingWeatherDays)";
    }
  }
}
