/*
 * Holds one day of weather data as an immutable value, optionally with its list of
 * VisualCrossingWeatherHours, and supplies the builder that assembles it. Twenty-two properties
 * are required: the constructor and their setters reject null, and build() reports every one still
 * null in a single IllegalStateException. Thirteen others, among them conditions, description,
 * hours, preciptype and source, are Nullable and flow through unchecked. The required set differs
 * from the current-conditions type: dew and temp are required here, while conditions is optional.
 * toBuilder() starts a builder from an existing day so single values can be replaced.
 */
package com.renravik.apihelper.weather.models;

import java.util.List;

/**
 * Base of the checked-in AutoValue_VisualCrossingWeatherDays: its properties, and the builder that checks
 * the required ones, as AutoValue makes them.
 */
abstract class $AutoValue_VisualCrossingWeatherDays extends VisualCrossingWeatherDays {

  private final Float cloudcover;

  /**
   * conditions is optional for a day, although the current reading requires it.
   */
  @androidx.annotation.Nullable
  private final String conditions;

  private final String datetime;

  private final Long datetimeEpoch;

  @androidx.annotation.Nullable
  private final String description;

  /**
   * dew is required here, unlike in the current reading.
   */
  private final Float dew;

  private final Float feelslike;

  private final Float feelslikemax;

  private final Float feelslikemin;

  /**
   * Per-hour entries for the day. The list may be null, and when present it is kept by reference.
   */
  @androidx.annotation.Nullable
  private final List<VisualCrossingWeatherHours> hours;

  private final Float humidity;

  private final String icon;

  private final Float moonphase;

  private final Float precip;

  /**
   * precipcover and precipprob are optional floats; no range is checked on either.
   */
  @androidx.annotation.Nullable
  private final Float precipcover;

  @androidx.annotation.Nullable
  private final Float precipprob;

  /**
   * preciptype may be null or empty, and nothing checks its entries.
   */
  @androidx.annotation.Nullable
  private final List<String> preciptype;

  private final Float pressure;

  @androidx.annotation.Nullable
  private final Float severerisk;

  @androidx.annotation.Nullable
  private final Float snow;

  private final Float snowdepth;

  /**
   * A plain optional string whose name matches the copying Builder constructor's parameter.
   */
  @androidx.annotation.Nullable
  private final String source;

  private final List<String> stations;

  private final String sunrise;

  /**
   * sunriseEpoch and sunsetEpoch are required boxed Longs, each paired with the required sunrise
   * or sunset string.
   */
  private final Long sunriseEpoch;

  private final String sunset;

  private final Long sunsetEpoch;

  /**
   * temp, tempmax and tempmin are all required, but no check relates them, so a tempmin above
   * tempmax is stored as given.
   */
  private final Float temp;

  private final Float tempmax;

  private final Float tempmin;

  private final Float uvindex;

  @androidx.annotation.Nullable
  private final Float visibility;

  @androidx.annotation.Nullable
  private final Float winddir;

  @androidx.annotation.Nullable
  private final Float windgust;

  @androidx.annotation.Nullable
  private final Float windspeed;

