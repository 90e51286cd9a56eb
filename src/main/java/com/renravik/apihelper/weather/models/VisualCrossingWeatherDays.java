/*
 * Immutable value for one day of weather data, holding daily figures such as tempmax and tempmin
 * plus an optional list of VisualCrossingWeatherHours entries in hours. It is created from JSON
 * via fromJson or the Gson adapter, or through Builder, with AutoValue generating the concrete
 * class and its value-based equals, hashCode and toString. Properties without @Nullable must be
 * present and non-null when a value is created.
 */
package com.renravik.apihelper.weather.models;

import androidx.annotation.Nullable;

import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.renravik.apihelper.ToolsJsonObject;

import java.util.List;

import vms.ads.JsonTools;

@AutoValue
public abstract class VisualCrossingWeatherDays extends ToolsJsonObject {

    /**
     * Delegates to JsonTools with this class as the target type, the same path the other weather
     * models use.
     */
    public static VisualCrossingWeatherDays fromJson(String json) {
        return JsonTools.fromJson(VisualCrossingWeatherDays.class, json);
    }

    public static Builder builder() {
        return new $AutoValue_VisualCrossingWeatherDays.Builder();
    }

    /**
     * The generated adapter reads the nested hours array with adapters obtained from this Gson
     * instance, so that instance must also be able to handle VisualCrossingWeatherHours.
     */
    public static TypeAdapter<VisualCrossingWeatherDays> typeAdapter(Gson gson) {
        return new AutoValue_VisualCrossingWeatherDays.GsonTypeAdapter(gson);
    }

    public abstract Float cloudcover();

    /**
     * Optional here, although the current-conditions model requires conditions.
     */
    @Nullable
    public abstract String conditions();

    public abstract String datetime();

    /**
     * The text and epoch forms of the date are both required and are stored independently; nothing
     * here checks that they agree. The same holds for sunrise and sunset.
     */
    public abstract Long datetimeEpoch();

    @Nullable
    public abstract String description();

    public abstract Float dew();

    public abstract Float feelslike();

    public abstract Float feelslikemax();

    public abstract Float feelslikemin();

    /**
     * Null when no hourly breakdown is present; an empty list is also possible, so callers
     * iterating hours must handle both.
     */
    @Nullable
    public abstract List<VisualCrossingWeatherHours> hours();

    public abstract Float humidity();

    public abstract String icon();

    public abstract Float moonphase();

    public abstract Float precip();

    @Nullable
    public abstract Float precipcover();

    @Nullable
    public abstract Float precipprob();

    /**
     * A list of type names rather than a single value; null when absent.
     */
    @Nullable
    public abstract List<String> preciptype();

    public abstract Float pressure();

    @Nullable
    public abstract Float severerisk();

    @Nullable
    public abstract Float snow();

    public abstract Float snowdepth();

    @Nullable
    public abstract String source();

    public abstract List<String> stations();

    public abstract String sunrise();

    public abstract Long sunriseEpoch();

    public abstract String sunset();

    public abstract Long sunsetEpoch();

    /**
     * Required here, as are tempmax and tempmin, unlike the nullable temp of the
     * current-conditions model.
     */
    public abstract Float temp();

    public abstract Float tempmax();

    public abstract Float tempmin();

    public abstract Float uvindex();

    @Nullable
    public abstract Float visibility();

    @Nullable
    public abstract Float winddir();

    @Nullable
    public abstract Float windgust();

    @Nullable
    public abstract Float windspeed();


    /**
     * Setters return the same builder for chaining. Passing null to a required property throws at
     * once, while leaving it unset makes build() throw IllegalStateException.
     */
    @AutoValue.Builder
    public abstract static class Builder {
        public abstract Builder cloudcover(Float input);

        public abstract Builder conditions(String input);

        public abstract Builder datetime(String input);

        public abstract Builder datetimeEpoch(Long input);

        public abstract Builder description(String input);

        public abstract Builder dew(Float input);

        public abstract Builder feelslike(Float input);

        public abstract Builder feelslikemax(Float input);

        public abstract Builder feelslikemin(Float input);

        public abstract Builder hours(List<VisualCrossingWeatherHours> input);

        public abstract Builder humidity(Float input);

        public abstract Builder icon(String input);

        public abstract Builder moonphase(Float input);

        public abstract Builder precip(Float input);

        public abstract Builder precipcover(Float input);

        public abstract Builder precipprob(Float input);

        public abstract Builder preciptype(List<String> input);

        public abstract Builder pressure(Float input);

        public abstract Builder severerisk(Float input);

        public abstract Builder snow(Float input);

        public abstract Builder snowdepth(Float input);

        public abstract Builder source(String input);

        public abstract Builder stations(List<String> input);

        public abstract Builder sunrise(String input);

        public abstract Builder sunriseEpoch(Long input);

        public abstract Builder sunset(String input);

        public abstract Builder sunsetEpoch(Long input);

        public abstract Builder temp(Float input);

        public abstract Builder tempmax(Float input);

        public abstract Builder tempmin(Float input);

        public abstract Builder uvindex(Float input);

        public abstract Builder visibility(Float input);

        public abstract Builder winddir(Float input);

        public abstract Builder windgust(Float input);

        public abstract Builder windspeed(Float input);

        public abstract VisualCrossingWeatherDays build();
    }

    /**
     * Returns a builder prefilled with this day's values, e.g. d.toBuilder().hours(list).build()
     * swaps the hourly entries and leaves d unchanged.
     */
    public abstract Builder toBuilder();
}
