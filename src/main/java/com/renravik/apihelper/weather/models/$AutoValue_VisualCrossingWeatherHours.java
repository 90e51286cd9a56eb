/*
 * Holds one hourly weather record as a set of fixed properties and offers a builder to create it
 * or derive changed copies. Values reach the fields only through the constructor, which the
 * builder's build method calls after it has checked that every required property is set. toBuilder
 * goes the other way: it seeds a new builder from an existing record, so a caller can change a few
 * properties and build again. Fourteen properties are rejected when null at every entry point,
 * while conditions, precipprob, preciptype, severerisk, snow, source, visibility, windgust and
 * windspeed may be null. The class is abstract and package-private, and build always returns the
 * AutoValue_VisualCrossingWeatherHours subclass.
 */
package com.renravik.apihelper.weather.models;

import java.util.List;

/**
 * Base of the checked-in AutoValue_VisualCrossingWeatherHours: its properties, and the builder that checks
 * the required ones, as AutoValue makes them.
 */
abstract class $AutoValue_VisualCrossingWeatherHours extends VisualCrossingWeatherHours {

  /**
   * Every field is final and assigned only in the constructor, so a record keeps the same
   * references for its whole life; boxed types let the optional properties hold null.
   */
  private final Float cloudcover;

  @androidx.annotation.Nullable
  private final String conditions;

  /**
   * datetime is kept as the exact string it was given and datetimeEpoch as a separate Long;
   * nothing here parses the string or checks that the two values describe the same moment.
   */
  private final String datetime;

  private final Long datetimeEpoch;

  private final Float dew;

  private final Float feelslike;

  private final Float humidity;

  private final String icon;

  private final Float precip;

  @androidx.annotation.Nullable
  private final Float precipprob;

  @androidx.annotation.Nullable
  private final List<String> preciptype;

  private final Float pressure;

  @androidx.annotation.Nullable
  private final Float severerisk;

  /**
   * snow has no annotation on the field, but the constructor parameter and the accessor mark it
   * nullable, and the constructor stores it without a null check, so it behaves like the other
   * optional properties.
   */
  private final Float snow;

  private final Float snowdepth;

  @androidx.annotation.Nullable
  private final String source;

  /**
   * stations must be non-null, yet an empty list passes every check; only the reference is stored,
   * so the list returned by stations() is the same object the caller supplied.
   */
  private final List<String> stations;

  private final Float temp;

  private final Float uvindex;

  @androidx.annotation.Nullable
  private final Float visibility;

  private final Float winddir;

  @androidx.annotation.Nullable
  private final Float windgust;

  @androidx.annotation.Nullable
  private final Float windspeed;

  /**
   * Checks the required arguments in parameter order and throws on the first null one, so with
   * both dew and temp null the message is "Null dew" because dew is checked before temp; optional
   * arguments are stored with no check at all.
   */
  $AutoValue_VisualCrossingWeatherHours(
      Float cloudcover,
      @androidx.annotation.Nullable String conditions,
      String datetime,
      Long datetimeEpoch,
      Float dew,
      Float feelslike,
      Float humidity,
      String icon,
      Float precip,
      @androidx.annotation.Nullable Float precipprob,
      @androidx.annotation.Nullable List<String> preciptype,
      Float pressure,
      @androidx.annotation.Nullable Float severerisk,
      @androidx.annotation.Nullable Float snow,
      Float snowdepth,
      @androidx.annotation.Nullable String source,
      List<String> stations,
      Float temp,
      Float uvindex,
      @androidx.annotation.Nullable Float visibility,
      Float winddir,
      @androidx.annotation.Nullable Float windgust,
      @androidx.annotation.Nullable Float windspeed) {
    if (cloudcover == null) {
      throw new NullPointerException("Null cloudcover");
    }
    this.cloudcover = cloudcover;
    this.conditions = conditions;
    if (datetime == null) {
      throw new NullPointerException("Null datetime");
    }
    this.datetime = datetime;
    if (datetimeEpoch == null) {
      throw new NullPointerException("Null datetimeEpoch");
    }
    this.datetimeEpoch = datetimeEpoch;
    if (dew == null) {
      throw new NullPointerException("Null dew");
    }
    this.dew = dew;
    if (feelslike == null) {
      throw new NullPointerException("Null feelslike");
    }
    this.feelslike = feelslike;
    if (humidity == null) {
      throw new NullPointerException("Null humidity");
    }
    this.humidity = humidity;
    if (icon == null) {
      throw new NullPointerException("Null icon");
    }
    this.icon = icon;
    if (precip == null) {
      throw new NullPointerException("Null precip");
    }
    this.precip = precip;
    this.precipprob = precipprob;
    this.preciptype = preciptype;
    if (pressure == null) {
      throw new NullPointerException("Null pressure");
    }
    this.pressure = pressure;
    this.severerisk = severerisk;
    this.snow = snow;
    if (snowdepth == null) {
      throw new NullPointerException("Null snowdepth");
    }
    this.snowdepth = snowdepth;
    this.source = source;
    if (stations == null) {
      throw new NullPointerException("Null stations");
    }
    this.stations = stations;
    if (temp == null) {
      throw new NullPointerException("Null temp");
    }
    this.temp = temp;
    if (uvindex == null) {
      throw new NullPointerException("Null uvindex");
    }
    this.uvindex = uvindex;
    this.visibility = visibility;
    if (winddir == null) {
      throw new NullPointerException("Null winddir");
    }
    this.winddir = winddir;
    this.windgust = windgust;
    this.windspeed = windspeed;
  }