  /**
   * Null checks run in parameter order and throw at the first required null, so only one name is
   * reported; build() is the place that lists them all.
   */
  $AutoValue_VisualCrossingWeatherDays(
      Float cloudcover,
      @androidx.annotation.Nullable String conditions,
      String datetime,
      Long datetimeEpoch,
      @androidx.annotation.Nullable String description,
      Float dew,
      Float feelslike,
      Float feelslikemax,
      Float feelslikemin,
      @androidx.annotation.Nullable List<VisualCrossingWeatherHours> hours,
      Float humidity,
      String icon,
      Float moonphase,
      Float precip,
      @androidx.annotation.Nullable Float precipcover,
      @androidx.annotation.Nullable Float precipprob,
      @androidx.annotation.Nullable List<String> preciptype,
      Float pressure,
      @androidx.annotation.Nullable Float severerisk,
      @androidx.annotation.Nullable Float snow,
      Float snowdepth,
      @androidx.annotation.Nullable String source,
      List<String> stations,
      String sunrise,
      Long sunriseEpoch,
      String sunset,
      Long sunsetEpoch,
      Float temp,
      Float tempmax,
      Float tempmin,
      Float uvindex,
      @androidx.annotation.Nullable Float visibility,
      @androidx.annotation.Nullable Float winddir,
      @androidx.annotation.Nullable Float windgust,
      @androidx.annotation.Nullable Float windspeed) {
    if (cloudcover == null) {
      throw new NullPointerException("Null cloudcover");
    }
    this.cloudcover = cloudcover;
    // conditions is stored without a check, as are description, hours and the other Nullable
    // properties below.
    this.conditions = conditions;
    if (datetime == null) {
      throw new NullPointerException("Null datetime");
    }
    this.datetime = datetime;
    if (datetimeEpoch == null) {
      throw new NullPointerException("Null datetimeEpoch");
    }
    this.datetimeEpoch = datetimeEpoch;
    this.description = description;
    if (dew == null) {
      throw new NullPointerException("Null dew");
    }
    this.dew = dew;
    if (feelslike == null) {
      throw new NullPointerException("Null feelslike");
    }
    this.feelslike = feelslike;
    if (feelslikemax == null) {
      throw new NullPointerException("Null feelslikemax");
    }
    this.feelslikemax = feelslikemax;
    if (feelslikemin == null) {
      throw new NullPointerException("Null feelslikemin");
    }
    this.feelslikemin = feelslikemin;
    // The hours list is stored as passed, with no copy, and its VisualCrossingWeatherHours entries
    // are not examined.
    this.hours = hours;
    if (humidity == null) {
      throw new NullPointerException("Null humidity");
    }
    this.humidity = humidity;
    if (icon == null) {
      throw new NullPointerException("Null icon");
    }
    this.icon = icon;
    if (moonphase == null) {
      throw new NullPointerException("Null moonphase");
    }
    this.moonphase = moonphase;
    if (precip == null) {
      throw new NullPointerException("Null precip");
    }
    this.precip = precip;
    this.precipcover = precipcover;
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
    // The parameter source hides the field, which is why the assignment needs the this prefix.
    this.source = source;
    if (stations == null) {
      throw new NullPointerException("Null stations");
    }
    this.stations = stations;
    if (sunrise == null) {
      throw new NullPointerException("Null sunrise");
    }
    this.sunrise = sunrise;
    // sunrise and sunriseEpoch are checked separately; nothing ties the string to the epoch value.
    if (sunriseEpoch == null) {
      throw new NullPointerException("Null sunriseEpoch");
    }
    this.sunriseEpoch = sunriseEpoch;
    if (sunset == null) {
      throw new NullPointerException("Null sunset");
    }
    this.sunset = sunset;
    if (sunsetEpoch == null) {
      throw new NullPointerException("Null sunsetEpoch");
    }
    this.sunsetEpoch = sunsetEpoch;
    if (temp == null) {
      throw new NullPointerException("Null temp");
    }
    this.temp = temp;
    if (tempmax == null) {
      throw new NullPointerException("Null tempmax");
    }
    this.tempmax = tempmax;
    if (tempmin == null) {
      throw new NullPointerException("Null tempmin");
    }
    this.tempmin = tempmin;
    if (uvindex == null) {
      throw new NullPointerException("Null uvindex");
    }
    this.uvindex = uvindex;
    this.visibility = visibility;
    this.winddir = winddir;
    this.windgust = windgust;
    this.windspeed = windspeed;
  }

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

