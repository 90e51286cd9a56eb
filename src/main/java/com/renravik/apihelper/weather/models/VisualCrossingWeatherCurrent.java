/*
 * Immutable value holding current weather readings, created from JSON through fromJson or the Gson
 * adapter from typeAdapter, or by hand through Builder. AutoValue generates the concrete class, so
 * equals, hashCode and toString cover every property. Properties without @Nullable are required:
 * leaving one unset or passing null fails when the value is built.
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
public abstract class VisualCrossingWeatherCurrent extends ToolsJsonObject {

    /**
     * Parses by handing the JSON text and this class to JsonTools; nothing here checks the input
     * first.
     */
    public static VisualCrossingWeatherCurrent fromJson(String json) {
        return JsonTools.fromJson(VisualCrossingWeatherCurrent.class, json);
    }

    /**
     * Returns an empty builder. Only 6 of the 23 properties (dew, snow, temp, visibility, winddir,
     * windspeed) may be skipped and stay null; every other setter must be called before build().
     */
    public static Builder builder() {
        return new $AutoValue_VisualCrossingWeatherCurrent.Builder();
    }

    /**
     * The Gson instance passed here is what the generated adapter uses to obtain adapters for
     * nested values such as the stations list.
     */
    public static TypeAdapter<VisualCrossingWeatherCurrent> typeAdapter(Gson gson) {
        return new AutoValue_VisualCrossingWeatherCurrent.GsonTypeAdapter(gson);
    }

    public abstract Float cloudcover();

    public abstract String conditions();

    public abstract String datetime();

    public abstract Long datetimeEpoch();

    /**
     * Boxed Float so it can be null; unboxing an absent reading, as in float d = dew(), throws
     * NullPointerException.
     */
    @Nullable
    public abstract Float dew();

    public abstract Float feelslike();

    public abstract Float humidity();

    public abstract String icon();

    public abstract Float moonphase();

    public abstract Float precip();

    public abstract Float pressure();

    @Nullable
    public abstract Float snow();

    public abstract Float snowdepth();

    /**
     * Required list: an empty array is accepted, but a null list is rejected.
     */
    public abstract List<String> stations();

    public abstract String sunrise();

    public abstract Long sunriseEpoch();

    public abstract String sunset();

    public abstract Long sunsetEpoch();

    @Nullable
    public abstract Float temp();

    public abstract Float uvindex();

    @Nullable
    public abstract Float visibility();

    @Nullable
    public abstract Float winddir();

    @Nullable
    public abstract Float windspeed();

    @AutoValue.Builder
    public abstract static class Builder {
        public abstract Builder cloudcover(Float input);

        public abstract Builder conditions(String input);

        public abstract Builder datetime(String input);

        public abstract Builder datetimeEpoch(Long input);

        public abstract Builder dew(Float input);

        public abstract Builder feelslike(Float input);

        public abstract Builder humidity(Float input);

        public abstract Builder icon(String input);

        public abstract Builder moonphase(Float input);

        public abstract Builder precip(Float input);

        public abstract Builder pressure(Float input);

        public abstract Builder snow(Float input);

        public abstract Builder snowdepth(Float input);

        public abstract Builder stations(List<String> input);

        public abstract Builder sunrise(String input);

        public abstract Builder sunriseEpoch(Long input);

        public abstract Builder sunset(String input);

        public abstract Builder sunsetEpoch(Long input);

        public abstract Builder temp(Float input);

        public abstract Builder uvindex(Float input);

        public abstract Builder visibility(Float input);

        public abstract Builder winddir(Float input);

        public abstract Builder windspeed(Float input);

        public abstract VisualCrossingWeatherCurrent build();
    }

    /**
     * Copies every property into a new builder, so one field can change without touching this
     * instance; c.toBuilder().temp(21.5f).build() keeps all other readings of c.
     */
    public abstract Builder toBuilder();
}
