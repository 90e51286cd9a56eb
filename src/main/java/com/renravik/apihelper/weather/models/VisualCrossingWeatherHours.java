/*
 * Immutable value for one hourly weather entry, the element type of the hours list in the day
 * model. It is built from JSON via fromJson or the Gson adapter, or through Builder, and AutoValue
 * generates the concrete class with value-based equals, hashCode and toString. Unlike the day and
 * current models it has no sunrise, sunset or moonphase, and winddir is required.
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
public abstract class VisualCrossingWeatherHours extends ToolsJsonObject {

    /**
     * Parses one hourly object on its own, separate from the day model that nests these entries.
     */
    public static VisualCrossingWeatherHours fromJson(String json) {
        return JsonTools.fromJson(VisualCrossingWeatherHours.class, json);
    }

    public static Builder builder() {
        return new $AutoValue_VisualCrossingWeatherHours.Builder();
    }

    public static TypeAdapter<VisualCrossingWeatherHours> typeAdapter(Gson gson) {
        return new AutoValue_VisualCrossingWeatherHours.GsonTypeAdapter(gson);
    }

    public abstract Float cloudcover();

    @Nullable
    public abstract String conditions();

    /**
     * Both the text and the epoch form of the time are required and are not cross-checked here.
     */
    public abstract String datetime();

    public abstract Long datetimeEpoch();

    public abstract Float dew();

    public abstract Float feelslike();

    public abstract Float humidity();

    public abstract String icon();

    public abstract Float precip();

    @Nullable
    public abstract Float precipprob();

    /**
     * Null when absent, and a present list may still be empty, so both cases need handling.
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

    public abstract Float temp();

    public abstract Float uvindex();

    @Nullable
    public abstract Float visibility();

    /**
     * Required here although nullable in the day and current models, so an hourly entry without
     * winddir cannot become a value.
     */
    public abstract Float winddir();

    @Nullable
    public abstract Float windgust();

    @Nullable
    public abstract Float windspeed();

    /**
     * Setters chain on the same builder; a null for a required property throws immediately, and a
     * missing one makes build() throw IllegalStateException.
     */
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

        public abstract Builder precip(Float input);

        public abstract Builder precipprob(Float input);

        public abstract Builder preciptype(List<String> input);

        public abstract Builder pressure(Float input);

        public abstract Builder severerisk(Float input);

        public abstract Builder snow(Float input);

        public abstract Builder snowdepth(Float input);

        public abstract Builder source(String input);

        public abstract Builder stations(List<String> input);

        public abstract Builder temp(Float input);

        public abstract Builder uvindex(Float input);

        public abstract Builder visibility(Float input);

        public abstract Builder winddir(Float input);

        public abstract Builder windgust(Float input);

        public abstract Builder windspeed(Float input);

        public abstract VisualCrossingWeatherHours build();
    }

    /**
     * Returns a builder prefilled with this entry's values so a changed copy can be built while
     * the original stays as it is.
     */
    public abstract Builder toBuilder();
}