  @androidx.annotation.Nullable
  @Override
  public String description() {
    return description;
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
  public Float feelslikemax() {
    return feelslikemax;
  }

  @Override
  public Float feelslikemin() {
    return feelslikemin;
  }

  /**
   * Returns the same list instance held since construction, or null when no hours were given.
   */
  @androidx.annotation.Nullable
  @Override
  public List<VisualCrossingWeatherHours> hours() {
    return hours;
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
  public Float moonphase() {
    return moonphase;
  }

  @Override
  public Float precip() {
    return precip;
  }

  @androidx.annotation.Nullable
  @Override
  public Float precipcover() {
    return precipcover;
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
  public String sunrise() {
    return sunrise;
  }

  @Override
  public Long sunriseEpoch() {
    return sunriseEpoch;
  }

  @Override
  public String sunset() {
    return sunset;
  }

  @Override
  public Long sunsetEpoch() {
    return sunsetEpoch;
  }

  @Override
  public Float temp() {
    return temp;
  }

  @Override
  public Float tempmax() {
    return tempmax;
  }

  @Override
  public Float tempmin() {
    return tempmin;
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

  @androidx.annotation.Nullable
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
   * Hands this day to the AutoValue_VisualCrossingWeatherDays.Builder constructor; this value's
   * final fields stay unchanged whatever is done with the builder.
   */
  @Override
  public VisualCrossingWeatherDays.Builder toBuilder() {
    return new AutoValue_VisualCrossingWeatherDays.Builder(this);
  }

  static class Builder extends VisualCrossingWeatherDays.Builder {
    /**
     * Required slots carry the Nullable annotation because a new Builder() leaves them null until
     * set. Optional slots such as conditions lack it, but they start null as well.
     */
    private @org.jspecify.annotations.Nullable Float cloudcover;
    private String conditions;
    private @org.jspecify.annotations.Nullable String datetime;
    private @org.jspecify.annotations.Nullable Long datetimeEpoch;
    private String description;
    private @org.jspecify.annotations.Nullable Float dew;
    private @org.jspecify.annotations.Nullable Float feelslike;
    private @org.jspecify.annotations.Nullable Float feelslikemax;
    private @org.jspecify.annotations.Nullable Float feelslikemin;
    private List<VisualCrossingWeatherHours> hours;
    private @org.jspecify.annotations.Nullable Float humidity;
    private @org.jspecify.annotations.Nullable String icon;
    private @org.jspecify.annotations.Nullable Float moonphase;
    private @org.jspecify.annotations.Nullable Float precip;
    private Float precipcover;
    private Float precipprob;
    private List<String> preciptype;
    private @org.jspecify.annotations.Nullable Float pressure;
    private Float severerisk;
    private Float snow;
    private @org.jspecify.annotations.Nullable Float snowdepth;
    private String source;
    private @org.jspecify.annotations.Nullable List<String> stations;
    private @org.jspecify.annotations.Nullable String sunrise;
    private @org.jspecify.annotations.Nullable Long sunriseEpoch;
    private @org.jspecify.annotations.Nullable String sunset;
    private @org.jspecify.annotations.Nullable Long sunsetEpoch;
    private @org.jspecify.annotations.Nullable Float temp;
    private @org.jspecify.annotations.Nullable Float tempmax;
    private @org.jspecify.annotations.Nullable Float tempmin;
    private @org.jspecify.annotations.Nullable Float uvindex;
    private Float visibility;
    private Float winddir;
    private Float windgust;
    private Float windspeed;
    Builder() {
    }
    /**
     * Copies all 35 accessors, so with a source built by this class no required value is missing.
     * The hours, preciptype and stations lists are shared with the source, not duplicated.
     */
    Builder(VisualCrossingWeatherDays source) {
      this.cloudcover = source.cloudcover();
      this.conditions = source.conditions();
      this.datetime = source.datetime();
      this.datetimeEpoch = source.datetimeEpoch();
      this.description = source.description();
      this.dew = source.dew();
      this.feelslike = source.feelslike();
      this.feelslikemax = source.feelslikemax();
      this.feelslikemin = source.feelslikemin();
      this.hours = source.hours();
      this.humidity = source.humidity();
      this.icon = source.icon();
      this.moonphase = source.moonphase();
      this.precip = source.precip();
      this.precipcover = source.precipcover();
      this.precipprob = source.precipprob();
      this.preciptype = source.preciptype();
      this.pressure = source.pressure();
      this.severerisk = source.severerisk();
      this.snow = source.snow();
      this.snowdepth = source.snowdepth();
      // Here source is the parameter, so source.source() reads the day's source string and
      // this.source writes the builder field. Without the this prefix, the line would assign a
      // String to the parameter and fail to compile.
      this.source = source.source();
      this.stations = source.stations();
      this.sunrise = source.sunrise();
      this.sunriseEpoch = source.sunriseEpoch();
      this.sunset = source.sunset();
      this.sunsetEpoch = source.sunsetEpoch();
      this.temp = source.temp();
      this.tempmax = source.tempmax();
      this.tempmin = source.tempmin();
      this.uvindex = source.uvindex();
      this.visibility = source.visibility();
      this.winddir = source.winddir();
      this.windgust = source.windgust();
      this.windspeed = source.windspeed();
    }
    /**
     * Required setters throw on null at once, so build() finds a required field null only when its
     * setter was never called.
     */
    @Override
    public VisualCrossingWeatherDays.Builder cloudcover(Float cloudcover) {
      if (cloudcover == null) {
        throw new NullPointerException("Null cloudcover");
      }
      this.cloudcover = cloudcover;
      return this;
    }
    /**
     * Optional here: conditions accepts null and overwrites any copied value.
     */
    @Override
    public VisualCrossingWeatherDays.Builder conditions(String conditions) {
      this.conditions = conditions;
      return this;
    }
    @Override
    public VisualCrossingWeatherDays.Builder datetime(String datetime) {
      if (datetime == null) {
        throw new NullPointerException("Null datetime");
      }
      this.datetime = datetime;
      return this;
    }
    @Override
    public VisualCrossingWeatherDays.Builder datetimeEpoch(Long datetimeEpoch) {
      if (datetimeEpoch == null) {
        throw new NullPointerException("Null datetimeEpoch");
      }
      this.datetimeEpoch = datetimeEpoch;
      return this;
    }
    @Override
    public VisualCrossingWeatherDays.Builder description(String description) {
      this.description = description;
      return this;
    }
    @Override
    public VisualCrossingWeatherDays.Builder dew(Float dew) {
      if (dew == null) {
        throw new NullPointerException("Null dew");
      }
      this.dew = dew;
      return this;
    }
    @Override
    public VisualCrossingWeatherDays.Builder feelslike(Float feelslike) {
      if (feelslike == null) {
        throw new NullPointerException("Null feelslike");
      }
      this.feelslike = feelslike;
      return this;
    }
    @Override
    public VisualCrossingWeatherDays.Builder feelslikemax(Float feelslikemax) {
      if (feelslikemax == null) {
        throw new NullPointerException("Null feelslikemax");
      }
      this.feelslikemax = feelslikemax;
      return this;
    }
    @Override
    public VisualCrossingWeatherDays.Builder feelslikemin(Float feelslikemin) {
      if (feelslikemin == null) {
        throw new NullPointerException("Null feelslikemin");
      }
      this.feelslikemin = feelslikemin;
      return this;
    }
    /**
     * Stores the caller's list of hours as is; null clears it, and an empty list stays an empty
     * list.
     */
    @Override
    public VisualCrossingWeatherDays.Builder hours(List<VisualCrossingWeatherHours> hours) {
      this.hours = hours;
      return this;
    }
    @Override
    public VisualCrossingWeatherDays.Builder humidity(Float humidity) {
      if (humidity == null) {
        throw new NullPointerException("Null humidity");
      }
      this.humidity = humidity;
      return this;
    }
    @Override
    public VisualCrossingWeatherDays.Builder icon(String icon) {
      if (icon == null) {
        throw new NullPointerException("Null icon");
      }
      this.icon = icon;
      return this;
    }
    @Override
    public VisualCrossingWeatherDays.Builder moonphase(Float moonphase) {
      if (moonphase == null) {
        throw new NullPointerException("Null moonphase");
      }
      this.moonphase = moonphase;
      return this;
    }
    @Override
    public VisualCrossingWeatherDays.Builder precip(Float precip) {
      if (precip == null) {
        throw new NullPointerException("Null precip");
      }
      this.precip = precip;
      return this;
    }
    @Override
    public VisualCrossingWeatherDays.Builder precipcover(Float precipcover) {
      // The precipitation cover and probability setters store null or any float without a range
      // check.
      this.precipcover = precipcover;
      return this;
    }
    @Override
    public VisualCrossingWeatherDays.Builder precipprob(Float precipprob) {
      this.precipprob = precipprob;
      return this;
    }
    /**
     * preciptype accepts null or any list; the reference is kept, not copied.
     */
    @Override
    public VisualCrossingWeatherDays.Builder preciptype(List<String> preciptype) {
      this.preciptype = preciptype;
      return this;
    }
    @Override
    public VisualCrossingWeatherDays.Builder pressure(Float pressure) {
      if (pressure == null) {
        throw new NullPointerException("Null pressure");
      }
      this.pressure = pressure;
      return this;
    }
    @Override
    public VisualCrossingWeatherDays.Builder severerisk(Float severerisk) {
      this.severerisk = severerisk;
      return this;
    }
    @Override
    public VisualCrossingWeatherDays.Builder snow(Float snow) {
      this.snow = snow;
      return this;
    }
    @Override
    public VisualCrossingWeatherDays.Builder snowdepth(Float snowdepth) {
      if (snowdepth == null) {
        throw new NullPointerException("Null snowdepth");
      }
      this.snowdepth = snowdepth;
      return this;
    }
    /**
     * Sets the optional source string; null is allowed.
     */
    @Override
    public VisualCrossingWeatherDays.Builder source(String source) {
      this.source = source;
      return this;
    }
    /**
     * stations, unlike preciptype, is required, so null throws here.
     */
    @Override
    public VisualCrossingWeatherDays.Builder stations(List<String> stations) {
      if (stations == null) {
        throw new NullPointerException("Null stations");
      }
      this.stations = stations;
      return this;
    }
    @Override
    public VisualCrossingWeatherDays.Builder sunrise(String sunrise) {
      if (sunrise == null) {
        throw new NullPointerException("Null sunrise");
      }
      this.sunrise = sunrise;
      return this;
    }
    @Override
    public VisualCrossingWeatherDays.Builder sunriseEpoch(Long sunriseEpoch) {
      if (sunriseEpoch == null) {
        throw new NullPointerException("Null sunriseEpoch");
      }
      this.sunriseEpoch = sunriseEpoch;
      return this;
    }
    @Override
    public VisualCrossingWeatherDays.Builder sunset(String sunset) {
      if (sunset == null) {
        throw new NullPointerException("Null sunset");
      }
      this.sunset = sunset;
      return this;
    }
    /**
     * Epoch setters take a boxed Long: null throws, while a primitive long autoboxes.
     */
    @Override
    public VisualCrossingWeatherDays.Builder sunsetEpoch(Long sunsetEpoch) {
      if (sunsetEpoch == null) {
        throw new NullPointerException("Null sunsetEpoch");
      }
      this.sunsetEpoch = sunsetEpoch;
      return this;
    }
    /**
     * temp is required for a day; the current reading's builder accepts null instead.
     */
    @Override
    public VisualCrossingWeatherDays.Builder temp(Float temp) {
      if (temp == null) {
        throw new NullPointerException("Null temp");
      }
      this.temp = temp;
      return this;
    }
    @Override
    public VisualCrossingWeatherDays.Builder tempmax(Float tempmax) {
      if (tempmax == null) {
        throw new NullPointerException("Null tempmax");
      }
      this.tempmax = tempmax;
      return this;
    }
    @Override
    public VisualCrossingWeatherDays.Builder tempmin(Float tempmin) {
      if (tempmin == null) {
        throw new NullPointerException("Null tempmin");
      }
      this.tempmin = tempmin;
      return this;
    }
    @Override
    public VisualCrossingWeatherDays.Builder uvindex(Float uvindex) {
      if (uvindex == null) {
        throw new NullPointerException("Null uvindex");
      }
      this.uvindex = uvindex;
      return this;
    }
    /**
     * visibility, winddir, windgust and windspeed are optional and stored unchecked; windgust
     * exists only on the daily type.
     */
    @Override
    public VisualCrossingWeatherDays.Builder visibility(Float visibility) {
      this.visibility = visibility;
      return this;
    }
    @Override
    public VisualCrossingWeatherDays.Builder winddir(Float winddir) {
      this.winddir = winddir;
      return this;
    }
    @Override
    public VisualCrossingWeatherDays.Builder windgust(Float windgust) {
      this.windgust = windgust;
      return this;
    }
    @Override
    public VisualCrossingWeatherDays.Builder windspeed(Float windspeed) {
      this.windspeed = windspeed;
      return this;
    }
    /**
     * Tests only the 22 required fields; the 13 optional ones may be null when the value is
     * constructed.
     */
    @Override
    public VisualCrossingWeatherDays build() {
      if (this.cloudcover == null
          || this.datetime == null
          || this.datetimeEpoch == null
          || this.dew == null
          || this.feelslike == null
          || this.feelslikemax == null
          || this.feelslikemin == null
          || this.humidity == null
          || this.icon == null
          || this.moonphase == null
          || this.precip == null
          || this.pressure == null
          || this.snowdepth == null
          || this.stations == null
          || this.sunrise == null
          || this.sunriseEpoch == null
          || this.sunset == null
          || this.sunsetEpoch == null
          || this.temp == null
          || this.tempmax == null
          || this.tempmin == null
          || this.uvindex == null) {
        // Appends a space and the name of each missing required property, in declaration order.
        // Example: a builder given everything except dew and tempmin throws "Missing required
        // properties: dew tempmin".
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
        if (this.feelslikemax == null) {
          missing.append(" feelslikemax");
        }
        if (this.feelslikemin == null) {
          missing.append(" feelslikemin");
        }
        if (this.humidity == null) {
          missing.append(" humidity");
        }
        if (this.icon == null) {
          missing.append(" icon");
        }
        if (this.moonphase == null) {
          missing.append(" moonphase");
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
        if (this.sunrise == null) {
          missing.append(" sunrise");
        }
        if (this.sunriseEpoch == null) {
          missing.append(" sunriseEpoch");
        }
        if (this.sunset == null) {
          missing.append(" sunset");
        }
        if (this.sunsetEpoch == null) {
          missing.append(" sunsetEpoch");
        }
        if (this.temp == null) {
          missing.append(" temp");
        }
        if (this.tempmax == null) {
          missing.append(" tempmax");
        }
        if (this.tempmin == null) {
          missing.append(" tempmin");
        }
        if (this.uvindex == null) {
          missing.append(" uvindex");
        }
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      // Passes all 35 values in constructor parameter order. The constructor's own checks repeat
      // the ones above and cannot fail for the required values at this point.
      return new AutoValue_VisualCrossingWeatherDays(
          this.cloudcover,
          this.conditions,
          this.datetime,
          this.datetimeEpoch,
          this.description,
          this.dew,
          this.feelslike,
          this.feelslikemax,
          this.feelslikemin,
          this.hours,
          this.humidity,
          this.icon,
          this.moonphase,
          this.precip,
          this.precipcover,
          this.precipprob,
          this.preciptype,
          this.pressure,
          this.severerisk,
          this.snow,
          this.snowdepth,
          this.source,
          this.stations,
          this.sunrise,
          this.sunriseEpoch,
          this.sunset,
          this.sunsetEpoch,
          this.temp,
          this.tempmax,
          this.tempmin,
          this.uvindex,
          this.visibility,
          this.winddir,
          this.windgust,
          this.windspeed);
    }
  }

}
