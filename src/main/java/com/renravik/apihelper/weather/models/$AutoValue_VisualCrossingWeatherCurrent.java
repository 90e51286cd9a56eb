/*
 * Holds one current-conditions weather reading as an immutable value and supplies the builder that
 * assembles it. Seventeen properties are required, and both the constructor and their builder
 * setters reject them as null. Six, namely dew, snow, temp, visibility, winddir and windspeed, are
 * marked Nullable and pass through unchecked. Builder keeps every property in a plain field that
 * starts null. build() treats a still-null required field as never set, lists all such names in
 * one IllegalStateException, and otherwise calls the AutoValue_VisualCrossingWeatherCurrent
 * constructor. toBuilder() seeds a builder from an existing reading so single properties can be
 * changed.
 */
package com.renravik.apihelper.weather.models;

import java.util.List;

/**
 * Base of the checked-in AutoValue_VisualCrossingWeatherCurrent: its properties, and the builder that checks
 * the required ones, as AutoValue makes them.
 */
abstract class $AutoValue_VisualCrossingWeatherCurrent extends VisualCrossingWeatherCurrent {

  /**
   * Fields without an annotation are required; only those marked Nullable can hold null after
   * construction.
   */
  private final Float cloudcover;

  private final String conditions;

  private final String datetime;

  private final Long datetimeEpoch;

  /**
   * dew is optional for the current reading, although the daily type requires it.
   */
  @androidx.annotation.Nullable
  private final Float dew;

  private final Float feelslike;

  private final Float humidity;

  private final String icon;

  private final Float moonphase;

  private final Float precip;

  private final Float pressure;

  @androidx.annotation.Nullable
  private final Float snow;

  /**
   * snowdepth is required even though snow may be null.
   */
  private final Float snowdepth;

  private final List<String> stations;

  private final String sunrise;

  private final Long sunriseEpoch;

  private final String sunset;

  private final Long sunsetEpoch;

  /**
   * temp is optional here; callers must test it for null before unboxing it to a float, which
   * would otherwise throw NullPointerException.
   */
  @androidx.annotation.Nullable
  private final Float temp;

  private final Float uvindex;

  @androidx.annotation.Nullable
  private final Float visibility;

  /**
   * Wind direction and speed are optional separately, so either may be present without the other.
   */
  @androidx.annotation.Nullable
  private final Float winddir;

  @androidx.annotation.Nullable
  private final Float windspeed;

  /**
   * Checks run in parameter order, so when several required values are null the exception names
   * only the first one, e.g. cloudcover before icon; build() instead reports them all at once.
   */
  $AutoValue_VisualCrossingWeatherCurrent(
      Float cloudcover,
      String conditions,
      String datetime,
      Long datetimeEpoch,
      @androidx.annotation.Nullable Float dew,
      Float feelslike,
      Float humidity,
      String icon,
      Float moonphase,
      Float precip,
      Float pressure,
      @androidx.annotation.Nullable Float snow,
      Float snowdepth,
      List<String> stations,
      String sunrise,
      Long sunriseEpoch,
      String sunset,
      Long sunsetEpoch,
      @androidx.annotation.Nullable Float temp,
      Float uvindex,
      @androidx.annotation.Nullable Float visibility,
      @androidx.annotation.Nullable Float winddir,
      @androidx.annotation.Nullable Float windspeed) {
    if (cloudcover == null) {
      throw new NullPointerException("Null cloudcover");
    }
    this.cloudcover = cloudcover;
    if (conditions == null) {
      throw new NullPointerException("Null conditions");
    }
    this.conditions = conditions;
    if (datetime == null) {
      throw new NullPointerException("Null datetime");
    }
    this.datetime = datetime;
    // datetime and datetimeEpoch are required independently; nothing checks that the string and
    // the number describe the same instant.
    if (datetimeEpoch == null) {
      throw new NullPointerException("Null datetimeEpoch");
    }
    this.datetimeEpoch = datetimeEpoch;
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
    if (moonphase == null) {
      throw new NullPointerException("Null moonphase");
    }
    this.moonphase = moonphase;
    if (precip == null) {
      throw new NullPointerException("Null precip");
    }
    this.precip = precip;
    if (pressure == null) {
      throw new NullPointerException("Null pressure");
    }
    this.pressure = pressure;
    this.snow = snow;
    if (snowdepth == null) {
      throw new NullPointerException("Null snowdepth");
    }
    this.snowdepth = snowdepth;
    // The stations list is stored by reference with no copy, so if the caller's list is mutable,
    // later changes to it show through stations().
    if (stations == null) {
      throw new NullPointerException("Null stations");
    }
    this.stations = stations;
    if (sunrise == null) {
      throw new NullPointerException("Null sunrise");
    }
    this.sunrise = sunrise;
    // The same holds for sunrise and sunset with their epoch fields: each pair is stored without
    // comparing its two forms.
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
    // temp, visibility, winddir and windspeed have no check, so a null is stored as given.
    this.temp = temp;
    if (uvindex == null) {
      throw new NullPointerException("Null uvindex");
    }
    this.uvindex = uvindex;
    this.visibility = visibility;
    this.winddir = winddir;
    this.windspeed = windspeed;
  }

