/*
 * Describes a routing request as an immutable AutoValue type, built with builder() or derived from
 * an existing request with toBuilder(). Nested value types hold the waypoints, the per-mode
 * costing maps and the vehicle details. builder() presets units, language, elevation, elevation
 * interval and alternates. Every other property must be set before build(), which AutoValue makes
 * throw IllegalStateException when one is missing.
 */
package com.lanvenor.nenativemap.directions;

import com.google.auto.value.AutoValue;
import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

/**
 * AutoValue generates AutoValue_VHRoutingRequest, whose equals, hashCode and toString cover all
 * thirteen properties.
 */
@AutoValue
public abstract class VHRoutingRequest {
    public abstract List<Location> locations();
    public abstract String costing();
    public abstract CostingOptions costing_options();
    public abstract String units();
    public abstract String language();
    public abstract boolean elevation();
    public abstract int elevation_interval();
    public abstract VehicleInfo vehicleInfo();
    public abstract int alternates();
    public abstract String traffic_type();
    public abstract Map<String, Object> date_time();
    public abstract long onlineRouteTimeoutMs();
    public abstract int routeCallOrder();

    /**
     * Returns a builder prefilled with this request's values, so one property can change while the
     * rest are copied into a new instance.
     */
    public abstract Builder toBuilder();

    /**
     * Defaults: units KILOMETERS, language en-US, elevation true, elevation_interval 30,
     * alternates 2; later setter calls override them.
     */
    public static Builder builder() {
        return new AutoValue_VHRoutingRequest.Builder()
                .units(DirectionsCriteria.KILOMETERS)
                .language("en-US")
                .elevation(true)
                .elevation_interval(30)
                .alternates(2);
    }

    @AutoValue.Builder
    public abstract static class Builder {
        public abstract Builder locations(List<Location> value);
        public abstract Builder costing(String value);
        public abstract Builder costing_options(CostingOptions value);
        public abstract Builder units(String value);
        public abstract Builder language(String value);
        public abstract Builder elevation(boolean value);
        public abstract Builder elevation_interval(int value);
        public abstract Builder vehicleInfo(VehicleInfo value);
        public abstract Builder alternates(int value);
        public abstract Builder traffic_type(String value);
        public abstract Builder date_time(Map<String, Object> value);
        public abstract Builder onlineRouteTimeoutMs(long value);
        public abstract Builder routeCallOrder(int value);
        public abstract VHRoutingRequest build();
    }

    @AutoValue
    public abstract static class VehicleInfo {
        /**
         * All five vehicle properties are required, because this builder sets no defaults.
         */
        public static Builder builder() {
            return new AutoValue_VHRoutingRequest_VehicleInfo.Builder();
        }

        @SerializedName("fuel")
        public abstract String fuel();
        @SerializedName("maxRangeInKM")
        public abstract double maxRangeInKM();
        @SerializedName("currentFuelPercent")
        public abstract double currentFuelPercent();
        @SerializedName("targetDestinationMinFuelPercent")
        public abstract double targetDestinationMinFuelPercent();
        @SerializedName("vehicleType")
        public abstract String vehicleType();

        @AutoValue.Builder
        public abstract static class Builder{
            public abstract Builder fuel(String value);
            public abstract Builder maxRangeInKM(double value);
            public abstract Builder currentFuelPercent(double value);
            public abstract Builder targetDestinationMinFuelPercent(double value);
            public abstract Builder vehicleType(String value);
            public abstract VehicleInfo build();
        }
    }


    @AutoValue
    public abstract static class CostingOptions {
        public static  Builder builder() {
            return new AutoValue_VHRoutingRequest_CostingOptions.Builder();
        }


        public abstract Map<String, Object> bicycle();

        public abstract Map<String, Object> auto();

        public abstract Map<String, Object> pedestrian();

        @AutoValue.Builder
        public abstract static class Builder {
            public abstract Builder bicycle(Map<String, Object> value);
            public abstract Builder auto(Map<String, Object> value);
            public abstract Builder pedestrian(Map<String, Object> value);
            public abstract CostingOptions build();
        }
    }

    /**
     * A waypoint given as lat and lon doubles; both must be set, because AutoValue requires
     * primitive properties too.
     */
    @AutoValue
    public abstract static class Location {
        public static Builder builder() {
            return new AutoValue_VHRoutingRequest_Location.Builder();
        }

        public abstract double lat();
        public abstract double lon();

        @AutoValue.Builder
        public abstract static class Builder {
            public abstract Builder lat(double value);
            public abstract Builder lon(double value);
            public abstract Location build();
        }
    }
}