  /**
   * Accessors return the stored references unchanged; the accessors of required properties never
   * return null because the constructor refused null for them.
   */
  @Override
  public Float cloudcover() {
    return cloudcover;
  }

  @androidx.annotation.Nullable
  @Override
  public String conditions() {
    return conditions;
  }

  @Override
  public String datetime() {
    return datetime;
  }

  @Override
  public Long datetimeEpoch() {
    return datetimeEpoch;
  }

  @Override
  public Float dew() {
    return dew;
  }

  @Override
  public Float feelslike() {
    return feelslike;
  }

  @Override
  public Float humidity() {
    return humidity;
  }

  @Override
  public String icon() {
    return icon;
  }

  @Override
  public Float precip() {
    return precip;
  }

  @androidx.annotation.Nullable
  @Override
  public Float precipprob() {
    return precipprob;
  }

  @androidx.annotation.Nullable
  @Override
  public List<String> preciptype() {
    return preciptype;
  }

  @Override
  public Float pressure() {
    return pressure;
  }

  @androidx.annotation.Nullable
  @Override
  public Float severerisk() {
    return severerisk;
  }

  @androidx.annotation.Nullable
  @Override
  public Float snow() {
    return snow;
  }

  @Override
  public Float snowdepth() {
    return snowdepth;
  }

  @androidx.annotation.Nullable
  @Override
  public String source() {
    return source;
  }

  @Override
  public List<String> stations() {
    return stations;
  }

  @Override
  public Float temp() {
    return temp;
  }

  @Override
  public Float uvindex() {
    return uvindex;
  }

  @androidx.annotation.Nullable
  @Override
  public Float visibility() {
    return visibility;
  }

  @Override
  public Float winddir() {
    return winddir;
  }

  @androidx.annotation.Nullable
  @Override
  public Float windgust() {
    return windgust;
  }

  @androidx.annotation.Nullable
  @Override
  public Float windspeed() {
    return windspeed;
  }

  /**
   * Builds a fresh builder from this record's current values; setting a few properties on it and
   * calling build yields a changed copy, while this record's fields stay as they were.
   */
  @Override
  public VisualCrossingWeatherHours.Builder toBuilder() {
    return new AutoValue_VisualCrossingWeatherHours.Builder(this);
  }