  @Override
  public Float cloudcover() {
    return cloudcover;
  }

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
  public Float moonphase() {
    return moonphase;
  }

  @Override
  public Float precip() {
    return precip;
  }

  @Override
  public Float pressure() {
    return pressure;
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

  /**
   * Returns the same list instance that was given at construction.
   */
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

  @androidx.annotation.Nullable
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

  @androidx.annotation.Nullable
  @Override
  public Float winddir() {
    return winddir;
  }

  @androidx.annotation.Nullable
  @Override
  public Float windspeed() {
    return windspeed;
  }

  /**
   * Hands this reading to the AutoValue_VisualCrossingWeatherCurrent.Builder constructor; this
   * reading's fields are final and unaffected by anything done to the builder.
   */
  @Override
  public VisualCrossingWeatherCurrent.Builder toBuilder() {
    return new AutoValue_VisualCrossingWeatherCurrent.Builder(this);
  }

  static class Builder extends VisualCrossingWeatherCurrent.Builder {
    /**
     * Required slots are annotated as nullable because a fresh Builder() leaves them null until
     * their setter runs. Optional slots such as dew lack the annotation, yet they also start null.
     */
    private @org.jspecify.annotations.Nullable Float cloudcover;
    private @org.jspecify.annotations.Nullable String conditions;
    private @org.jspecify.annotations.Nullable String datetime;
    private @org.jspecify.annotations.Nullable Long datetimeEpoch;
    private Float dew;
    private @org.jspecify.annotations.Nullable Float feelslike;
    private @org.jspecify.annotations.Nullable Float humidity;
    private @org.jspecify.annotations.Nullable String icon;
    private @org.jspecify.annotations.Nullable Float moonphase;
    private @org.jspecify.annotations.Nullable Float precip;
    private @org.jspecify.annotations.Nullable Float pressure;
    private Float snow;
    private @org.jspecify.annotations.Nullable Float snowdepth;
    private @org.jspecify.annotations.Nullable List<String> stations;
    private @org.jspecify.annotations.Nullable String sunrise;
    private @org.jspecify.annotations.Nullable Long sunriseEpoch;
    private @org.jspecify.annotations.Nullable String sunset;
    private @org.jspecify.annotations.Nullable Long sunsetEpoch;
    private Float temp;
    private @org.jspecify.annotations.Nullable Float uvindex;
    private Float visibility;
    private Float winddir;
    private Float windspeed;
    Builder() {
    }
    /**
     * Copies every accessor, required and optional alike, so building from an unchanged copy
     * reproduces the source's values. The stations list is shared, not duplicated.
     */
    Builder(VisualCrossingWeatherCurrent source) {
      this.cloudcover = source.cloudcover();
      this.conditions = source.conditions();
      this.datetime = source.datetime();
      this.datetimeEpoch = source.datetimeEpoch();
      this.dew = source.dew();
      this.feelslike = source.feelslike();
      this.humidity = source.humidity();
      this.icon = source.icon();
      this.moonphase = source.moonphase();
      this.precip = source.precip();
      this.pressure = source.pressure();
      this.snow = source.snow();
      this.snowdepth = source.snowdepth();
      this.stations = source.stations();
      this.sunrise = source.sunrise();
      this.sunriseEpoch = source.sunriseEpoch();
      this.sunset = source.sunset();
      this.sunsetEpoch = source.sunsetEpoch();
      // Optional accessors may return null, and the copy keeps that null.
      this.temp = source.temp();
      this.uvindex = source.uvindex();
      this.visibility = source.visibility();
      this.winddir = source.winddir();
      this.windspeed = source.windspeed();
    }
    /**
     * Required setters fail fast on null, so a missing value is only ever an unset field, never a
     * stored null.
     */
    @Override
    public VisualCrossingWeatherCurrent.Builder cloudcover(Float cloudcover) {
      if (cloudcover == null) {
        throw new NullPointerException("Null cloudcover");
      }
      this.cloudcover = cloudcover;
      return this;
    }
    @Override
    public VisualCrossingWeatherCurrent.Builder conditions(String conditions) {
      if (conditions == null) {
        throw new NullPointerException("Null conditions");
      }
      this.conditions = conditions;
      return this;
    }
    @Override
    public VisualCrossingWeatherCurrent.Builder datetime(String datetime) {
      if (datetime == null) {
        throw new NullPointerException("Null datetime");
      }
      this.datetime = datetime;
      return this;
    }
    /**
     * Takes a boxed Long: a primitive long autoboxes, while a null Long is rejected.
     */
    @Override
    public VisualCrossingWeatherCurrent.Builder datetimeEpoch(Long datetimeEpoch) {
      if (datetimeEpoch == null) {
        throw new NullPointerException("Null datetimeEpoch");
      }
      this.datetimeEpoch = datetimeEpoch;
      return this;
    }
    /**
     * Optional setter: null is accepted and overwrites any earlier value, which is how a copied
     * dew is cleared.
     */
    @Override
    public VisualCrossingWeatherCurrent.Builder dew(Float dew) {
      this.dew = dew;
      return this;
    }
    @Override
    public VisualCrossingWeatherCurrent.Builder feelslike(Float feelslike) {
      if (feelslike == null) {
        throw new NullPointerException("Null feelslike");
      }
      this.feelslike = feelslike;
      return this;
    }
    @Override
    public VisualCrossingWeatherCurrent.Builder humidity(Float humidity) {
      if (humidity == null) {
        throw new NullPointerException("Null humidity");
      }
      this.humidity = humidity;
      return this;
    }
    @Override
    public VisualCrossingWeatherCurrent.Builder icon(String icon) {
      if (icon == null) {
        throw new NullPointerException("Null icon");
      }
      this.icon = icon;
      return this;
    }
    @Override
    public VisualCrossingWeatherCurrent.Builder moonphase(Float moonphase) {
      if (moonphase == null) {
        throw new NullPointerException("Null moonphase");
      }
      this.moonphase = moonphase;
      return this;
    }
    @Override
    public VisualCrossingWeatherCurrent.Builder precip(Float precip) {
      if (precip == null) {
        throw new NullPointerException("Null precip");
      }
      this.precip = precip;
      return this;
    }
    @Override
    public VisualCrossingWeatherCurrent.Builder pressure(Float pressure) {
      if (pressure == null) {
        throw new NullPointerException("Null pressure");
      }
      this.pressure = pressure;
      return this;
    }
    /**
     * Like dew, snow accepts null, and build() never asks for it.
     */
    @Override
    public VisualCrossingWeatherCurrent.Builder snow(Float snow) {
      this.snow = snow;
      return this;
    }
    @Override
    public VisualCrossingWeatherCurrent.Builder snowdepth(Float snowdepth) {
      if (snowdepth == null) {
        throw new NullPointerException("Null snowdepth");
      }
      this.snowdepth = snowdepth;
      return this;
    }
    /**
     * Keeps the caller's list reference; the list's elements are not checked for null.
     */
    @Override
    public VisualCrossingWeatherCurrent.Builder stations(List<String> stations) {
      if (stations == null) {
        throw new NullPointerException("Null stations");
      }
      this.stations = stations;
      return this;
    }
    @Override
    public VisualCrossingWeatherCurrent.Builder sunrise(String sunrise) {
      if (sunrise == null) {
        throw new NullPointerException("Null sunrise");
      }
      this.sunrise = sunrise;
      return this;
    }
    @Override
    public VisualCrossingWeatherCurrent.Builder sunriseEpoch(Long sunriseEpoch) {
      if (sunriseEpoch == null) {
        throw new NullPointerException("Null sunriseEpoch");
      }
      this.sunriseEpoch = sunriseEpoch;
      return this;
    }
    @Override
    public VisualCrossingWeatherCurrent.Builder sunset(String sunset) {
      if (sunset == null) {
        throw new NullPointerException("Null sunset");
      }
      this.sunset = sunset;
      return this;
    }
    @Override
    public VisualCrossingWeatherCurrent.Builder sunsetEpoch(Long sunsetEpoch) {
      if (sunsetEpoch == null) {
        throw new NullPointerException("Null sunsetEpoch");
      }
      this.sunsetEpoch = sunsetEpoch;
      return this;
    }
    /**
     * temp accepts null here, unlike the daily builder, where temp is required.
     */
    @Override
    public VisualCrossingWeatherCurrent.Builder temp(Float temp) {
      this.temp = temp;
      return this;
    }
    /**
     * uvindex is the last required setter. A builder missing only this value fails in build() with
     * " uvindex" as the whole list.
     */
    @Override
    public VisualCrossingWeatherCurrent.Builder uvindex(Float uvindex) {
      if (uvindex == null) {
        throw new NullPointerException("Null uvindex");
      }
      this.uvindex = uvindex;
      return this;
    }
    /**
     * visibility, winddir and windspeed are the remaining optional setters, and each just stores
     * its argument.
     */
    @Override
    public VisualCrossingWeatherCurrent.Builder visibility(Float visibility) {
      this.visibility = visibility;
      return this;
    }
    @Override
    public VisualCrossingWeatherCurrent.Builder winddir(Float winddir) {
      this.winddir = winddir;
      return this;
    }
    /**
     * Together with dew, snow, temp, visibility and winddir, windspeed is one of the six
     * properties build() does not insist on.
     */
    @Override
    public VisualCrossingWeatherCurrent.Builder windspeed(Float windspeed) {
      this.windspeed = windspeed;
      return this;
    }
    /**
     * Only the 17 required fields are tested; the six optional ones may still be null at build
     * time.
     */
    @Override
    public VisualCrossingWeatherCurrent build() {
      if (this.cloudcover == null
          || this.conditions == null
          || this.datetime == null
          || this.datetimeEpoch == null
          || this.feelslike == null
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
          || this.uvindex == null) {
        // Collects every missing name in declaration order, each prefixed with a space. Example:
        // with all required values set except icon and uvindex, the message is "Missing required
        // properties: icon uvindex".
        StringBuilder missing = new StringBuilder();
        if (this.cloudcover == null) {
          missing.append(" cloudcover");
        }
        if (this.conditions == null) {
          missing.append(" conditions");
        }
        if (this.datetime == null) {
          missing.append(" datetime");
        }
        if (this.datetimeEpoch == null) {
          missing.append(" datetimeEpoch");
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
        if (this.uvindex == null) {
          missing.append(" uvindex");
        }
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      // Arguments follow the constructor's parameter order, and the constructor repeats every null
      // check. None can fail at this point, because the checks above passed and the optional
      // values are allowed to be null.
      return new AutoValue_VisualCrossingWeatherCurrent(
          this.cloudcover,
          this.conditions,
          this.datetime,
          this.datetimeEpoch,
          this.dew,
          this.feelslike,
          this.humidity,
          this.icon,
          this.moonphase,
          this.precip,
          this.pressure,
          this.snow,
          this.snowdepth,
          this.stations,
          this.sunrise,
          this.sunriseEpoch,
          this.sunset,
          this.sunsetEpoch,
          this.temp,
          this.uvindex,
          this.visibility,
          this.winddir,
          this.windspeed);
    }
  }

}