  /**
   * Gathers property values in mutable fields until build is called; each setter returns this so
   * that calls can be chained.
   */
  static class Builder extends VisualCrossingWeatherHours.Builder {
    /**
     * Required properties are marked nullable here because they start out null until their setter
     * runs; build is where a property that is still null gets reported. The unmarked optional
     * fields also start as null.
     */
    private @org.jspecify.annotations.Nullable Float cloudcover;
    private String conditions;
    private @org.jspecify.annotations.Nullable String datetime;
    private @org.jspecify.annotations.Nullable Long datetimeEpoch;
    private @org.jspecify.annotations.Nullable Float dew;
    private @org.jspecify.annotations.Nullable Float feelslike;
    private @org.jspecify.annotations.Nullable Float humidity;
    private @org.jspecify.annotations.Nullable String icon;
    private @org.jspecify.annotations.Nullable Float precip;
    private Float precipprob;
    private List<String> preciptype;
    private @org.jspecify.annotations.Nullable Float pressure;
    private Float severerisk;
    private @org.jspecify.annotations.Nullable Float snow;
    private @org.jspecify.annotations.Nullable Float snowdepth;
    private String source;
    private @org.jspecify.annotations.Nullable List<String> stations;
    private @org.jspecify.annotations.Nullable Float temp;
    private @org.jspecify.annotations.Nullable Float uvindex;
    private Float visibility;
    private @org.jspecify.annotations.Nullable Float winddir;
    private Float windgust;
    private Float windspeed;
    /**
     * Starts with every property null, so build fails until all fourteen required setters have
     * been called.
     */
    Builder() {
    }
    /**
     * Reads each accessor straight into the fields rather than through the setters, so no null
     * checks run; the required accessors of a built record never return null, so the builder
     * starts complete.
     */
    Builder(VisualCrossingWeatherHours source) {
      this.cloudcover = source.cloudcover();
      this.conditions = source.conditions();
      this.datetime = source.datetime();
      this.datetimeEpoch = source.datetimeEpoch();
      this.dew = source.dew();
      this.feelslike = source.feelslike();
      this.humidity = source.humidity();
      this.icon = source.icon();
      this.precip = source.precip();
      this.precipprob = source.precipprob();
      this.preciptype = source.preciptype();
      this.pressure = source.pressure();
      this.severerisk = source.severerisk();
      this.snow = source.snow();
      this.snowdepth = source.snowdepth();
      // Inside this constructor the parameter named source hides the field of the same name, so
      // source.source() reads the source property of the record being copied, and this.source is
      // the builder's field.
      this.source = source.source();
      this.stations = source.stations();
      this.temp = source.temp();
      this.uvindex = source.uvindex();
      this.visibility = source.visibility();
      this.winddir = source.winddir();
      this.windgust = source.windgust();
      this.windspeed = source.windspeed();
    }
    /**
     * Required setters throw NullPointerException as soon as they get null, so the error points at
     * the bad call rather than appearing later in build; a call that fails leaves the earlier
     * value in place.
     */
    @Override
    public VisualCrossingWeatherHours.Builder cloudcover(Float cloudcover) {
      if (cloudcover == null) {
        throw new NullPointerException("Null cloudcover");
      }
      this.cloudcover = cloudcover;
      return this;
    }
    /**
     * Optional setters accept null, which clears any value set earlier, for example one copied in
     * by toBuilder.
     */
    @Override
    public VisualCrossingWeatherHours.Builder conditions(String conditions) {
      this.conditions = conditions;
      return this;
    }
    @Override
    public VisualCrossingWeatherHours.Builder datetime(String datetime) {
      if (datetime == null) {
        throw new NullPointerException("Null datetime");
      }
      this.datetime = datetime;
      return this;
    }
    @Override
    public VisualCrossingWeatherHours.Builder datetimeEpoch(Long datetimeEpoch) {
      if (datetimeEpoch == null) {
        throw new NullPointerException("Null datetimeEpoch");
      }
      this.datetimeEpoch = datetimeEpoch;
      return this;
    }
    @Override
    public VisualCrossingWeatherHours.Builder dew(Float dew) {
      if (dew == null) {
        throw new NullPointerException("Null dew");
      }
      this.dew = dew;
      return this;
    }
    @Override
    public VisualCrossingWeatherHours.Builder feelslike(Float feelslike) {
      if (feelslike == null) {
        throw new NullPointerException("Null feelslike");
      }
      this.feelslike = feelslike;
      return this;
    }
    @Override
    public VisualCrossingWeatherHours.Builder humidity(Float humidity) {
      if (humidity == null) {
        throw new NullPointerException("Null humidity");
      }
      this.humidity = humidity;
      return this;
    }
    @Override
    public VisualCrossingWeatherHours.Builder icon(String icon) {
      if (icon == null) {
        throw new NullPointerException("Null icon");
      }
      this.icon = icon;
      return this;
    }
    @Override
    public VisualCrossingWeatherHours.Builder precip(Float precip) {
      if (precip == null) {
        throw new NullPointerException("Null precip");
      }
      this.precip = precip;
      return this;
    }
    @Override
    public VisualCrossingWeatherHours.Builder precipprob(Float precipprob) {
      this.precipprob = precipprob;
      return this;
    }
    @Override
    public VisualCrossingWeatherHours.Builder preciptype(List<String> preciptype) {
      this.preciptype = preciptype;
      return this;
    }
    @Override
    public VisualCrossingWeatherHours.Builder pressure(Float pressure) {
      if (pressure == null) {
        throw new NullPointerException("Null pressure");
      }
      this.pressure = pressure;
      return this;
    }
    @Override
    public VisualCrossingWeatherHours.Builder severerisk(Float severerisk) {
      this.severerisk = severerisk;
      return this;
    }
    @Override
    public VisualCrossingWeatherHours.Builder snow(Float snow) {
      this.snow = snow;
      return this;
    }
    @Override
    public VisualCrossingWeatherHours.Builder snowdepth(Float snowdepth) {
      if (snowdepth == null) {
        throw new NullPointerException("Null snowdepth");
      }
      this.snowdepth = snowdepth;
      return this;
    }
    @Override
    public VisualCrossingWeatherHours.Builder source(String source) {
      this.source = source;
      return this;
    }
    @Override
    public VisualCrossingWeatherHours.Builder stations(List<String> stations) {
      if (stations == null) {
        throw new NullPointerException("Null stations");
      }
      this.stations = stations;
      return this;
    }
    @Override
    public VisualCrossingWeatherHours.Builder temp(Float temp) {
      if (temp == null) {
        throw new NullPointerException("Null temp");
      }
      this.temp = temp;
      return this;
    }
    @Override
    public VisualCrossingWeatherHours.Builder uvindex(Float uvindex) {
      if (uvindex == null) {
        throw new NullPointerException("Null uvindex");
      }
      this.uvindex = uvindex;
      return this;
    }
    @Override
    public VisualCrossingWeatherHours.Builder visibility(Float visibility) {
      this.visibility = visibility;
      return this;
    }
    @Override
    public VisualCrossingWeatherHours.Builder winddir(Float winddir) {
      if (winddir == null) {
        throw new NullPointerException("Null winddir");
      }
      this.winddir = winddir;
      return this;
    }
    @Override
    public VisualCrossingWeatherHours.Builder windgust(Float windgust) {
      this.windgust = windgust;
      return this;
    }
    @Override
    public VisualCrossingWeatherHours.Builder windspeed(Float windspeed) {
      this.windspeed = windspeed;
      return this;
    }
    /**
     * When every required field is set, the long condition is false and the record is created
     * directly; the list of missing names is built only when at least one required property is
     * still null.
     */
    @Override
    public VisualCrossingWeatherHours build() {
      if (this.cloudcover == null
          || this.datetime == null
          || this.datetimeEpoch == null
          || this.dew == null
          || this.feelslike == null
          || this.humidity == null
          || this.icon == null
          || this.precip == null
          || this.pressure == null
          || this.snowdepth == null
          || this.stations == null
          || this.temp == null
          || this.uvindex == null
          || this.winddir == null) {
        // Each missing name is appended with a leading space, in field order, so with only dew and
        // temp unset the message reads "Missing required properties: dew temp".
        StringBuilder missing = new StringBuilder();
        if (this.cloudcover == null) {
          missing.append(" cloudcover");
        }
        if (this.datetime == null) {
          missing.append(" datetime");
        }
        if (this.datetimeEpoch == null) {
          missing.append(" datetimeEpoch");
        }
        if (this.dew == null) {
          missing.append(" dew");
        }
        if (this.feelslike == null) {
          missing.append(" feelslike");
        }
        if (this.humidity == null) {
          missing.append(" humidity");
        }
        if (this.icon == null) {
          missing.append(" icon");
        }
        if (this.precip == null) {
          missing.append(" precip");
        }
        if (this.pressure == null) {
          missing.append(" pressure");
        }
        if (this.snowdepth == null) {
          missing.append(" snowdepth");
        }
        if (this.stations == null) {
          missing.append(" stations");
        }
        if (this.temp == null) {
          missing.append(" temp");
        }
        if (this.uvindex == null) {
          missing.append(" uvindex");
        }
        if (this.winddir == null) {
          missing.append(" winddir");
        }
        // This IllegalStateException differs from the NullPointerException thrown by the setters,
        // so a property left unset at build time can be told apart from a null passed to a setter.
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      // Passes all twenty-three values in the constructor's parameter order, the optional ones
      // possibly null. The builder keeps its fields afterwards, so calling build again yields
      // another record with the same values.
      return new AutoValue_VisualCrossingWeatherHours(
          this.cloudcover,
          this.conditions,
          this.datetime,
          this.datetimeEpoch,
          this.dew,
          this.feelslike,
          this.humidity,
          this.icon,
          this.precip,
          this.precipprob,
          this.preciptype,
          this.pressure,
          this.severerisk,
          this.snow,
          this.snowdepth,
          this.source,
          this.stations,
          this.temp,
          this.uvindex,
          this.visibility,
          this.winddir,
          this.windgust,
          this.windspeed);
    }
  }

}
